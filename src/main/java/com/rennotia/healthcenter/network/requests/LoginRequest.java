/*
 * Builds the cellphone login POST request sent to LoginByCellphoneAsPatient. The body starts from
 * a fresh JSONObject instead of makeBasicRequestObject and holds an Agent field plus a
 * RequestDetail. RequestDetail carries the device, credential, culture, client version, state,
 * identity, role and country fields, each passed through from the parameters. A null Context
 * returns null and nothing is built.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Common;

import org.json.JSONObject;

public class LoginRequest extends BaseRequest{
	
	public static final String LOGIN_BY_CELLPHONE = "LoginByCellphoneAsPatient";
	public static final String TAG_LOGIN_BY_CELLPHONE = "TAG_LOGIN_BY_CELLPHONE";
	public static final String DEVICEID = "DeviceId";
	public static final String KEY = "Key";
	public static final String SOURCE_TYPE = "SourceType";
	public static final String PASSWORD = "Password";
	public static final String CULTURE_CODE = "CultureCode";
	public static final String CLIENT_VERSION = "ClientVersion";
	public static final String STATE = "State";
	public static final String LOGIN_IDENTITY = "LoginIdentity";
	public static final String FUNCTIONAL_ROLE = "FunctionalRole";
	public static final String COUNTRY_KEY = "CountryKey";

	public static JsonObjectRequest login(Context context , NetworkResponseInterface localNetworkResponseInterface, String deviceId, 
			String key, int sourceType, String password, 
			String cultureCode, String clientVersion, int state, 
			String loginIdentity, int functionalRole, String countryKey){
		JsonObjectRequest loginRequest;
		if(context==null)
		{
			loginRequest=null;
		}
		else {
			JSONObject requestObject = new JSONObject();
			Uri.Builder methodUri = getMethodUri(LOGIN_BY_CELLPHONE);
			
			JSONObject requestDetail = new JSONObject();
			try {
				requestObject.put("Agent", Common.AGENT);
				requestDetail.put(DEVICEID, deviceId);
				requestDetail.put(KEY, key);
				// sourceType, state and functionalRole go as JSON numbers; string parameters that
				// are null are left out of RequestDetail, since JSONObject.put with null removes
				// the key.
				requestDetail.put(SOURCE_TYPE, sourceType);
				requestDetail.put(PASSWORD, password);
				requestDetail.put(CULTURE_CODE, cultureCode);
				requestDetail.put(CLIENT_VERSION, clientVersion);
				requestDetail.put(STATE, state);
				requestDetail.put(LOGIN_IDENTITY, loginIdentity);
				requestDetail.put(FUNCTIONAL_ROLE, functionalRole);
				requestDetail.put(COUNTRY_KEY, countryKey);
				
				requestObject.put("RequestDetail", requestDetail);
			} catch (Exception e) {}
			// Built without a user tag, using the shorter makeObjectRequest form with
			// TAG_LOGIN_BY_CELLPHONE.
			loginRequest= RequestFactory.makeObjectRequest(context, Method.POST, methodUri.toString(), requestObject, 
					localNetworkResponseInterface, TAG_LOGIN_BY_CELLPHONE, null);
		}
		
		return loginRequest;
	}
	
}
