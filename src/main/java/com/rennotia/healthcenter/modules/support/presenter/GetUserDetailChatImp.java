/*
 * Fetches a user's details by identifier. With a chat list attached it updates that list; without
 * one it stores the user locally and announces it by broadcast. getUserDetails remembers the
 * EMMessage that triggered it, may show a dialog, and starts GetUserDetailsRequest. The
 * JSON-object callback parses the Data field into a FriendInfo and takes one of the two paths.
 * Dialog calls happen only when the Context is a BaseCompatActivity.
 */
package com.rennotia.healthcenter.modules.support.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.db.SupportDBManger;
import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.modules.details.presenters.GetUserDetailPresenter;
import com.rennotia.healthcenter.modules.support.fragments.SupportChatManager;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.FriendInfoParser;
import com.rennotia.healthcenter.network.requests.GetUserDetailsRequest;
import com.rennotia.healthcenter.util.JsonUtils;
import com.hyphenate.chat.EMMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserDetailChatImp implements GetUserDetailPresenter, NetworkResponseInterface {
	private SupportChatManager supportChatManager;
	private Context activity;
	/**
	 * Holds the message from the latest getUserDetails call; each response is paired with whatever
	 * message is stored when it arrives.
	 */
	private EMMessage message;

	public GetUserDetailChatImp(Context activity, SupportChatManager supportChatManager) {
		this.activity = activity;
		this.supportChatManager = supportChatManager;
	}

	@Override
	public void getUserDetails(final String toStr, EMMessage message) {
		// The field may hold any Context, so the progress dialog is shown only for a
		// BaseCompatActivity; the same check guards each dismissDialog.
		if (activity instanceof BaseCompatActivity)
			((BaseCompatActivity) activity).showDialog(null);
		this.message = message;
		GetUserDetailsRequest.getUserDetail(activity, this, toStr, null);
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONArray response) {

	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONObject response) {
		if (activity instanceof BaseCompatActivity)
			((BaseCompatActivity) activity).dismissDialog();
		boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
		if (!isSuccess) {
			onError(tag, dataTag, 400, null);
		} else {
			JSONObject bodyArray = JsonUtils.getJsonObject(response, "Data");
			if (bodyArray == null) {
				onError(tag, dataTag, 400, null);
			} else {
				FriendInfo friendInfo = FriendInfoParser.parseFriendInfo(bodyArray);
				// A null manager selects the add-friend path: the user is saved and listeners are
				// told, instead of a chat list being updated.
				if (supportChatManager == null) {
					DataContactsBookManager contactsBookManager = new DataContactsBookManager(activity);
					FriendInfo fr = contactsBookManager.getFriendByUserKey(friendInfo.getUserKey());
					// The contacts book gets the entry only when getFriendByUserKey finds none for
					// this key, while the SupportDBManger insert below always runs.
					if (fr == null)
						contactsBookManager.insertData(friendInfo);
					SupportDBManger supportDBManger = new SupportDBManger(activity);
					supportDBManger.insertData(friendInfo);
					// The FriendInfo travels under the "AddfriendresonseIntent" extra for
					// receivers of this action; putExtra here needs FriendInfo to be Serializable
					// or Parcelable.
					Intent resonse = new Intent("com.rennotia.addfriendresonse");
					resonse.putExtra("AddfriendresonseIntent", friendInfo);
					activity.sendBroadcast(resonse);
				} else
					supportChatManager.updateChatList(friendInfo, message);
			}
		}
	}

	@Override
	public void onSuccess(String tag, Object dataTag, String response) {

	}

	@Override
	public void onError(String tag, Object dataTag, int responseCode, VolleyError error) {
		if (activity instanceof BaseCompatActivity)
			((BaseCompatActivity) activity).dismissDialog();
		// Every failure, including the 400 raised from onSuccess, shows the same short toast from
		// login_exception_toast_401, whatever the code.
		Toast.makeText(activity, R.string.login_exception_toast_401, Toast.LENGTH_SHORT).show();
	}
}
