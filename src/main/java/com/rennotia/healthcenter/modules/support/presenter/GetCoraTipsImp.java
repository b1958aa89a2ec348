/*
 * Loads Cora tips from the server and hands the parsed lists back through FragmentCoraManger.
 * makeCoraRequest checks the user key, fills in a default start time, and sends
 * GetReportDoctorRobertTipsRequest with this object as the handler. The JSON-object callback
 * stores the returned ServerTime, parses Data and calls setCorasData.
 */
package com.rennotia.healthcenter.modules.support.presenter;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modle.Cora;
import com.rennotia.healthcenter.modules.support.fragments.FragmentCoraManger;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.support.GetReportDoctorRobertTipsParser;
import com.rennotia.healthcenter.network.requests.support.GetReportDoctorRobertTipsRequest;
import com.rennotia.healthcenter.util.JsonUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCoraTipsImp implements NetworkResponseInterface, GetCoraTipsPresenter {

	private BaseCompatActivity activity;
	private FragmentCoraManger coraManger;

	public GetCoraTipsImp(FragmentCoraManger coraManger, BaseCompatActivity activity) {
		this.activity = activity;
		this.coraManger = coraManger;
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONArray response) {

	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONObject response) {
		boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
		if (!isSuccess) {
			// When IsSuccess is false, the result is a 400 failure with no VolleyError, which only
			// shows a toast.
			onError(tag, dataTag, 400, null);
		} else {
			String serverTime = JsonUtils.getString(response, "ServerTime");
			// ServerTime is saved to shared preferences as soon as IsSuccess is true, before the
			// Data array is parsed.
			SharedPreferencesUtil.setCoraServerTime(activity, serverTime);
			JSONArray jsonArray = JsonUtils.getJsonArray(response, "Data");
			if (!isSuccess) {
				onError(tag, dataTag, 400, null);
			} else {
				ArrayList<Cora> corasData = GetReportDoctorRobertTipsParser.parseList(jsonArray);
				coraManger.setCorasData(corasData);
			}

		}
	}

	@Override
	public void onSuccess(String tag, Object dataTag, String response) {

	}

	@Override
	public void onError(String tag, Object dataTag, int responseCode, VolleyError error) {
		// Only a toast is shown; the view is not called, so the list keeps what it already had.
		activity.showToast(R.string.requestError);

	}

	@Override
	public void makeCoraRequest(String serverTime, String userKey) {
		// An empty or null user key sends no request and leads to no callback.
		if (!TextUtils.isEmpty(userKey)) {
			// A null or empty serverTime, which FragmentCora passes when its stored list is empty,
			// is replaced by a fixed UTC timestamp so every request sent carries a start time.
			if (TextUtils.isEmpty(serverTime)) {
				serverTime = "2014-01-01T10:08:00Z";
			}
			GetReportDoctorRobertTipsRequest.makeRequest(activity, this, serverTime, userKey);
		}
	}
}
