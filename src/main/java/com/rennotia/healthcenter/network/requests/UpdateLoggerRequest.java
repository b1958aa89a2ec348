/*
 * Builds a POST for UpdateLogger whose RequestDetail holds a log type, a log entity, a
 * LoggerRecordId and, when given, LoggerDate, and returns the request from RequestFactory. The
 * shared basic request object is the outer body.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update logger.
 */
public class UpdateLoggerRequest extends BaseRequest {

    public static final String TAG_UPDATE_LOGGER = "TagUpdateLogger";

    public static final String UPDATE_LOGGER = "UpdateLogger";
        
    public static final String LOGGER_RECORD_ID = "LoggerRecordId";
    public static final String LOG_TYPE = "LogType";
    public static final String LOG_ENTITY = "LogEntity";
    public static final String LOGGER_DATE = "LoggerDate";


    public static JsonObjectRequest updateLogger(Context context, NetworkResponseInterface listener, String logType,
        String logEntity, String loggerRecordId, String loggerDate) {
        JSONObject parentObject = makeBasicRequestObject(context);
        Uri.Builder builder = getMethodUri(UPDATE_LOGGER);

        JSONObject jsonObject = new JSONObject();
        try { 
            jsonObject.put(LOG_TYPE, logType);
            jsonObject.put(LOG_ENTITY, logEntity);
            jsonObject.put(LOGGER_RECORD_ID, loggerRecordId);

            // TextUtils.isEmpty is true for both null and "", so with no date the LoggerDate key
            // is left out of the body rather than sent empty.
            if (!TextUtils.isEmpty(loggerDate)) {
                jsonObject.put(LOGGER_DATE, loggerDate);
            }

            parentObject.put("RequestDetail", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is returned directly, so the caller receives whatever RequestFactory
        // produced.
        return RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
            parentObject, listener, TAG_UPDATE_LOGGER, null);
    }
}
