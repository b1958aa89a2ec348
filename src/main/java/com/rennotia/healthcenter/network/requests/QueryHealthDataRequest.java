/*
 * Three POST calls to health-record methods: QueryHealthData, QueryHealthLogSummary and
 * UpdateViewLogger. Each starts from the basic request object, fills RequestDetail, and passes the
 * result to RequestFactory under its own fixed tag. They differ in failure handling.
 * queryHealthData sends the request even if filling the detail throws. The other two build and
 * send inside the try, so an exception there means no request is made and only a stack trace is
 * printed.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class QueryHealthDataRequest extends BaseRequest {

    /**
     * These keys are shared by the time-range requests. Callers pass stamps as strings, which go
     * into the JSON unchanged with no parsing or format check.
     */
    public static final String FROM_STAMP = "FromStamp";
    public static final String TO_STAMP = "ToStamp";

    public static final String LOG_TYPE = "LogType";
    public static final String REQUEST_IS_FROM_RR_WEB = "RequestIsFromRRweb";

    /**
     * Each pair below matches a callback tag with a method name. The method name is passed to
     * getMethodUri to build the request URL.
     */
    public static final String TAG_QUERY_HEALTH_DATA = "TAG_QUERY_HEALTH_DATA";
    public static final String QUERY_HEALTH_DATA = "QueryHealthData";

    public static final String TAG_QUERY_HEALTH_LOG_SUMMARY = "TAG_QUERY_HEALTH_LOG_SUMMARY";
    public static final String QUERY_HEALTH_LOG_SUMMARY = "QueryHealthLogSummary";

    public static final String TAG_UPDATE_VIEW_LOGGER = "TAG_UPDATE_VIEW_LOGGER";
    public static final String UPDATE_VIEW_LOGGER = "UpdateViewLogger";

    /**
     * fromDate and toDate are written under FromStamp and ToStamp, so the parameter names differ
     * from the keys that are sent.
     */
    public static void queryHealthData(final Context context, NetworkResponseInterface networkResponseInterface,
                                       String userKey, String fromDate, String toDate) {

        JSONObject data = makeBasicRequestObject(context);

        Uri.Builder builder = getMethodUri(QUERY_HEALTH_DATA);

        JSONObject request = new JSONObject();
        try {
            request.put("UserKey", userKey);
            request.put(FROM_STAMP, fromDate);
            request.put(TO_STAMP, toDate);
            data.put("RequestDetail", request);
        } catch (Exception e) {
        }
        // This call sits outside the try, so it runs even when building the detail failed and the
        // body lacks RequestDetail.
        RequestFactory.makeObjectRequest(context,
                Request.Method.POST,
                builder.toString(),
                data,
                networkResponseInterface,
                TAG_QUERY_HEALTH_DATA,
                null);
    }

    /**
     * @param doctorKey 医生的key
     * @param userKey 用户的key
     * @param requestIsFromRRweb 是否来自web页面的请求
     * @param fromStamp 起始时间
     * @param toStamp 结束时间
     * */
    public static void queryHealthLogSummary(final Context context, NetworkResponseInterface networkResponseInterface,
                                             String doctorKey, String userKey, boolean requestIsFromRRweb, String fromStamp, String toStamp) {

        JSONObject data = makeBasicRequestObject(context);

        Uri.Builder builder = getMethodUri(QUERY_HEALTH_LOG_SUMMARY);

        JSONObject request = new JSONObject();
        try {
            request.put("DoctorKey", doctorKey);
            request.put("UserKey", userKey);
            // The boolean is stored as JSON true or false, not as a number.
            request.put(REQUEST_IS_FROM_RR_WEB, requestIsFromRRweb);
            request.put(FROM_STAMP, fromStamp);
            request.put(TO_STAMP, toStamp);
            data.put("RequestDetail", request);
            // Sending happens inside the try. An exception from any put above skips the request
            // entirely, and networkResponseInterface receives nothing from this call.
            RequestFactory.makeObjectRequest(context,
                    Request.Method.POST,
                    builder.toString(),
                    data,
                    networkResponseInterface,
                    TAG_QUERY_HEALTH_LOG_SUMMARY,
                    null);
        } catch (Exception e) {
            // The only trace of a failed build is this printed stack trace.
            e.printStackTrace();
        }
    }

    /**
     * 更新查看日志
     * @param logType 日志类型
     * @param doctorKey 医生的id
     * @param patientKey 患者的id
     * */
    public static void updateViewLogger(final Context context, NetworkResponseInterface networkResponseInterface,
                                        int logType, String doctorKey, String patientKey) {

        JSONObject data = makeBasicRequestObject(context);

        Uri.Builder builder = getMethodUri(UPDATE_VIEW_LOGGER);

        JSONObject request = new JSONObject();
        try {
            // logType is sent as a JSON number, and its value is not checked here.
            request.put(LOG_TYPE, logType);
            request.put("DoctorKey", doctorKey);
            request.put("PatientKey", patientKey);
            data.put("RequestDetail", request);
            // As in queryHealthLogSummary, the request is made only if every put succeeded.
            RequestFactory.makeObjectRequest(context,
                    Request.Method.POST,
                    builder.toString(),
                    data,
                    networkResponseInterface,
                    TAG_UPDATE_VIEW_LOGGER,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
