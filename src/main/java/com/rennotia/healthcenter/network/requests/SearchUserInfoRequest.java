/*
 * Sends a POST to the server method SearchUserInfo whose RequestDetail holds a keyword, a
 * LastItemKey and a Count. The body starts from the shared basic request object and goes to
 * RequestFactory along with the fixed TAG_SEARCH_USER_INFO and the caller's own tag.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

/**
 * Search user info request.
 */
public class SearchUserInfoRequest extends BaseRequest {
    public static final String METHOD_SEARCH_USER_INFO = "SearchUserInfo";

    public static final String TAG_SEARCH_USER_INFO = "TAG_SEARCH_USER_INFO";

    public static final String KEYWORD = "Keyword";
    public static final String LAST_ITEM_KEY = "LastItemKey";

    /**
     * Nothing is returned, so the result reaches the caller only through listener, which is passed
     * both the fixed tag and the tag given here.
     */
    public static void searchUserInfo(Context context, NetworkResponseInterface listener, String keyword, 
                                      String lastItemKey, int count, String tag) {
        JSONObject jsonObject = makeBasicRequestObject(context);

        // If any put fails, the trace is printed and the request is still sent with whatever was
        // added, possibly without RequestDetail.
        try {
            JSONObject detail = new JSONObject();
            detail.put(KEYWORD, keyword);
            detail.put(LAST_ITEM_KEY, lastItemKey);
            detail.put("Count", count);
            jsonObject.put("RequestDetail", detail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri.Builder builder = getMethodUri(METHOD_SEARCH_USER_INFO);
        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
            jsonObject, listener, TAG_SEARCH_USER_INFO, tag, null);
    } 
}
