package com.rennotia.healthcenter.network.requests.support;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.network.requests.BaseRequest;

import org.json.JSONObject;

/**
 * 拉取未读消息
 */
public class QueryUnReadFeedCountRquest extends BaseRequest {

    public static final String METHOD_NAME = "QueryUnReadFeedCount";
    public static final String REQUEST_TAG = METHOD_NAME;
    /**
     * The stamp is sent exactly as the caller's string, without parsing.
     */
    public static final String LAST_RETRIEVED_STAMP = "LastRetrievedStamp";

    /**
     * 拉取未读消息
     */
    public static JsonObjectRequest makeRequest(Context context, NetworkResponseInterface listener,
                                                String lastRetrievedStamp, String userKey) {

        JSONObject requestObject = makeBasicRequestObject(context);
        JSONObject requestDetailObject = new JSONObject();

        try {
            // A null stamp or user key is dropped from RequestDetail rather than sent as JSON
            // null.
            requestDetailObject.put(LAST_RETRIEVED_STAMP, lastRetrievedStamp);
            requestDetailObject.put("UserKey", userKey);
            requestObject.put("RequestDetail", requestDetailObject);
        } catch (Exception ex) {
            // Do nothing
        }
        // The request is tagged with the method name itself, and the built request is returned to
        // the caller.
        return RequestFactory.makeObjectRequest(
                context,
                Request.Method.POST,
                getMethodUri(METHOD_NAME).toString(),
                requestObject,
                listener,
                REQUEST_TAG, null);
    }


}
