/*
 * Queries and updates permissions between connected users through the older service endpoint. Each
 * method fills RequestDetail from its arguments, logs only that detail at debug level, and returns
 * the request built by the RequestFactory overload that takes the caller's tag. The method names
 * double as request tags.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Log;

import org.json.JSONObject;

public class FriendPermissionRequest extends BaseRequest {
    public static final String METHOD_NAME_QUERY_USER_SUMMARY_BY_CONNECTION = "QueryUserSummaryByConnection";
    public static final String REQUEST_TAG_QUERY_USER_SUMMARY_BY_CONNECTION = "QueryUserSummaryByConnection";

    public static final String METHOD_NAME_UPDATE_USER_CONNECTION = "UpdateUserConnection";
    public static final String REQUEST_TAG_UPDATE_USER_CONNECTION = "UpdateUserConnection";

    /**
     * These constants are the JSON key names for the connection calls, named in the server's
     * PascalCase rather than as upper-case constants.
     */
    public static final String FunctionRole = "FunctionRole";
    public static final String OperatorKey = "OperatorKey";
    public static final String TargetUserKey = "TargetUserKey";
    public static final String PermissionByTarget = "PermissionByTarget";
    public static final String PermissionToTarget = "PermissionToTarget";

    /**
     * Sends the functional role and source as JSON numbers, plus the user key. There is no context
     * check, so the request is built whatever context is passed.
     */
    public static JsonObjectRequest queryUserSummaryByConnection(Context context,
            NetworkResponseInterface networkResponseInterface, int functionalRole, int source, String userKey,
            Object tag) {
        JSONObject requestBody = makeBasicRequestObject(context);
        JSONObject requestDetail = new JSONObject();
        try {
            requestDetail.put(FUNCTIONAL_ROLE, functionalRole);
            requestDetail.put(SOURCE, source);
            requestDetail.put(USER_KEY, userKey);
            // If a put fails, the exception is caught, and the body may lack RequestDetail while
            // the request is still built.
            requestBody.put(REQUEST_DETAIL, requestDetail);
        } catch (Exception e) {
        }
        // log only the detail so the session token stays out of the log
        Log.d(METHOD_NAME_QUERY_USER_SUMMARY_BY_CONNECTION, requestDetail.toString());

        // The caller's tag object is passed with the fixed request tag, so callers can refer to
        // the request by either.
        return RequestFactory.makeObjectRequest(context, Request.Method.POST,
                                                getMethodUri(METHOD_NAME_QUERY_USER_SUMMARY_BY_CONNECTION).toString(),
                requestBody,
                networkResponseInterface, REQUEST_TAG_QUERY_USER_SUMMARY_BY_CONNECTION, tag, null);
    }

    /**
     * Sets the permissions in both directions between the operator and the target user in one
     * call; both permission values are sent as JSON numbers.
     */
    public static JsonObjectRequest updateUserConnection(Context context,
            NetworkResponseInterface networkResponseInterface, String operatorKey, String targetUserKey, int permissonByTarget, int permissionToTarget,
            Object tag) {
        JSONObject requestBody = makeBasicRequestObject(context);
        JSONObject requestDetail = new JSONObject();
        try {
            requestDetail.put(OperatorKey, operatorKey);
            requestDetail.put(TargetUserKey, targetUserKey);
            // PermissionByTarget receives permissonByTarget and PermissionToTarget receives
            // permissionToTarget, each under its matching key.
            requestDetail.put(PermissionByTarget, permissonByTarget);
            requestDetail.put(PermissionToTarget, permissionToTarget);
            requestBody.put(REQUEST_DETAIL, requestDetail);
        } catch (Exception e) {
        }
        // log only the detail so the session token stays out of the log
        Log.d(METHOD_NAME_UPDATE_USER_CONNECTION, requestDetail.toString());

        // Returns the factory's request so the caller can keep a reference to it.
        return RequestFactory.makeObjectRequest(context, Request.Method.POST, getMethodUri(METHOD_NAME_UPDATE_USER_CONNECTION).toString(),
                requestBody,
                networkResponseInterface, REQUEST_TAG_UPDATE_USER_CONNECTION, tag, null);
    }
}
