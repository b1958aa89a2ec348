/*
 * Builds one POST request for the server's GetLogger method. It puts LogType, UserKey, Count and
 * LastItemKey into RequestDetail on top of the base object from makeBasicRequestObject. The
 * Context goes straight to makeBasicRequestObject and RequestFactory, and the built request is
 * returned.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLoggerRequest extends BaseRequest{

	public static final String GET_LOGGER = "GetLogger";
	public static final String TAG_GET_LOGGER = "TagGetLogger";
	public static final String LOG_TYPE = "LogType";
	public static final String USER_KEY = "UserKey";
	public static final String COUNT = "Count";
	public static final String LAST_ITEM_KEY = "LastItemKey";
	
	public static JsonObjectRequest getLogger(Context context , NetworkResponseInterface localNetworkResponseInterface , 
			String logType , String userKey , int count , String lastItemKey){
		JSONObject reqObj=makeBasicRequestObject(context);
    	Uri.Builder reqUri = getMethodUri(GET_LOGGER);
        JSONObject reqDetail = new JSONObject();
        try {
			reqDetail.put(LOG_TYPE, logType);
			reqDetail.put(USER_KEY, userKey);
			// Count is sent as a JSON number; a null lastItemKey or userKey is omitted, since
			// JSONObject.put with null removes the key.
			reqDetail.put(COUNT, count);
			reqDetail.put(LAST_ITEM_KEY, lastItemKey);
			reqObj.put("RequestDetail", reqDetail);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	JsonObjectRequest getLoggerRequest= RequestFactory.makeObjectRequest(context, Method.POST, 
    			reqUri.toString(), reqObj,
    			localNetworkResponseInterface, TAG_GET_LOGGER, null);
    			
		return getLoggerRequest;
	}
}
