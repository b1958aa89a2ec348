/*
 * Builds a POST request for the server's GetDoctorProfile method that carries the user key in
 * RequestDetail. It reuses the base object and helpers inherited through DoctorRequests.
 */
package com.rennotia.healthcenter.network.requests.doctor;

import android.content.Context;

import com.android.volley.Request;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class GetDoctorProfile extends DoctorRequests {
    public static final String METHOD_GET_DOCTOR_PROFILE = "GetDoctorProfile";
    public static final String TAG_GET_DOCTOR_PROFILE = "TAG_GET_DOCTOR_PROFILE";

    /**
     * Returns nothing, so the caller never sees the built request. The key goes to RequestFactory
     * twice: inside RequestDetail and as a separate argument after the tag.
     */
    public static void makeRequest(Context context, NetworkResponseInterface responseInterface, String key) {

        JSONObject requestBody = makeBasicRequestObject(context);

        JSONObject requestBodyParam = new JSONObject();

        try {
            // Under org.json rules a null key removes UserKey from RequestDetail.
            requestBodyParam.put("UserKey", key);
            requestBody.put("RequestDetail", requestBodyParam);
        } catch (Exception e) {

        }

        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getMethodUri(METHOD_GET_DOCTOR_PROFILE)
                        .toString(), requestBody, responseInterface, TAG_GET_DOCTOR_PROFILE, key, null);

    }
}
