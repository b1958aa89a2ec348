/*
 * Builds the Volley POST request that asks the server for the library channel list. makeRequest
 * starts from BaseRequest's basic request object and wraps the given channel keys in
 * RequestDetail. It sends the result to the URI built from METHOD_NAME, and RequestFactory turns
 * it into a JsonObjectRequest. The caller must still add that request to a queue.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.network.requests.BaseRequest;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLibraryChannelList extends BaseRequest{
	
	public final static String REQUEST_TAG = "GetLibraryChannelList";
	public final static String  METHOD_NAME = "GetLibraryChannelList";
	
	/** json*/
	public static final String CHANNELS="Channels";
	
	/**
	 * 获取文章设置列表
	 * @param needsRefreshContent
	 * @param channels
	 */
	public static JsonObjectRequest makeRequest(Context context, NetworkResponseInterface networkResponseInterface,Boolean needsRefreshContent,List<ChannelKey> channels) {
		// Without a context no request is built, so callers must handle a null return.
		if (context == null)
		{
			return null;
		}
		
		
		JSONObject requestObject = BaseRequest.makeBasicRequestObject(context);
		
		JSONObject requestDetailJSON = new JSONObject();
		
		
		// When channels is empty the loop is skipped, but an empty Channels array is still put
		// into RequestDetail.
		JSONArray channelsJSONArray=new JSONArray();
		if(!CollectionUtils.isEmpty(channels)){
			for(ChannelKey item:channels){
				// Each channel becomes an object holding only its Key. For keys A and B the body
				// gains {"RequestDetail":{"Channels":[{"Key":"A"},{"Key":"B"}]}} next to the basic
				// fields.
				JSONObject channelsItemJSONObject=new JSONObject();
				try {
					channelsItemJSONObject.put("Key", item.getKey());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				channelsJSONArray.put(channelsItemJSONObject);
			}
		}

		
		// The catch swallows any failure. The request is then built from whatever parts were
		// already added.
		try {
			requestDetailJSON.put(CHANNELS, channelsJSONArray);

			
			requestObject.put("RequestDetail", requestDetailJSON);
			
		} catch (Exception e) {
		}
		
		Uri.Builder methodUri = BaseRequest.getMethodUri(METHOD_NAME);
		// Logs the full JSON body under REQUEST_TAG before the request is built.
		Log.d(REQUEST_TAG, requestObject.toString());
		
		
		
		// needsRefreshContent goes straight through to the factory. REQUEST_TAG is used both as
		// the request tag and as the log tag.
		JsonObjectRequest request = RequestFactory.makeObjectRequest(
				context,
				Method.POST,
				methodUri.toString(),
				requestObject,
				networkResponseInterface,
				REQUEST_TAG, needsRefreshContent, null);

		return request;
	}
	

}
