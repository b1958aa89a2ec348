/*
 * Submits one or more user preference records in a single POST to the older service endpoint.
 * getRequestDetail turns the list into a JSON array, and the public method puts that array under
 * RequestDetail in the usual envelope. Unlike most calls here, RequestDetail is an array rather
 * than an object, and the caller's tag object is passed through to RequestFactory.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.req.UserPreference;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrUpdateUserPreferenceExRequest extends BaseRequest {
    public static final String CREATE_OR_UPDATE_USER_PREFERENCE_EX = "CreateOrUpdateUserPreferenceEx";
    public static final String TAG_CREATE_OR_UPDATE_USER_PREFERENCE_EX = "TAG_CREATE_OR_UPDATE_USER_PREFERENCE_EX";

    /**
     * Returns null when context is null. Otherwise it returns the request built by the
     * RequestFactory overload that also takes the caller's tag.
     */
    public static JsonObjectRequest createOrUpdateUserPreferenceEx(
            Context context,
            NetworkResponseInterface networkResponseInterface,
            ArrayList<UserPreference> userPreferenceList,
            Object tag){

        JsonObjectRequest response = null;
        if(context != null){
            JSONObject requestBody = makeBasicRequestObject(context);
            Uri.Builder builder = getMethodUri(CREATE_OR_UPDATE_USER_PREFERENCE_EX);
            // The array is built before the envelope fields are set, so any exception it throws
            // leaves this method before a request is made.
            JSONArray requestDetail = getRequestDetail(context, userPreferenceList);

            try{
                requestBody.put(AGENT,Common.AGENT);
                requestBody.put(REQUEST_DETAIL,requestDetail);
            }catch(Exception e){

            }
            // Both the fixed tag string and the caller's tag object are passed on to the factory.
            response = RequestFactory.makeObjectRequest(
                    context,
                    Request.Method.POST,
                    builder.toString(),
                    requestBody,
                    networkResponseInterface,
                    TAG_CREATE_OR_UPDATE_USER_PREFERENCE_EX,
                    tag,
                    null);
        }
        return response;
    }

    /**
     * Each array element is itself a full envelope (Agent and SessionInfo) extended with one
     * preference's fields, so the session appears once per element and once at the top. An empty
     * list gives []. A null list throws NullPointerException, which this catch does not handle, so
     * it reaches the caller.
     */
    public static JSONArray getRequestDetail(Context context,
            ArrayList<UserPreference> userPreferenceList) {
        JSONArray array = new JSONArray();
        try {
            for (UserPreference userPreference : userPreferenceList) {
                JSONObject requestDetail = makeBasicRequestObject(context);
                requestDetail.put(USER_KEY, userPreference.getUserKey());
                requestDetail.put(APPLICATION, userPreference.getApplication());
                requestDetail.put(MODULE, userPreference.getModule());
                requestDetail.put(IDENTITY, userPreference.getIdentity());
                requestDetail.put(VALUE, userPreference.getValue());
                requestDetail.put(DETAIL, userPreference.getDetail());
                requestDetail.put(VALUE_DELETED, userPreference.getValueDeleted());
                array.put(requestDetail);
            }
        } catch (JSONException e) {
            // A JSONException partway through is only printed, and the array keeps the elements
            // added before it.
            e.printStackTrace();
        }
        return array;
    }
}
