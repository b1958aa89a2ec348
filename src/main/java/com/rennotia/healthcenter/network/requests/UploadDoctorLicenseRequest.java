/*
 * Sends a POST for UploadDoctorLicense whose RequestDetail holds the license as one string under
 * Bytes, built the same way as the avatar upload. Nothing is returned, so the outcome comes back
 * only through listener under TAG_UPLOAD_DOCTOR_LICENSE.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

/**
 * Upload doctor license.
 */
public class UploadDoctorLicenseRequest extends BaseRequest {

    public static final String TAG_UPLOAD_DOCTOR_LICENSE = "TAG_UPLOAD_DOCTOR_LICENSE";
    
    public static final String METHOD_UPLOAD_DOCTOR_LICENSE = "UploadDoctorLicense";
    public static final String BYTES = "Bytes";

    /**
     * Upload doctor license.
    */
    public static void uploadDoctorLicense
        (Context context, NetworkResponseInterface listener, String bytes) {

        JSONObject jsonObject = makeBasicRequestObject(context);

        // A failure while filling the detail is caught with nothing logged, and the request is
        // still sent, possibly without RequestDetail.
        try {
            JSONObject detail = new JSONObject();
            detail.put(BYTES, bytes);

            jsonObject.put("RequestDetail", detail);
        } catch (Exception e) {
        }

        Uri.Builder builder = getMethodUri(METHOD_UPLOAD_DOCTOR_LICENSE);

        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
            jsonObject, listener, TAG_UPLOAD_DOCTOR_LICENSE, null);
        
    }
}
