/*
 * Builds the GetSharingInfo POST request from the base object alone, with no RequestDetail. It
 * writes the body's JSON to the app's Log.d under REQUEST_TAG, then passes the caller's userTag
 * through to RequestFactory.makeObjectRequest alongside that tag.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class GetSharingInfoRequest extends BaseRequest{
	public static final String METHOD_NAME = "GetSharingInfo";
	public static final String REQUEST_TAG = METHOD_NAME;

	
	public static JsonObjectRequest getSharingInfoForInvitingUser(Context context, NetworkResponseInterface responseListener, Object userTag){
		JSONObject requestObject = makeBasicRequestObject(context);
		
		Uri.Builder methodUri = getMethodUri(METHOD_NAME);
		
		// The body is turned into a string through the instrumentation helper only for this debug
		// line; the request built below receives the same JSONObject.
		Log.d(REQUEST_TAG,NBSJSONObjectInstrumentation.toString(requestObject));
		
		return RequestFactory.makeObjectRequest(context, Request.Method.POST, methodUri.toString(), requestObject, responseListener, REQUEST_TAG, userTag, null);
	}
}
