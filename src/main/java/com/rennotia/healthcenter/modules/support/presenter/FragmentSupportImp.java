/*
 * Sends the unread-feed-count request with the session and user keys and acts as that request's
 * response listener. From a JSON object answer whose IsSuccess is true, it passes the Data number
 * to the chat manager. Array, string and error answers are dropped.
 */
package com.rennotia.healthcenter.modules.support.presenter;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.support.fragments.SupportChatManager;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.support.QueryUnReadFeedCountRquest;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks how many care-circle posts are new since a stamp and hands the count to the support list.
 */
public class FragmentSupportImp implements NetworkResponseInterface, FragmentSupportPresenter {

	/**
	 * Used only as the context of the request.
	 */
	private BaseCompatActivity activity;
	private SupportChatManager chatManager;

	public FragmentSupportImp(BaseCompatActivity activity, SupportChatManager chatManager) {
		this.activity = activity;
		this.chatManager = chatManager;
	}

	@Override
	public void getUnreadFeedCount(String userKey, String sessionKey) {
		// The request takes the session key before the user key, the reverse of this method's
		// order.
		QueryUnReadFeedCountRquest.makeRequest(activity, this, sessionKey, userKey);
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONObject response) {
		// a failed answer leaves the care-circle dot as it is
		if (JsonUtils.getBoolean(response, "IsSuccess")) {
			chatManager.setUnredFeedCount(JsonUtils.getInt(response, "Data"));
		}
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONArray response) {
	}

	@Override
	public void onSuccess(String tag, Object dataTag, String response) {
	}

	/**
	 * A network error reaches no one, so the count shown stays as it was.
	 */
	@Override
	public void onError(String tag, Object dataTag, int responseCode, VolleyError error) {
	}
}
