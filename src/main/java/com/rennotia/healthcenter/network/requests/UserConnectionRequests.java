/*
 * Groups three POSTs about connections between users: removing one, getting the pending ones and
 * answering one. Each starts from the shared basic request object, adds its own RequestDetail
 * where needed and hands the body to RequestFactory with a fixed tag. The remove and answer calls
 * also pass the target user's key as an extra tag argument. None of the three returns the request,
 * so results arrive only through listener.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.rennotia.healthcenter.net.bean.health.model.RelationshipResponse;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class UserConnectionRequests extends BaseRequest {

    // GetPendingUserConnectionRequests
    public static final String TAG_GET_PENDING_USER_CONNECTION_REQUESTS = "TAG_GET_PENDING_USER_CONNECTION_REQUESTS";
    public static final String GET_PENDING_USER_CONNECTION_REQUESTS = "GetPendingUserConnectionRequests";


    // ResponseUserConnectionRequest
    // Request Parameter
    // {
    // "Source": 0,
    // "Tag": "xxxxx",
    // "Response": 0,
    // "DisplayName": "xxxx",
    // "Permission": 0,
    // "UserKey": "xxxxx",
    // "TargetUserKey": "xxxxx"
    // }
    public static final String TAG_RESPONSE_USER_CONNECTION_REQUEST = "TAG_RESPONSE_USER_CONNECTION_REQUEST";
    public static final String RESPONSE_USER_CONNECTION_REQUEST = "ResponseUserConnectionRequest";

    /**
     * Keys used inside RequestDetail; OPERATOR_KEY is used only by removeUserConnection, and the
     * other three only by responseUserConnectionRequest.
     */
    public static final String RESPONSE = "Response";
    public static final String PERMISSION = "Permission";
    public static final String OPERATOR_KEY = "OperatorKey";
    public static final String DISPLAY_NAME = "DisplayName";

    
    // 删除好友connection
    public static final String METHOD_REMOVE_USER_CONNECTION = "RemoveUserConnection";
    public static final String TAG_REMOVE_USER_CONNECTION = "TAG_REMOVE_USER_CONNECTION";
    
    public static final String TARGET_USER_KEY = "TargetUserKey";

    /**
     * Remove user connection.
     */
    public static void removeUserConnection
        (Context context, NetworkResponseInterface listener, String operatorKey, String targetUserKey) {
        // RequestDetail pairs the acting user's key under OperatorKey with the other side's key
        // under TargetUserKey.
        JSONObject jsonObject = makeBasicRequestObject(context);
        
        // A failure while filling the detail is caught with nothing logged, and the request is
        // still sent, possibly without RequestDetail.
        try {
            JSONObject childObject = new JSONObject();

            childObject.put(OPERATOR_KEY, operatorKey); 
            childObject.put(TARGET_USER_KEY, targetUserKey);

            jsonObject.put("RequestDetail", childObject);
        } catch (Exception e) {
        }

        Uri.Builder builder = getMethodUri(METHOD_REMOVE_USER_CONNECTION);
        // targetUserKey is passed again as the extra tag argument next to
        // TAG_REMOVE_USER_CONNECTION.
        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
            jsonObject, listener, TAG_REMOVE_USER_CONNECTION, targetUserKey, null);

    }
 
    /**
     * Get pending user connection requests.
    */
    public static void getPendingUserConnectionRequests(Context context, NetworkResponseInterface listener) {
        // No RequestDetail is added here, so the basic request object alone is posted.
        JSONObject jsonObject = makeBasicRequestObject(context);
        Uri.Builder builder = getMethodUri(GET_PENDING_USER_CONNECTION_REQUESTS);

        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
            jsonObject, listener, TAG_GET_PENDING_USER_CONNECTION_REQUESTS, null);
        
    }

    /**
     * Response user connection request.
     */
    public static void responseUserConnectionRequest
        (Context context, NetworkResponseInterface listener, int source, 
         RelationshipResponse response, String displayName, int permission, String doctorKey, String userKey) {
        JSONObject jsonObject = makeBasicRequestObject(context);

        Uri.Builder builder = getMethodUri(RESPONSE_USER_CONNECTION_REQUEST);

        // Any failure stops the filling, and the request is still sent with the fields put so far.
        try {
            JSONObject childObject = new JSONObject();

            childObject.put("Source", source);
            // Tag is a fixed JSON text put as a string value, not as a nested object, so it is
            // sent with its quotes escaped.
            childObject.put("Tag", "{\"GBIFriendTagRelationKey\":\"Patient\"}");
            // A null response falls back to RelationshipResponse.None, so the Response key is
            // present whenever this step is reached.
            childObject.put(RESPONSE, response != null ? response.value() : RelationshipResponse.None.value());
            childObject.put(DISPLAY_NAME, displayName); 
            childObject.put(PERMISSION, permission);
            // doctorKey goes under UserKey and userKey under TargetUserKey.
            childObject.put("UserKey", doctorKey);
            childObject.put(TARGET_USER_KEY, userKey);

            jsonObject.put("RequestDetail", childObject);
        } catch (Exception e) {
        }

        // userKey is passed as the extra tag argument, as removeUserConnection does with its
        // target key.
        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
            jsonObject, listener, TAG_RESPONSE_USER_CONNECTION_REQUEST, userKey, null);
    }
}
