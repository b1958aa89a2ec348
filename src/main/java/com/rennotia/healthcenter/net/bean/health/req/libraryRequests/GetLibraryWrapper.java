/*
 * Builds a Volley POST to the GetLibraryWrapper endpoint that lists the wanted channels by key.
 * Each ChannelKey becomes an object with one Key field inside a Channels array under
 * RequestDetail, and the finished body is written to the debug log before RequestFactory wraps it.
 */
package com.rennotia.healthcenter.net.bean.health.req.libraryRequests;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.network.requests.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLibraryWrapper extends BaseRequest{
	public static final String METHOD_NAME = "GetLibraryWrapper";

	public static final String REQUEST_TAG = "GetLibraryWrapper";
	
	public final static String CHANNELS = "Channels";

	public static JsonObjectRequest makeRequest(Context context,
			NetworkResponseInterface networkListener, boolean hasSectionChannels, List<ChannelKey> channels) {
		if (context == null) {
			return null;
		}

		JSONObject json = makeBasicRequestObject(context);
		JSONObject requestJson = new JSONObject();
		JSONArray channelArray=new JSONArray();
		// A null list still sends an empty Channels array, while two keys a and b give
		// [{"Key":a},{"Key":b}].
		if (channels!=null) {
			for (ChannelKey channelKey : channels) {
				JSONObject tempJSONObject=new JSONObject();
				try {
					// If this put fails, the stack trace is printed and the object is still
					// appended without its Key.
					tempJSONObject.put("Key", channelKey.getKey());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				channelArray.put(tempJSONObject);
			}
		}
		
		try {
			requestJson.put(CHANNELS, channelArray);

			json.put("RequestDetail", requestJson);

		} catch (Exception e) {
		}
		 
		// Logs the whole request body under REQUEST_TAG, serialized through the NBS
		// instrumentation helper.
		Log.d(REQUEST_TAG, json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject)json):json.toString());

		// The tag carries the flag so the response handler knows whether to refresh channels
		return RequestFactory.makeObjectRequest(context,
				Method.POST, getMethodUri(METHOD_NAME)
						.toString(), json, networkListener, REQUEST_TAG, hasSectionChannels,
				null);
	}
	
}
