/*
 * Sends a POST to the QueryHXHistoryMessage method with From, To and a numeric TimeStamp in
 * RequestDetail. Results go to the caller's callback under TAG_QUERY_HX_HISTORY_MESSAGE. With a
 * null context the method does nothing.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;

import com.android.volley.Request;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class QueryHXHistoryMessageRequest extends BaseRequest {
    public static final String METHOD_QUERY_HX_HISTORY_MESSAGE = "QueryHXHistoryMessage";
    public static final String TAG_QUERY_HX_HISTORY_MESSAGE = "TAG_QUERY_HX_HISTORY_MESSAGE";

    /**
     * These are the JSON keys used inside RequestDetail for this call.
     */
    public static final String FROM = "From";
    public static final String TIME_STAMP = "TimeStamp";
    public static final String TO = "To";

    public static void queryHXHistoryMessage(Context context, NetworkResponseInterface networkResponseInterface,
                                             String from, long timeStamp, String to) {
        JSONObject data = null;

        if (context != null) {
            data = makeBasicRequestObject(context);
            JSONObject requestDetail = new JSONObject();

            try {
                requestDetail.put(FROM, from);
                // timeStamp is a long, so it is written as a JSON number. This differs from the
                // health-data requests, which send their stamps as strings.
                requestDetail.put(TIME_STAMP, timeStamp);
                requestDetail.put(TO, to);

                data.put("RequestDetail", requestDetail);
            } catch (Exception e){

            }

            // The request is sent even if filling the detail threw, in which case RequestDetail
            // may be absent.
            RequestFactory.makeObjectRequest(
                    context,
                    Request.Method.POST,
                    getMethodUri(METHOD_QUERY_HX_HISTORY_MESSAGE).toString(),
                    data,
                    networkResponseInterface,
                    TAG_QUERY_HX_HISTORY_MESSAGE,
                    null);
        }
    }
}
