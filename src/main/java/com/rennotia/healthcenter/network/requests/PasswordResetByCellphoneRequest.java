/*
 * Builds a POST to RequestPasswordResetByCellphone that carries a phone number and country key. It
 * returns the Volley request the factory creates, or null when no Context is given.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Common;

import org.json.JSONObject;

public class PasswordResetByCellphoneRequest extends BaseRequest {
    public static final String REQUEST_PASSWORD_RESET_BY_CELLPHONE = "RequestPasswordResetByCellphone";
    public static final String PHONE_NUMBER = "PhoneNumber";
    public static final String COUNTRY_KEY = "CountryKey";
    public static final String TAG_REQUEST_PASSWORD_RESET_BY_CELLPHONE = "TAG_REQUEST_PASSWORD_RESET_BY_CELLPHONE";

    public static JsonObjectRequest resetPassword(Context context, NetworkResponseInterface listener,
                                                  String phoneNumber, String countryKey) {

        JsonObjectRequest jsonObjectRequest = null;
        // With a null context nothing is built or sent and the method returns null, so callers
        // must check the result before using it.
        if (context != null) {

            // This body does not start from makeBasicRequestObject as the other request builders
            // do; its only top-level fields are Agent, taken from Common.AGENT, and RequestDetail.
            JSONObject data = new JSONObject();
            Uri.Builder uri = getMethodUri(REQUEST_PASSWORD_RESET_BY_CELLPHONE);
            JSONObject requestDetail = new JSONObject();
            try {
                data.put("Agent", Common.AGENT);
                requestDetail.put(PHONE_NUMBER,phoneNumber);
                requestDetail.put(COUNTRY_KEY,countryKey);

                data.put("RequestDetail", requestDetail);

            } catch (Exception e) {
            }

            // The factory's result is returned unchanged.
            jsonObjectRequest = RequestFactory.makeObjectRequest(context,
                    com.android.volley.Request.Method.POST, uri.toString(), data, listener,TAG_REQUEST_PASSWORD_RESET_BY_CELLPHONE,null);

        }
        return jsonObjectRequest;
    }
}
