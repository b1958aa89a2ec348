/*
 * Builds the Volley POST request that asks the GetHotFixResource method for hot-fix resources, or
 * returns null without a context. Its body does not use BaseRequest's basic request object. It
 * holds only an Agent value and a RequestDetail with the app name, platform and version name.
 * RequestFactory combines it with the method URI and TAG_QUERY_ANDROID_PATCHES into the returned
 * request.
 */
package com.rennotia.healthcenter.network.requests.patcher;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.AppName;
import com.rennotia.healthcenter.net.bean.health.AppPlatform;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.network.requests.BaseRequest;
import com.rennotia.healthcenter.util.Common;

import org.json.JSONObject;

/**
 * 热更新资源的请求封装
 */
public class GetHotFixResource extends BaseRequest {
    /**
     * 获取热补丁资源的请求
     */
    public final static String GET_HOT_FIX_RESOURCE = "GetHotFixResource";
    
    /**
     * Tag under which this request sits in the Volley queue.
     */
    public final static String TAG_QUERY_ANDROID_PATCHES = "TAG_QUERY_ANDROID_PATCHES";

    public final static String VERSION_NAME = "VersionName";

    /**
     * 获取资源热更新请求
     */
    public static JsonObjectRequest makeRequest(
            final Context context,
            final NetworkResponseInterface responseInterface,
            final AppName appName,
            final AppPlatform appPlatform,
            final String versionName) {

        JsonObjectRequest jsonObjectRequest = null;

        if (context != null) {
            // Built from an empty object instead of makeBasicRequestObject, so the body carries
            // only Agent and RequestDetail.
            JSONObject bodyJSONObject = new JSONObject();

            Uri.Builder uriBuilder = getMethodUri(GET_HOT_FIX_RESOURCE);

            JSONObject jsonObject = new JSONObject();

            try {
                bodyJSONObject.put("Agent", Common.AGENT);
                // Key names come from the class simple names, giving "AppName" and "AppPlatform";
                // renaming either class changes the key sent.
                jsonObject.put(AppName.class.getSimpleName(), appName);
                jsonObject.put(AppPlatform.class.getSimpleName(), appPlatform);
                // A null versionName removes VersionName from RequestDetail instead of sending
                // JSON null.
                jsonObject.put(VERSION_NAME, versionName);

                bodyJSONObject.put("RequestDetail", jsonObject);
            } catch (Exception e) {
            }

            // If any put above throws, the exception is ignored and the request is still built
            // from whatever the body holds at that point.
            jsonObjectRequest = RequestFactory.makeObjectRequest(context,
                    Request.Method.POST,
                    uriBuilder.toString(),
                    bodyJSONObject,
                    responseInterface,
                    TAG_QUERY_ANDROID_PATCHES,
                    null);
        }

        return jsonObjectRequest;

    }
}
