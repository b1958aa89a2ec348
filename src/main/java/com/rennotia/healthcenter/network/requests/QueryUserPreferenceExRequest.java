/*
 * Builds and returns a POST for QueryUserPreferenceEx that asks for the current user's preference
 * entry identified by LoggersConfigurationCode. The user key comes from the HCApplication
 * singleton, not from the context. A null context returns null.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Common;

import org.json.JSONObject;

public class QueryUserPreferenceExRequest extends BaseRequest {
    public static final String QUERY_USER_PREFERENCE_EX = "QueryUserPreferenceEx";
    public static final String TAG_QUERY_USER_PREFERENCE_EX = "TAG_QUERY_USER_PREFERENCE_EX";

    /**
     * IDENTITY1 is the JSON key and LOGGERS_CONFIGURATION_CODE is its value, so the detail
     * contains "Identity" set to "LoggersConfigurationCode" plus UserKey.
     */
    public static final String IDENTITY1 = "Identity";
    public static final String LOGGERS_CONFIGURATION_CODE = "LoggersConfigurationCode";

    /**
     * 获取已经设置的日志内容
     *
     * @param context                  上下文函数
     * @param networkResponseInterface 接口
     */
    public static JsonObjectRequest getUserPreferenceExList(Context context, NetworkResponseInterface networkResponseInterface) {
        JSONObject data = null;
        JsonObjectRequest jsonObjectRequest = null;

        if (context != null) {
            data = makeBasicRequestObject(context);
            Uri.Builder builder = getMethodUri(QUERY_USER_PREFERENCE_EX);
            JSONObject params = new JSONObject();
            try {
                // Agent is added to the basic request object at the top level, beside
                // RequestDetail, not inside it.
                data.put("Agent", Common.AGENT);
                params.put("UserKey", HCApplication.getInstance().getUserKey());
                params.put(IDENTITY1, LOGGERS_CONFIGURATION_CODE);

                data.put("RequestDetail", params);
            } catch (Exception e) {
            }
            // The request is built even if a put threw, carrying whatever fields were set before
            // the failure.
            jsonObjectRequest = RequestFactory.makeObjectRequest(
                    context,
                    Request.Method.POST,
                    builder.toString(),
                    data,
                    networkResponseInterface,
                    TAG_QUERY_USER_PREFERENCE_EX,
                    null);
        }
        // This stays null when no context was given, so callers must check it before use.
        return jsonObjectRequest;
    }
}
