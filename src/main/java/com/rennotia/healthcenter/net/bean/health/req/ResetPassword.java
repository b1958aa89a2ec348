/*
 * Builds the Volley POST request that sets a new password after a verification code was received.
 * makeRequest puts the code, the user key, the token and an MD5 hash of the new password into
 * RequestDetail, and puts Agent at the top level of the basic request object. It sends the body to
 * the URI built from METHOD_NAME, and RequestFactory returns the JsonObjectRequest.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.network.requests.BaseRequest;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.Md5Util;

import org.json.JSONObject;

public class ResetPassword extends BaseRequest{
	public final static String REQUEST_TAG = "ResetPassword";
	/**
	 * The server method name differs from REQUEST_TAG: METHOD_NAME builds the URI, while
	 * REQUEST_TAG goes to the factory.
	 */
	public final static String  METHOD_NAME = "ResetPasswordV2";
	private static final String REQUEST_DETAIL = "RequestDetail";
	private static final String AGENT = "Agent";
	/** VerifyCode */
	public static final String VERIFY_CODE = "VerifyCode";
	/** NewPassword */
	public static final String NEW_PASSWORD = "NewPassword";
	
	/**
	 * 重置密码
	 * @param verifyCode 
	 * @param userKey 
	 * @param token 
	 * @param password 
	 */
	public static JsonObjectRequest makeRequest(Context context, NetworkResponseInterface networkResponseInterface,String verifyCode,String userKey,String token,String password) {
		// Without a context no request is built, so callers must handle a null return.
		if (context == null)
		{
			return null;
		}
		

		
		
		JSONObject requestObject = BaseRequest.makeBasicRequestObject(context);
		
		JSONObject requestDetailJSON = new JSONObject();
		

			// Any exception thrown inside this block is swallowed. The request is then built from
			// whatever fields were already added.
			try {
				requestDetailJSON.put(VERIFY_CODE, verifyCode);
				requestDetailJSON.put("UserKey", userKey);
				requestDetailJSON.put("Token", token);
				// Only the MD5 hash of the password goes into the body. Callers pass the plain
				// password.
				requestDetailJSON.put(NEW_PASSWORD, Md5Util.getMD5String(password));
				
				requestObject.put(REQUEST_DETAIL, requestDetailJSON);
				// Agent sits beside RequestDetail, not inside it. The result looks like
				// {"RequestDetail":{"VerifyCode":…,"UserKey":…,"Token":…,"NewPassword":<md5>},"Agent":Common.AGENT}
				// plus the basic fields.
				requestObject.put(AGENT, Common.AGENT);
				
			} catch (Exception e) {
			}
		
		Uri.Builder methodUri = BaseRequest.getMethodUri(METHOD_NAME);
		// the request body carries the token and password hash, so only the method is logged
		Log.d("REQUEST", METHOD_NAME);
		
		
		
		// Unlike GetLibraryChannelList, no refresh flag is passed: this call uses the factory
		// overload that takes only the tag and null.
		JsonObjectRequest request = RequestFactory.makeObjectRequest(
				context,
				Method.POST,
				methodUri.toString(),
				requestObject,
				networkResponseInterface,
				REQUEST_TAG, null);

		return request;
	}
}
