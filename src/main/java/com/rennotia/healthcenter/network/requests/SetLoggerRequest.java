/*
 * Builds a POST for the SetLogger method whose RequestDetail holds a log type, a log entity and
 * LoggerDate, and returns the request RequestFactory makes. With a null context nothing is built
 * or logged and null is returned, so callers have to handle a null result.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Set logger.
 */
public class SetLoggerRequest extends BaseRequest {
    public static final String TAG_SET_LOGGER = "TagSetLogger";

    public static final String SET_LOGGER = "SetLogger";
    public static final String LOG_TYPE = "LogType";
    public static final String LOG_ENTITY = "LogEntity";
    public static final String LOG_DATE = "LoggerDate";


    public static JsonObjectRequest setLogger(Context context, NetworkResponseInterface listener, String logType, String logEntity, String logDate){
        JsonObjectRequest request = null;
        JSONObject jsonObject;

        // Only a non-null context leads to a request; otherwise request stays null and is returned
        // as is.
        if (context != null) {
            jsonObject = makeBasicRequestObject(context);

            Uri.Builder builder = getMethodUri(SET_LOGGER);
            
            JSONObject requestDetail = new JSONObject();

            // On a JSONException the trace is printed and the request is still built from the
            // partly filled body.
            try {
                requestDetail.put(LOG_TYPE, logType);
                requestDetail.put(LOG_ENTITY, logEntity);
                requestDetail.put(LOG_DATE, logDate);

                jsonObject.put("RequestDetail", requestDetail);
            }  catch (JSONException e) {
                e.printStackTrace();
            }

            // The body is logged under SET_LOGGER, while the request itself is tagged
            // TAG_SET_LOGGER.
            Log.d(SET_LOGGER, NBSJSONObjectInstrumentation.toString(jsonObject));
            request = RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
                jsonObject, listener, TAG_SET_LOGGER, null);
        }

        return request;        
    }
}
