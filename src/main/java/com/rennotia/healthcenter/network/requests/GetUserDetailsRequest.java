/*
 * Builds the GetUserDetails POST request for one user, putting the given key under RequestDetail
 * and forwarding userTag to RequestFactory.makeObjectRequest.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class GetUserDetailsRequest extends BaseRequest{
	public static final String METHOD_NAME = "GetUserDetails";
	public static final String REQUEST_TAG = METHOD_NAME;

	public static JsonObjectRequest getUserDetail(Context context, NetworkResponseInterface responseListener, String userKey, Object userTag){
		JSONObject requestObject = makeBasicRequestObject(context);
		JSONObject requestDetail = new JSONObject();
		try {
			// The key goes under "Key", not "UserKey" as in other requests; if a put throws, the
			// exception is discarded and the request is built without RequestDetail.
			requestDetail.put("Key", userKey);
		
			requestObject.put("RequestDetail", requestDetail);
		} catch (Exception e) {
			
		}
		
		return RequestFactory.makeObjectRequest(context, Request.Method.POST, getMethodUri(METHOD_NAME).toString(), requestObject, responseListener, REQUEST_TAG, userTag, null);
	}
}
