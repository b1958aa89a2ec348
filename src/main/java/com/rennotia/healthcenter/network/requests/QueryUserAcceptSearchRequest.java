/*
 * Sends a POST to QueryUserAcceptSearch for the signed-in user. The user key is read from the
 * stored session and the role value from FunctionalRole.Doctor. Nothing is sent when context is
 * null.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;

import com.android.volley.Request;
import com.rennotia.healthcenter.net.bean.health.FunctionalRole;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class QueryUserAcceptSearchRequest extends BaseRequest {
    public static final String METHOD_QUERY_USER_ACCEPT_SEARCH = "QueryUserAcceptSearch";
    public static final String TAG_QUERY_USER_ACCEPT_SEARCH = "TAG_QUERY_USER_ACCEPT_SEARCH";

    public static void queryUserAcceptSearch(final Context context,
                                             NetworkResponseInterface networkResponseInterface) {
        JSONObject data = null;

        if (context != null) {
            data = makeBasicRequestObject(context);
            try {
                JSONObject requestDetail = new JSONObject();
                // If reading the session user key throws, for example because getSessionInfo
                // returns null, the catch below drops the exception and the request goes out
                // without RequestDetail.
                requestDetail.put("UserKey", SharedPreferencesUtil.getSessionInfo(context).getUserKey());
                requestDetail.put("FunctionalRole", FunctionalRole.Doctor.value());
                data.put("RequestDetail", requestDetail);
            } catch (Exception e) {

            }

            // This runs whether or not the detail was attached, so the server may receive only the
            // basic fields.
            RequestFactory.makeObjectRequest(
                    context,
                    Request.Method.POST,
                    getMethodUri(METHOD_QUERY_USER_ACCEPT_SEARCH).toString(),
                    data,
                    networkResponseInterface,
                    TAG_QUERY_USER_ACCEPT_SEARCH,
                    null);
        }
    }


}
