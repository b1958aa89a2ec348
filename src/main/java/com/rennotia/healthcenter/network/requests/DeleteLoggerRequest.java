/*
 * Sends a POST to the older service endpoint that deletes one logger record by its integer id.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteLoggerRequest extends BaseRequest {
	public static final String DELETE_LOGGER	= "DeleteLogger";
	public static final String TAG_DELETE_LOGGER = "TagDeleteLogger";
	public static final String LOGGER_RECORDID	= "LoggerRecordId";
	
	/**
	 * Returns null when context is null and sends nothing; otherwise returns the factory's
	 * request.
	 */
	public static JsonObjectRequest DeleteLogger(Context context, NetworkResponseInterface networkResponseInterface,
			int loggerRecordId) {
		JsonObjectRequest response = null;
		if (context != null) {
			JSONObject requestBody = makeBasicRequestObject(context);
			Uri.Builder builder = getMethodUri(DELETE_LOGGER);
			JSONObject requestDetail = new JSONObject();
			try {
				// The id goes in as a JSON number, e.g. {"LoggerRecordId": 17}, not as a string.
				requestDetail.put(LOGGER_RECORDID, loggerRecordId);
				requestBody.put(REQUEST_DETAIL, requestDetail);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If the put fails, the error is printed and the body is still sent, possibly without
			// RequestDetail.
			response = RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(), requestBody,
					networkResponseInterface, TAG_DELETE_LOGGER, null);
		}
		return response;
	}

}
