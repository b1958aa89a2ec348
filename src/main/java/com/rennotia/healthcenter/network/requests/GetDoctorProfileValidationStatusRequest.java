/*
 * Builds two POST requests that ask the server for a doctor's validation status: one with no
 * parameters, and one for a given user key. Each starts from makeBasicRequestObject and adds a
 * RequestDetail entry. It then hands the body, the method URI and that method's TAG constant to
 * RequestFactory.makeObjectRequest. A null Context makes either builder return null without
 * building anything.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class GetDoctorProfileValidationStatusRequest extends BaseRequest{

	/**
	 * Server method name given to getMethodUri; the TAG constant beside it is passed to
	 * makeObjectRequest with every request built for that method.
	 */
	public static final String METHOD_GET_DOCTOR_PROFILE_VALIDATION_STATUS = "GetDoctorProfileValidationStatus";
	public static final String TAG_GET_DOCTOR_PROFILE_VALIDATION_STATUS = "TAG_GET_DOCTOR_PROFILE_VALIDATION_STATUS";
	
	public static final String METHOD_GET_DOCTOR_VALID_STATUS_BY_USER_KEY = "GetDoctorValidStatusByUserKey";
	public static final String TAG_GET_DOCTOR_VALID_STATUS_BY_USER_KEY = "TAG_GET_DOCTOR_VALID_STATUS_BY_USER_KEY";
	
	public static JsonObjectRequest getDoctorProfileValidationStatus(Context context,
			NetworkResponseInterface networkResponse){
		JsonObjectRequest objRequest = null;
		if (context != null){
			JSONObject reqObj = makeBasicRequestObject(context);
			try{
				// No detail fields are sent for this call; RequestDetail carries a plain string
				// value instead of an object.
				reqObj.put("RequestDetail", "");
			}catch (Exception e){
				e.printStackTrace();
			}	
			objRequest = RequestFactory.makeObjectRequest(context, Method.POST, getMethodUri(METHOD_GET_DOCTOR_PROFILE_VALIDATION_STATUS).toString(), reqObj, 
					networkResponse, TAG_GET_DOCTOR_PROFILE_VALIDATION_STATUS, null);
		}
		return objRequest;
	}
	
	public static JsonObjectRequest getDoctorValidStatusByUserKey(Context context, NetworkResponseInterface networkResponse, String userKey){
		JsonObjectRequest objRequest = null;
		if (context != null) {
			JSONObject reqObj = makeBasicRequestObject(context);
			JSONObject requestDetail = new JSONObject();
			try{
				// A null userKey leaves UserKey out of the detail object, because JSONObject.put
				// with a null value removes the key.
				requestDetail.put("UserKey", userKey);
				reqObj.put("RequestDetail", requestDetail);
			}catch (Exception e){
				e.printStackTrace();
			}
			objRequest = RequestFactory.makeObjectRequest(context, Method.POST, getMethodUri(METHOD_GET_DOCTOR_VALID_STATUS_BY_USER_KEY).toString(), reqObj, 
					networkResponse, TAG_GET_DOCTOR_VALID_STATUS_BY_USER_KEY, null);
		}
		return objRequest;
	}
}
