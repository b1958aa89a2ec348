/*
 * Builds a paged Volley POST request for the GetUsersByTag method. The basic request body from
 * BaseRequest gets a RequestDetail object with the tag name, the key of the last user already
 * received and a page size. RequestFactory combines it with the method URI and REQUEST_TAG into
 * the returned request. The class extends BaseRequest directly, so it has none of the location
 * keys of the other find requests.
 */
package com.rennotia.healthcenter.network.requests.find;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.network.requests.BaseRequest;

import org.json.JSONObject;

/**
 * 通过标签获取用户的请求
 */
public class GetUserByTagRequest extends BaseRequest {
    
    public static final String TAG_NAME = "TagName";
    public static final String LAST_USER_KEY = "LastUserKey";
    public static final String PAGE_SIZE = "PageSize";
    
    // 该Tag是基于Volley的请求队列的Tag，并保证这个Tag应与其他Tag不相同
    public static final String REQUEST_TAG = "GetUsersByTag";

    public static final String METHOD_NAME = "GetUsersByTag";

    /**
     * 获取用户请求
     * @param context 上下文对象
     * @param responseInterface 应答接口
     * @param tagName 标签的名字
     * @param lastUserKey 最后一个用户的key
     * @param pageSize 分页的大小
     */
    public static JsonObjectRequest makeRequest(Context context, NetworkResponseInterface responseInterface,
            String tagName, String lastUserKey, int pageSize) {

        JSONObject bodyJSONObject = makeBasicRequestObject(context);

        // put with a String or int value does not throw here, so the catch only guards the
        // RequestDetail step.
        try {

            JSONObject rqObject = new JSONObject();

            rqObject.put(TAG_NAME, tagName);
            // JSONObject.put with a null value removes the key, so a null lastUserKey sends no
            // LastUserKey field at all rather than a JSON null.
            rqObject.put(LAST_USER_KEY, lastUserKey);
            rqObject.put(PAGE_SIZE, pageSize);

            bodyJSONObject.put("RequestDetail", rqObject);

        } catch (Exception e) {
        }

        Uri.Builder uriBuilder = getMethodUri(METHOD_NAME);

        // The request is returned without being queued; the caller adds it to the Volley queue,
        // where REQUEST_TAG identifies it.
        JsonObjectRequest getItemsWrapperRequest = RequestFactory.makeObjectRequest(context, Request.Method.POST,
                uriBuilder.toString(), bodyJSONObject, responseInterface, REQUEST_TAG, null);

        return getItemsWrapperRequest;
    }
    
}
