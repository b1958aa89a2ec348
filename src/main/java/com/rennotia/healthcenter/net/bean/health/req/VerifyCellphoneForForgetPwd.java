/*
 * Builds the Volley POST request that checks a registered cellphone number before a password
 * reset. makeRequest nests the country key and phone number in a Cellphone object inside
 * RequestDetail and adds the culture code. It puts Agent at the top level of the basic request
 * object and sends the body to the URI built from METHOD_NAME. RequestFactory returns the
 * JsonObjectRequest.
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

import org.json.JSONObject;

public class VerifyCellphoneForForgetPwd extends BaseRequest{
	public final static String REQUEST_TAG = "VerifyCellphoneForForgetPwd";
	public final static String  METHOD_NAME = "VerifyCellphoneForForgetPwd";
	private static final String COUNTRY_KEY = "CountryKey";
	private static final String PHONE_NUMBER = "PhoneNumber";
	private static final String CULTURE_CODE = "CultureCode";
	private static final String REQUEST_DETAIL = "RequestDetail";
	private static final String CELLPHONE = "Cellphone";
	private static final String AGENT = "Agent";
	/**
	 * 校验注册手机号
	 * @param countryKey 
	 * @param cellphone 
	 * @param cultureCode 
	 * @param tag 
	 */
	public static JsonObjectRequest makeRequest(Context context, NetworkResponseInterface networkResponseInterface,String countryKey,String cellphone,String cultureCode,Object tag) {
		// Without a context no request is built, so callers must handle a null return.
		if (context == null)
		{
			return null;
		}
		
		JSONObject requestObject = BaseRequest.makeBasicRequestObject(context);
		
		JSONObject requestDetailJSON = new JSONObject();
		// The phone is sent as a nested object. For countryKey "K" and cellphone "123",
		// RequestDetail becomes
		// {"Cellphone":{"CountryKey":"K","PhoneNumber":"123"},"CultureCode":cultureCode}.
		JSONObject cellphoneJSON = new JSONObject();
		// Any exception in this block is swallowed, and the request is then built from whatever
		// parts were already added.
		try {
			cellphoneJSON.put(COUNTRY_KEY, countryKey);
			cellphoneJSON.put(PHONE_NUMBER, cellphone);
			requestDetailJSON.put(CELLPHONE, cellphoneJSON);
			requestDetailJSON.put(CULTURE_CODE, cultureCode);
			requestObject.put(REQUEST_DETAIL, requestDetailJSON);
			// Agent comes from Common.AGENT and sits beside RequestDetail, not inside it.
			requestObject.put(AGENT, Common.AGENT);
		} catch (Exception e) {
		}
		
		Uri.Builder methodUri = BaseRequest.getMethodUri(METHOD_NAME);
		
		// The caller's tag object goes straight through to the factory, next to REQUEST_TAG.
		JsonObjectRequest request = RequestFactory.makeObjectRequest(
				context,
				Method.POST,
				methodUri.toString(),
				requestObject,
				networkResponseInterface,
				REQUEST_TAG, tag, null);

		return request;
	}
}
