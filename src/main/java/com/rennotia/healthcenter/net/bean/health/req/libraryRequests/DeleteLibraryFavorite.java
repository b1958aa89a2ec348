/*
 * Builds a Volley POST to the DeleteLibraryFavoriteV3 endpoint: the base body from BaseRequest
 * gains a RequestDetail object that holds only the wiki key, and RequestFactory wraps that body
 * with the listener and both tags.
 */
package com.rennotia.healthcenter.net.bean.health.req.libraryRequests;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class DeleteLibraryFavorite extends BaseLibraryFavoriteRequest{
	public static final String METHOD_NAME = "DeleteLibraryFavoriteV3";

	public static final String REQUEST_TAG = "DeleteLibraryFavoriteV3";

	public static JsonObjectRequest makeRequest(Context context,
			NetworkResponseInterface networkListener, String wikiKey, Object tag) {
		// With no context no request is made, and the caller receives null.
		if (context == null) {
			return null;
		}

		JSONObject json = makeBasicRequestObject(context);
		JSONObject requestJson = new JSONObject();

		try {
			// Passing a null wikiKey leaves WikiKey out of RequestDetail, since JSONObject.put
			// with null removes the key.
			requestJson.put(WIKI_KEY, wikiKey);

			json.put("RequestDetail", requestJson);

		} catch (Exception e) {
		}

		return RequestFactory.makeObjectRequest(context,
				Method.POST, getMethodUri(METHOD_NAME)
						.toString(), json, networkListener, REQUEST_TAG, tag,
				null);
	}
	
}
