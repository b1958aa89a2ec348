/*
 * Sends a POST to the older service endpoint that records whether the signed-in user accepts being
 * found by search. The user is taken from the saved session and the role is fixed to doctor.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.health.FunctionalRole;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class CreateOrUpdateUserAcceptSearchRequest extends BaseRequest {
    public static final String METHOD_CREATE_OR_UPDATE_USER_ACCEPT_SEARCH = "CreateOrUpdateUserAcceptSearch";
    public static final String TAG_CREATE_OR_UPDATE_USER_ACCEPT_SEARCH = "TAG_CREATE_OR_UPDATE_USER_ACCEPT_SEARCH";

    /**
     * Returns nothing and does nothing when context is null; the request that RequestFactory
     * builds is not handed back, so callers refer to it only through the tag constant.
     */
    public static void createOrUpdateUserAcceptSearch(Context context,
            NetworkResponseInterface networkResponseInterface, boolean isAccept) {
        if (context != null) {
            Uri.Builder builder = getMethodUri(METHOD_CREATE_OR_UPDATE_USER_ACCEPT_SEARCH);
            JSONObject requestBody = makeBasicRequestObject(context);

            try {
                JSONObject requestDetail = new JSONObject();
                requestDetail.put(ACCEPT, isAccept);
                // The session is read a second time here to put UserKey inside RequestDetail as
                // well as in the envelope. If the session is null, the exception is caught and
                // RequestDetail is never added to the body.
                SessionInfo sessionInfo = SharedPreferencesUtil.getSessionInfo(context);
                requestDetail.put(USER_KEY, sessionInfo.getUserKey());
                // The role sent is always the Doctor value of FunctionalRole, whatever the stored
                // session's source type is.
                requestDetail.put(FUNCTIONAL_ROLE, FunctionalRole.Doctor.value());
                requestBody.put(REQUEST_DETAIL, requestDetail);
            } catch (Exception e) {
            }
            RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(), requestBody,
                    networkResponseInterface, TAG_CREATE_OR_UPDATE_USER_ACCEPT_SEARCH, null);
        }
    }
}
