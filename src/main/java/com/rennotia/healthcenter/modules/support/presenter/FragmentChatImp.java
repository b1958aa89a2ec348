/*
 * Fetches one user's details for the chat screen and passes the parsed FriendInfo back to the
 * view. getPatientInfo shows a progress dialog and starts GetUserDetailsRequest, with this object
 * as the response handler. The JSON-object callback then either parses the Data field or reports
 * failure through onError.
 */
package com.rennotia.healthcenter.modules.support.presenter;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.support.fragments.FragmentChatManger;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.FriendInfoParser;
import com.rennotia.healthcenter.network.requests.GetUserDetailsRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentChatImp implements NetworkResponseInterface, FragmentChatPresenter {

	private BaseCompatActivity activity;
	private FragmentChatManger chatManger;

	public FragmentChatImp(BaseCompatActivity activity,
			FragmentChatManger chatManger) {
		this.activity = activity;
		this.chatManger = chatManger;
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONArray response) {

	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONObject response) {
		// The dialog is dismissed first, so it closes on every JSON-object response, including
		// those passed on to onError.
		activity.dismissDialog();
		boolean isSuccess = JsonUtils.getBoolean(response,
				"IsSuccess");
		if (!isSuccess) {
			// When IsSuccess is false, the failure goes to onError with a fixed 400 and no
			// VolleyError.
			onError(tag, dataTag, 400, null);
		} else {
			JSONObject object2 = JsonUtils
					.getJsonObject(response, "Data");
			if (object2 == null) {
				onError(tag, dataTag, 400, null);
			} else {
				FriendInfo friend = FriendInfoParser.parseFriendInfo(object2);
				chatManger.setPatientInfo(friend);
			}
		}
	}

	@Override
	public void onSuccess(String tag, Object dataTag, String response) {

	}

	@Override
	public void onError(String tag, Object dataTag, int responseCode,
			VolleyError error) {
		// Shows the general request-error toast without reading responseCode or error, so every
		// failure looks the same to the user.
		activity.dismissDialog();
		activity.showToast(R.string.requestError);
	}

	@Override
	public void getPatientInfo(String toStr) {
		activity.showDialog(null);
		GetUserDetailsRequest.getUserDetail(activity, this, toStr, null);
	}

}
