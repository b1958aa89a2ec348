/*
 * Sends a POST to the PullMessageFromHX method. The body is the basic request object plus an
 * empty-string RequestDetail. The response reaches the caller's callback under
 * TAG_PULL_MESSAGE_FROM_HX.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;

import com.android.volley.Request;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class PullMessageFromHXRequest extends BaseRequest {

    public static final String METHOD_PULL_MESSAGE_FROM_HX = "PullMessageFromHX";
    public static final String TAG_PULL_MESSAGE_FROM_HX = "TAG_PULL_MESSAGE_FROM_HX";

    public static void pullMessageFromHX(Context context, NetworkResponseInterface networkResponseInterface) {
        JSONObject request = makeBasicRequestObject(context);

        try {
            // RequestDetail is an empty string, not a JSON object, because this call has no
            // parameters. If the put throws, the exception is dropped and the request is still
            // built below.
            request.put("RequestDetail", "");
        } catch (Exception e){

        }

        RequestFactory.makeObjectRequest(
                context,
                Request.Method.POST,
                getMethodUri(METHOD_PULL_MESSAGE_FROM_HX).toString(),
                request,
                networkResponseInterface,
                TAG_PULL_MESSAGE_FROM_HX,
                null);
    }
}
