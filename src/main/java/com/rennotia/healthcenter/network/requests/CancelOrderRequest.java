/*
 * Builds and submits a POST to the older service endpoint that cancels an order, identified by one
 * key in RequestDetail.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Common;

import org.json.JSONObject;

public class CancelOrderRequest extends BaseRequest {

    public static final String CANCEL_ORDER = "CancelOrder";
    public static final String TAG_CANCEL_ORDER = "TagCancelOrder";
    public static final String KEY = "Key";

    /**
     * Returns null and sends nothing when context is null; otherwise returns whatever
     * RequestFactory builds for this call.
     */
    public static JsonObjectRequest cancelOrder(Context context, NetworkResponseInterface networkResponseInterface, String key) {
        JsonObjectRequest response = null;
        if (context != null) {
            JSONObject requestBody = makeBasicRequestObject(context);
            Uri.Builder builder = getMethodUri(CANCEL_ORDER);
            JSONObject requestDetail = new JSONObject();
            try {
                requestBody.put(AGENT, Common.AGENT);
                // KEY here is this class's own constant, which hides the inherited one; both hold
                // "Key".
                requestDetail.put(KEY, key);
                requestBody.put(REQUEST_DETAIL, requestDetail);
            } catch (Exception e) {

            }
            // The body sent is {"Agent", "SessionInfo", "RequestDetail": {"Key": key}}, and the
            // request is tagged TagCancelOrder.
            response = RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(), requestBody, networkResponseInterface, TAG_CANCEL_ORDER, null);
        }
        return  response;
    }
}
