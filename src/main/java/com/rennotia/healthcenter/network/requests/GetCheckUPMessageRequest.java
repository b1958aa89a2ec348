/*
 * Sends a POST to the older service endpoint that asks for check-up messages for a list of disease
 * keys, with the Count field fixed at -1.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCheckUPMessageRequest extends BaseRequest {
    public static final String METHOD_GET_CHECK_UP_MESSAGE = "GetCheckUPMessage";
    public static final String TAG_GET_CHECK_UP_MESSAGE = "TAG_GET_CHECK_UP_MESSAGE";

    /**
     * Returns null when context is null; otherwise returns the factory's request.
     */
    public static JsonObjectRequest getCheckUPMessageForWebList(Context context,
            NetworkResponseInterface networkResponseInterface, ArrayList<String> diseaseKeyList) {
        JsonObjectRequest response = null;
        if (context != null) {
            JSONObject requestBody = makeBasicRequestObject(context);
            Uri.Builder builder = getMethodUri(METHOD_GET_CHECK_UP_MESSAGE);
            JSONObject requestDetail = new JSONObject();
            try {
                requestDetail.put(COUNT, -1);
                // The disease keys are wrapped in a JSON array, e.g. ["k1","k2"], and sent under
                // DiseaseIdList.
                JSONArray diseaseKeys = new JSONArray(diseaseKeyList);
                requestDetail.put(DISEASE_ID_LIST, diseaseKeys);
                requestBody.put(REQUEST_DETAIL, requestDetail);
            } catch (Exception e) {

            }
            // Any failure while filling the detail is caught, and the request is still built,
            // tagged TAG_GET_CHECK_UP_MESSAGE.
            response = RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(), requestBody,
                    networkResponseInterface, TAG_GET_CHECK_UP_MESSAGE, null);
        }
        return response;
    }
}
