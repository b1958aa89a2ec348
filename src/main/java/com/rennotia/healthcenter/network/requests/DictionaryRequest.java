/*
 * Sends a POST to the older service endpoint that queries dictionary entries by tag and parent
 * key, in the device language.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.Utils;

import org.json.JSONObject;

public class DictionaryRequest extends BaseRequest {
    public static final String PARENT_KEY = "ParentKey";

    public static final String METHOD_QUERY_DICTIONARY = "QueryDictionary";
    public static final String TAG_QUERY_DICTIONARY = "TAG_QUERY_DICTIONARY";

    public static JsonObjectRequest queryDictionaryByTag(Context context, NetworkResponseInterface networkResponseInterface,
            String Tag, String ParentKey) {

        // Returns null when context is null; otherwise returns the factory's request.
        JsonObjectRequest response = null;
        if (context != null) {
            // The body is built fresh rather than by makeBasicRequestObject, so it carries Agent
            // and RequestDetail but no SessionInfo.
            JSONObject requestBody = new JSONObject();
            JSONObject requestDetail = new JSONObject();
			try {
				requestDetail.put(TAG, Tag);
				// A null Tag or ParentKey is dropped by JSONObject.put, so that key is simply
				// absent from the detail.
				requestDetail.put(PARENT_KEY, ParentKey);
                // Here CultureCode goes inside RequestDetail, because there is no SessionInfo
                // object in this body to hold it.
                requestDetail.put(CULTURE_CODE,Utils.getLocalLanguage());
				requestBody.put(AGENT, Common.AGENT);
				requestBody.put(REQUEST_DETAIL, requestDetail);
			} catch (Exception e) {
				e.printStackTrace();
			}
            response = RequestFactory.makeObjectRequest(context, Request.Method.POST, getMethodUri(METHOD_QUERY_DICTIONARY).toString(), requestBody,
                    networkResponseInterface, TAG_QUERY_DICTIONARY, null);
        }

        return response;
    }
}
