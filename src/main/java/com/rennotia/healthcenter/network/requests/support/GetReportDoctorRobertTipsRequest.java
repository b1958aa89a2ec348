package com.rennotia.healthcenter.network.requests.support;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.network.requests.BaseRequest;

import org.json.JSONObject;

/**
 * 获取我的健康报告  我的推送
 */
public class GetReportDoctorRobertTipsRequest extends BaseRequest {

    /**
     * The method name also serves as the request tag.
     */
    public static final String METHOD_NAME = "GetReportDoctorRobertTips";
    public static final String REQUEST_TAG = METHOD_NAME;

    public static final String PERVIOUS_SYNC_TIME = "PreviousSyncTime";


    /**
     * 拉取数据
     */
    public static JsonObjectRequest makeRequest(
            Context context,
            NetworkResponseInterface listener,
            String previousSyncTime,
            String userKey) {

        // Context is passed straight through without a null check.
        JSONObject requestObject = makeBasicRequestObject(context);
        JSONObject requestDetailObject = new JSONObject();

        try {
            // A null sync time is dropped from RequestDetail by put, so no PreviousSyncTime key is
            // sent at all.
            requestDetailObject.put(PERVIOUS_SYNC_TIME, previousSyncTime);
            requestDetailObject.put("UserKey", userKey);
            requestObject.put("RequestDetail", requestDetailObject);
        } catch (Exception ex) {
            // Do nothing
        }

        // The built request is returned to the caller.
        return RequestFactory.makeObjectRequest(
                context,
                Request.Method.POST,
                getMethodUri(METHOD_NAME).toString(),
                requestObject,
                listener,
                REQUEST_TAG,
                null
        );
    }
}
