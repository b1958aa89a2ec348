/*
 * Builds a Volley POST request for the server's GetCoupons method. It carries only the shared base
 * request fields, since the caller supplies no per-call details.
 */
package com.rennotia.healthcenter.network.requests.coupons;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

/**
 * This class gets all coupons for user
 */
public class GetCoupons extends BaseCouponRequest {
    public static final String REQUEST_TAG = "GetCoupons";
    public static final String METHOD_NAME = "GetCoupons";

    /**
     * Returns null when context is null, so callers must check the result before using it.
     */
    public static JsonObjectRequest makeRequest(Context context, NetworkResponseInterface responseInterface) {
        JsonObjectRequest jsObjRequest = null;

        if(context != null) {
            JSONObject jsonRequest = makeBasicRequestObject(context);


            JSONObject requestBody = new JSONObject();
            try {
                // With org.json, putting null removes the key, so this leaves no RequestDetail
                // entry rather than a JSON null.
                jsonRequest.put("RequestDetail", null);
            } catch(Exception e) {

            }
            jsObjRequest = RequestFactory.makeObjectRequest(context, Request.Method.POST,
                    getMethodUri(METHOD_NAME).toString(), jsonRequest, responseInterface,
                    REQUEST_TAG, null);
        }

        return jsObjRequest;
    }
}
