/*
 * Sends doctor queries for the search screen and routes the JSON reply back to its view. Both
 * request methods show a dialog and call QueryDoctorsRequest.getDoctors with this object as the
 * callback. The JSONObject onSuccess checks IsSuccess and the Data array, parses the array into
 * DoctorProfile objects and hands them to the view. Failures go through onError, which closes the
 * dialog, stops the refresh indicator and turns the response code into a message via
 * showException. The JSONArray and String callbacks do nothing.
 */
package com.rennotia.healthcenter.activity;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.DoctorProfileParser;
import com.rennotia.healthcenter.network.requests.QueryDoctorsRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for the doctor search screen. It is also its own network callback: the last request
 * argument ("GetDoctors" or "AddDoctors") comes back as dataTag and decides whether results
 * replace or extend the list.
 */
public class SearchNormalDoctorsImplementation implements NetworkResponseInterface, SearchNormalDoctorsPresenter {
	/**
	 * Host screen, used as the request context, for the progress dialog and for string resources.
	 */
	private BaseCompatActivity activity;
	/**
	 * View side that receives lists, refresh state and error texts.
	 */
	private SearchDoctorsInterface searchDoctorsInterface;
	public SearchNormalDoctorsImplementation(BaseCompatActivity activity, SearchDoctorsInterface searchDoctorsInterface) {
		this.activity = activity;
		this.searchDoctorsInterface = searchDoctorsInterface;
		
	}


	@Override
	public void getDoctors(String departmentKey, String city, String hospitalKey, String name, int isOnline,
			String token, String judge_same_level, String departmentKeys, String token_judge, String extendedKeys) {
		activity.showDialog(null);
		// Passes null where addDoctors passes lastDoctorKey.
		QueryDoctorsRequest.getDoctors(activity, this, departmentKey,city,hospitalKey,name,isOnline,token,judge_same_level, departmentKeys,
				token_judge, extendedKeys, null, "QueryDoctors", "GetDoctors");
	}

	@Override
	public void addDoctors(String departmentKey, String city, String hospitalKey, String name, int isOnline,
			String token, String judge_same_level, String departmentKeys, String token_judge, String extendedKeys,
			String lastDoctorKey) {
		activity.showDialog(null);
		// Same query as getDoctors, plus the caller's lastDoctorKey and the "AddDoctors" tag, so
		// the reply reaches addList.
		QueryDoctorsRequest.getDoctors(activity, this, departmentKey,city,hospitalKey,name,isOnline,token,judge_same_level, departmentKeys,
				token_judge, extendedKeys, lastDoctorKey, "QueryDoctors",  "AddDoctors");

	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONArray response) {
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONObject response) {
		// Server response json
		boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
		
		// Cleared before branching, so every outcome stops the refresh indicator. onError clears
		// it again.
		searchDoctorsInterface.setRefresh(false);
		//result is null or user not get right data
		if (!isSuccess) {
			// A false IsSuccess is reported as code 400 whatever the server said, so
			// showException's default branch shows the 401 toast text.
			onError(tag, dataTag, 400, null);
		} else {
			JSONArray arrayObject = JsonUtils.getJsonArray(response, "Data");
			// A reply flagged successful but lacking a Data array is handled the same as a failed
			// one.
			if (arrayObject == null) {
				onError(tag, dataTag, 400, null);
			} else {
				ArrayList<DoctorProfile> doctorList = DoctorProfileParser.parseList(arrayObject);
				// The dialog is closed here only on the success path. The failure paths close it
				// in onError.
				activity.dismissDialog();
				// dataTag must be a String. Any value other than the two tags parses the list
				// and then drops it.
				switch ((String)dataTag) {
				case "GetDoctors":
					searchDoctorsInterface.updateList(doctorList);
					break;
				case "AddDoctors":
					searchDoctorsInterface.addList(doctorList);
					break;
				}
			}
		}
	}

	@Override
	public void onSuccess(String tag, Object dataTag, String response) {
	}

	@Override
	public void onError(String tag, Object dataTag, int responseCode, VolleyError error) {
		// Reached both from Volley errors and from the failure branches of onSuccess.
		activity.dismissDialog();
		searchDoctorsInterface.setRefresh(false);
		showException(responseCode);
	}

	/**
	 * process responseCode
	 */
	public void showException(int responseCode) {
		// 102 has its own text, and 103, 201 and 404 show nothing. 401 and every other code,
		// including the 400 that onSuccess passes, show login_exception_toast_401.
		switch (responseCode) {
		case 102:
			searchDoctorsInterface.showError(activity.getString(R.string.login_exception_toast_102));
			break;
		case 103:
		case 201:
		case 404:
			break;

		case 401:
			searchDoctorsInterface.showError(activity.getString(R.string.login_exception_toast_401));
			break;
		default:
			searchDoctorsInterface.showError(activity.getString(R.string.login_exception_toast_401));
			break;
		}
	}
}
