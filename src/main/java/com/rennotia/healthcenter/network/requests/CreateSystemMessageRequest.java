/*
 * Sends a POST to the older service endpoint that creates a system message of a given type, title
 * and text for a list of user keys, and logs the request detail at debug level before sending.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateSystemMessageRequest extends BaseRequest {
    public static final String METHOD_CREATE_SYSTEM_MESSAGE = "CreateSystemMessage";
    public static final String TAG_CREATE_SYSTEM_MESSAGE = "CreateSystemMessage";

    public static final String MESSAGE_TYPE = "MessageType";
    public static final String MESSAGE_TITLE = "MessageTitle";
    public static final String MESSAGE_TEXT = "MessageText";
    public static final String USER_KEY_ARRAY = "UserKeyArray";

    /**
     * There is no null check on context, unlike cancelOrder, and the request built by the factory
     * is not returned.
     */
    public static void createSystemMessage(Context context,
            NetworkResponseInterface networkResponseInterface, List<String> userKeyArray, String type, String title,
            String text) {
        JSONObject requestBody = makeBasicRequestObject(context);
        try {
            JSONObject requestDetail = new JSONObject();
            // The user keys are wrapped in a JSON array, so the server receives, for example,
            // ["a","b"] under UserKeyArray.
            JSONArray arr = new JSONArray(userKeyArray);
            requestDetail.put(USER_KEY_ARRAY, arr);
            requestDetail.put(MESSAGE_TYPE, type);
            requestDetail.put(MESSAGE_TITLE, title);
            requestDetail.put(MESSAGE_TEXT, text);
            requestBody.put(REQUEST_DETAIL, requestDetail);
        } catch (Exception e) {
        }
        // The URI is built after the body, but the order does not matter because neither depends
        // on the other.
        Uri.Builder builder = getMethodUri(METHOD_CREATE_SYSTEM_MESSAGE);
        // log only the detail so the session token stays out of the log
        Log.d(METHOD_CREATE_SYSTEM_MESSAGE, String.valueOf(requestBody.opt(REQUEST_DETAIL)));
        // The message method name is also used as the request tag.
        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(), requestBody,
                networkResponseInterface, TAG_CREATE_SYSTEM_MESSAGE, null);
    }

}
