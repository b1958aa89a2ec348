package com.rennotia.healthcenter.network;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Interface to implement for receiving the network response.
 */
public interface NetworkResponseInterface {

	/**
	 * Used to received the network json array response.
	 * 
	 * @param que_tag
	 *            this is a tag for identifying request.
	 * @param response
	 *            received network response.
	 */
	abstract void onSuccess(String que_tag, Object dataTag, JSONArray response);

	/**
	 * Used to received the network json object response.
	 * 
	 * @param que_tag
	 *            this is a tag for identifying request.
	 * @param response
	 *            received network response.
	 * @param dataTag
	 *            Passed object
	 */
	abstract void onSuccess(String que_tag, Object dataTag, JSONObject response);

	/**
	 * Used to received the network string response.
	 * 
	 * @param que_tag
	 *            this is a tag for identifying request
	 * @param response
	 *            received network response
	 */
	abstract void onSuccess(String que_tag, Object dataTag, String response);

	/**
	 * Used to notifying that request has been failed
	 * 
	 * @param que_tag
	 *            this is a tag for identifying request
	 * @param errorCode
	 *            failed error code
	 * @param error
	 *            failed error response
	 */
	abstract void onError(String que_tag, Object dataTag, int errorCode, VolleyError error);
}
