/*
 * Queries department lists from the older service endpoint: the root departments, or the children
 * of a given parent key. Both calls send the device language as CultureInfo and pass their own tag
 * to RequestFactory. Neither method returns the request it builds.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;

import com.android.volley.Request;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Utils;

import org.json.JSONObject;

public class DepartmentRequest extends BaseRequest {
    public static  final String PARENT_KEY = "ParentKey";

    public static final String METHOD_QUERY_ROOT_DEPARTMENTS = "QueryRootDepartments";
    public static final String TAG_QUERY_ROOT_DEPARTMENTS = "TAG_QUERY_ROOT_DEPARTMENTS";

    public static final String METHOD_QUERY_DEPARTMENTS = "QueryDepartments";
    public static final String TAG_QUERY_DEPARTMENTS = "TAG_QUERY_DEPARTMENTS";

    /**
     * The detail sent for the root query holds only CultureInfo, the device language. There is no
     * context check, unlike the methods that return null.
     */
    public static void queryRootDepartment(Context context,
            NetworkResponseInterface networkResponseInterface, String parentKey) {
        JSONObject requestBody = makeBasicRequestObject(context);
        try {
            JSONObject detail = new JSONObject();
            detail.put(CULTURE_INFO, Utils.getLocalLanguage());
            requestBody.put(REQUEST_DETAIL, detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getMethodUri's builder is turned into a string inline, since nothing else is added to
        // it.
        RequestFactory.makeObjectRequest(context, Request.Method.POST, getMethodUri(METHOD_QUERY_ROOT_DEPARTMENTS).toString(), requestBody,
                networkResponseInterface, TAG_QUERY_ROOT_DEPARTMENTS, null);
    }

    /**
     * Sends CultureInfo and ParentKey. A null parentKey makes JSONObject.put remove the key, so
     * ParentKey is left out of the detail.
     */
    public static void queryDepartment(Context context,
            NetworkResponseInterface networkResponseInterface, String parentKey) {
        JSONObject requestBody = makeBasicRequestObject(context);
        try {
            JSONObject detail = new JSONObject();
            detail.put(CULTURE_INFO, Utils.getLocalLanguage());
            detail.put(PARENT_KEY, parentKey);
            requestBody.put(REQUEST_DETAIL, detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tagged TAG_QUERY_DEPARTMENTS, so its responses can be told apart from root-department
        // responses.
        RequestFactory.makeObjectRequest(context, Request.Method.POST, getMethodUri(METHOD_QUERY_DEPARTMENTS).toString(), requestBody,
                networkResponseInterface, TAG_QUERY_DEPARTMENTS, null);
    }
}
