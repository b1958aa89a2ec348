/*
 * Builds a Volley POST request that sends a coupon code to the server's AddCoupon method. The code
 * is wrapped in a RequestDetail object inside the shared base request object from the parent
 * class.
 */
package com.rennotia.healthcenter.network.requests.coupons;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class AddCoupon extends BaseCouponRequest {

    public static final String REQUEST_TAG = "AddCoupon";
    public static final String METHOD_NAME = "AddCoupon";
    public static final String CODE = "Code";

    /**
     * Returns null when context is null, so callers must check the result before using it.
     */
    public static JsonObjectRequest makeRequest(Context context, NetworkResponseInterface responseInterface, String code) {
        JsonObjectRequest jsObjRequest = null;

        if(context != null) {
            JSONObject jsonRequest = makeBasicRequestObject(context);

            JSONObject requestBody = new JSONObject();

            try {

                // Under org.json rules a null code removes the Code key, which leaves
                // RequestDetail as an empty object.
                requestBody.put(CODE, code);
                jsonRequest.put("RequestDetail", requestBody);

            } catch (Exception e){

            }

            jsObjRequest = RequestFactory.makeObjectRequest(context, Request.Method.POST,
                    getMethodUri(METHOD_NAME).toString(), jsonRequest, responseInterface,
                    REQUEST_TAG, null);
        }
        return jsObjRequest;
    }
}
