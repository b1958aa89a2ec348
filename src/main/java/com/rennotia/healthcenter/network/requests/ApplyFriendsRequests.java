/*
 * Builds Volley JsonObjectRequest objects for friend-connection calls: creating a connection,
 * answering one, removing one and fetching a verification message. Each builder starts from
 * makeBasicRequestObject, puts its own fields under RequestDetail, resolves the endpoint with
 * getMethodUri and passes the URL, body, callback, tag and tabId to
 * RequestFactory.makeObjectRequest as a POST. acceptFriend and rejectFriend are thin wrappers over
 * responseFriend that fix the response code and the tag.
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

import org.json.JSONObject;

public class ApplyFriendsRequests extends BaseRequest {

    /**
     * The METHOD_* values are service method names given to getMethodUri to form each endpoint
     * URL; the REQUEST_TAG_* values are the tags passed along with each request to RequestFactory.
     */
    public static final String METHOD_NAME_CREATE_USER_CONNECTION = "CreateUserConnection";
    public static final String METHOD_GET_VERIFICATION_MESSAGE = "GetVerificationMessage";
    public static final String METHOD_NAME_RESPONSE_USER_CONNECTION = "ResponseUserConnectionRequest";
    public static final String METHOD_NAME_REMOVE_USER_CONNECTION = "RemoveUserConnection";

    public static final String REQUEST_TAG_CREATE_USER_CONNECTION = "CreateUserConnection";
    public static final String REQUEST_TAG_GET_VERIFICATION_MESSAGE = "GetVerificationMessage";
    /**
     * Accept and reject share one endpoint but carry different tags, so the two outcomes can be
     * told apart by their tag.
     */
    public static final String REQUEST_TAG_RESPONSE_USER_CONNECTION_ACCEPT = "ResponseUserConnectionRequestAccept";
    public static final String REQUEST_TAG_RESPONSE_USER_CONNECTION_REJECT = "ResponseUserConnectionRequestReject";
    public static final String REQUEST_TAG_REMOVE_USER_CONNECTION = "RemoveUserConnection";

    public static final String PERMISSION_BY_TARGET = "PermissionByTarget";
    public static final String OPERATOR_KEY = "OperatorKey";
    public static final String TARGET_USER_KEY = "TargetUserKey";
    public static final String PERMISSION_TO_TARGET = "PermissionToTarget";
    public static final String FUNCTION_ROLE = "FunctionRole";
    public static final String VERIFICATION_MESSAGE = "VerificationMessage";

    public static final String RESPONSE = "Response";
    public static final String PERMISSION = "Permission";
    public static final String DISPLAYNAME = "DisplayName";

    /**
     * acceptFriend and rejectFriend each pick one of these codes, and responseFriend writes it
     * unchanged under Response.
     */
    public static final int ACCEPT_CODE = 1;
    public static final int REJECT_CODE = 2;

    /**
     * Puts Tag, OperatorKey, TargetUserKey, PermissionToTarget and VerificationMessage into
     * RequestDetail on top of the basic request object, logs the whole body under the method name,
     * and builds a POST to CreateUserConnection.
     */
    public static JsonObjectRequest addFriend(Context context, NetworkResponseInterface responseInterface, String tag, String operatorKey, String targetUserKey, int permissionToTarget,
                                              String verificationMessage, Object tabId) {
        JSONObject requestObject = makeBasicRequestObject(context);
        JSONObject object = new JSONObject();
        try {
            object.put("Tag", tag);
            object.put("OperatorKey", operatorKey);
            object.put(TARGET_USER_KEY, targetUserKey);
            object.put(PERMISSION_TO_TARGET, permissionToTarget);
            object.put(VERIFICATION_MESSAGE, verificationMessage);
            // RequestDetail is attached only after every detail field, so a put that throws
            // earlier leaves RequestDetail out of the body, and the empty catch lets building
            // continue regardless.
            requestObject.put("RequestDetail", object);
        } catch (Exception ex) {
        }

        Uri.Builder builder = getMethodUri(METHOD_NAME_CREATE_USER_CONNECTION);
        Log.d(METHOD_NAME_CREATE_USER_CONNECTION, NBSJSONObjectInstrumentation.toString(requestObject));

        JsonObjectRequest addFriendRequest = RequestFactory.makeObjectRequest(context, Request.Method.POST
                , builder.toString()
                , requestObject
                , responseInterface
                , REQUEST_TAG_CREATE_USER_CONNECTION
                , tabId,null);
        return addFriendRequest;
    }

    /**
     * 接受好友申请
     */
    public static JsonObjectRequest acceptFriend(Context context, NetworkResponseInterface responseInterface,
                                                 int permission,
                                                 String displayName,
                                                 String tag,
                                                 String targetUserKey, Object tabId) {
        // Delegates to responseFriend with ACCEPT_CODE and the accept tag; the permission argument
        // becomes the Permission field.
        return responseFriend(context, responseInterface, ACCEPT_CODE, permission,
                displayName, tag, targetUserKey, REQUEST_TAG_RESPONSE_USER_CONNECTION_ACCEPT, tabId);
    }

    /**
     * 拒绝好友申请
     */
    public static JsonObjectRequest rejectFriend(Context context, NetworkResponseInterface responseInterface,
                                                 int permission,
                                                 String displayName,
                                                 String tag,
                                                 String targetUserKey, Object tabId) {
        // Same as acceptFriend except for REJECT_CODE and the reject tag, so both decisions post
        // to ResponseUserConnectionRequest.
        return responseFriend(context, responseInterface, REJECT_CODE, permission,
                displayName, tag, targetUserKey, REQUEST_TAG_RESPONSE_USER_CONNECTION_REJECT, tabId);
    }

    /**
     * Builds the POST that answers a pending connection. RequestDetail carries Response,
     * Permission, DisplayName, Tag and TargetUserKey, and the caller's requestTag goes with the
     * request instead of a fixed one. A null context returns null before anything is built.
     */
    public static JsonObjectRequest responseFriend(Context context, NetworkResponseInterface responseInterface,
                                                   int response,
                                                   int permissionByTarget,
                                                   String displayName,
                                                   String tag,
                                                   String targetUserKey, final String requestTag, Object tabId) {
        // Response 1 接受，2拒绝
        JsonObjectRequest request = null;
        if (context == null) {
            return null;
        }
        JSONObject requestObject = makeBasicRequestObject(context);
        JSONObject requestDetail = new JSONObject();
        try {
            requestDetail.put(RESPONSE, response);
            requestDetail.put(PERMISSION,permissionByTarget);
            requestDetail.put(DISPLAYNAME, displayName);
            requestDetail.put("Tag", tag);
            requestDetail.put(TARGET_USER_KEY, targetUserKey);
            requestObject.put("RequestDetail", requestDetail);
        } catch (Exception ex) {
        }

        Uri.Builder uriBuilder = getMethodUri(METHOD_NAME_RESPONSE_USER_CONNECTION);
        request = RequestFactory.makeObjectRequest(context,
                Request.Method.POST,
                uriBuilder.toString(),
                requestObject,
                responseInterface
                , requestTag
                , tabId,null);

        return request;
    }

    /**
     * 删除好友
     *
     * @param context           上下文
     * @param targetUserKey     对方
     */
    public static JsonObjectRequest deleteFriend(Context context, NetworkResponseInterface responseInterface,
                                                 String targetUserKey, Object tabId) {
        JsonObjectRequest request = null;
        if (context == null) {
            return null;
        }
        JSONObject requestObject = makeBasicRequestObject(context);
        JSONObject requestDetail = new JSONObject();
        try {
            // RequestDetail holds only TargetUserKey; a null context has already returned null
            // above.
            requestDetail.put(TARGET_USER_KEY, targetUserKey);

            requestObject.put("RequestDetail", requestDetail);
        } catch (Exception ex) {
        }

        Uri.Builder uriBuilder = getMethodUri(METHOD_NAME_REMOVE_USER_CONNECTION);
        request = RequestFactory.makeObjectRequest(context,
                Request.Method.POST,
                uriBuilder.toString(),
                requestObject,
                responseInterface
                , REQUEST_TAG_REMOVE_USER_CONNECTION
                , tabId,null);

        return request;
    }

    /**
     * RequestDetail here is the bare userKey string rather than a nested object, and the method
     * returns nothing, so the caller gets no reference to the request that RequestFactory builds.
     */
    public static void getVerificationMessage(Context context,
                                              NetworkResponseInterface responseInterface,
                                              String userKey,
                                              Object tabId) {
        JSONObject requestObject = makeBasicRequestObject(context);
        try {
            requestObject.put("RequestDetail", userKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri.Builder builder = getMethodUri(METHOD_GET_VERIFICATION_MESSAGE);
        RequestFactory.makeObjectRequest(context, Request.Method.POST
                , builder.toString()
                , requestObject
                , responseInterface
                , REQUEST_TAG_GET_VERIFICATION_MESSAGE
                , tabId,null);
    }
}
