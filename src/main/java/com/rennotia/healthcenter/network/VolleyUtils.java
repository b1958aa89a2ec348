/*
 * Formats Volley outcomes as debug or error log lines under one log tag, and turns an error's
 * response body into a JSONObject. Every logger writes nothing when the queue tag is null or
 * empty. getErrorObject returns an empty JSONObject when the body is missing or empty, cannot be
 * decoded, or is not valid JSON.
 */
package com.rennotia.healthcenter.network;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.rennotia.healthcenter.util.MLog;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyUtils {

    public static final String VOLLEY_LOG_TAG = "volley_log_tag";

    /**
     * Logged by logVolleyRequestError in place of any details when it receives a 2xx code.
     */
    public static final String SUCCESS = "Success with an empty response ";
    /**
     * Filled in by String.format with the queue tag, the status code as text and the error's
     * toString.
     */
    public static final String VOLLEY_LOG_TAG_STRING = "Volley error . Request Tag = %s , Response code = %s , Error =%s";
    public static final String VOLLEY_SUCCESS_STRING = "Volley Success . Request Tag = %s , Response = %s";
    public static final String VOLLEY_URL_STRING = "Volley Request Url for Tag = %s , Url = %s ";

    public static void logVolleySuccess(final String que_tag, final String jresponse) {

        // Skips the line when either the tag or the response is null or empty, so a success whose
        // body is an empty string logs nothing.
        if (!TextUtils.isEmpty(que_tag) && !TextUtils.isEmpty(jresponse)) {
            final String msg = String.format(VOLLEY_SUCCESS_STRING, que_tag, jresponse);
            MLog.d(VOLLEY_LOG_TAG, msg);
        }
    }

    public static void logVolleyRequestError(final String que_tag, final int responseCode_error, final VolleyError error) {

        if (!TextUtils.isEmpty(que_tag)) {
            // A 2xx code only produces the fixed SUCCESS message. Other codes are logged at error
            // level with the tag, the code and the error text, and nothing is logged when error is
            // null.
            if (responseCode_error >= 200 && responseCode_error <= 299) {
                MLog.d(VOLLEY_LOG_TAG, SUCCESS);
            } else {
                if (error != null) {
                    final String msg = String.format(VOLLEY_LOG_TAG_STRING, que_tag, String.valueOf(responseCode_error), error.toString());
                    MLog.e(VOLLEY_LOG_TAG, msg);
                }
            }
        }
    }


    public static void logVolleySuccess(final String que_tag, final JSONArray jresponse) {

        // Logs only for a non-empty tag and a non-null array, and renders the array text through
        // the instrumentation helper.
        if (!TextUtils.isEmpty(que_tag)) {
            if (jresponse != null) {
                final String msg = String.format(VOLLEY_SUCCESS_STRING, que_tag,
                        jresponse instanceof JSONArray ? NBSJSONArrayInstrumentation.toString( jresponse) : jresponse.toString());
                MLog.d(VOLLEY_LOG_TAG, msg);
            }
        }
    }


    public static void logVolleySuccess(final String que_tag, final JSONObject jresponse) {

        // Logs only for a non-empty tag and a non-null object, and renders the object text through
        // the instrumentation helper.
        if (!TextUtils.isEmpty(que_tag)) {
            if (jresponse != null) {
                final String msg = String.format(VOLLEY_SUCCESS_STRING, que_tag,
                        jresponse instanceof JSONObject ? NBSJSONObjectInstrumentation.toString( jresponse) : jresponse.toString());
                MLog.d(VOLLEY_LOG_TAG, msg);
            }
        }
    }

    public static void logVolleyError(final String que_tag, final int responseCode_error, final VolleyError volleyError) {
        // Unlike logVolleyRequestError, a code of 0 is skipped, and 2xx codes are logged as errors
        // like any other code.
        if (!TextUtils.isEmpty(que_tag) && responseCode_error != 0) {
            if (volleyError != null) {
                final String msg = String.format(VOLLEY_LOG_TAG_STRING, que_tag, String.valueOf(responseCode_error), volleyError.toString());
                MLog.e(VOLLEY_LOG_TAG, msg);
            }
        }
    }


    /**
     * Logs only when both the tag and the url are non-empty.
     */
    public static void logVolleyRequestUrl(final String que_tag, String url) {
        if (!TextUtils.isEmpty(que_tag) && !TextUtils.isEmpty(url)) {
            final String msg = String.format(VOLLEY_URL_STRING, que_tag, url);
            MLog.d(VOLLEY_LOG_TAG, msg);
        }
    }

    /**
     * error must not be null, because its networkResponse is read at once. The body is decoded as
     * UTF-8 and parsed as JSON. Decoding or JSON failures are logged and leave the empty object,
     * so a plain-text error page gives an empty JSONObject.
     */
    public static JSONObject getErrorObject(final VolleyError error) {
        JSONObject responseObject = new JSONObject();
        final NetworkResponse httpResponse = error.networkResponse;
        if (httpResponse == null) {
            return responseObject;
        }
        try {
            byte[] data = httpResponse.data;
            String response_data = new String(data, "UTF-8");
            if (!TextUtils.isEmpty(response_data)) {
                responseObject = (NBSJSONObjectInstrumentation.init( response_data));
            }
        } catch (UnsupportedEncodingException e) {
            MLog.e(VOLLEY_LOG_TAG, e);
        } catch (JSONException e) {
            MLog.e(VOLLEY_LOG_TAG, e);
        }

        return responseObject;
    }
}
