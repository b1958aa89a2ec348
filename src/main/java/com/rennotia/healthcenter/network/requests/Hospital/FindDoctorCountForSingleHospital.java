/*
 * Builds a POST request for the FindDoctorCountForSingleHospital method whose RequestDetail
 * carries only the hospital key, with the Agent value added at top level, and hands it to
 * RequestFactory to produce a JsonObjectRequest.
 */
package com.rennotia.healthcenter.network.requests.Hospital;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.Log;

import org.json.JSONObject;

/**
 * 查询某家医院内符合条件的医生总数接口
 *
 * 描述 查询某家医院内符合条件的医生总数       <br>
 * 说明 通过查询某家医院内符合条件的医生总数接口,传入医院Key，获取医院中的医生数量 <br>
 *
 */
public class FindDoctorCountForSingleHospital extends HospitalBaseRequest {

    /**
     * 请求TAG
     */
    public static final String REQUEST_TAG = "FindDoctorCountForSingleHospital";
    /**
     * HTTP请求URI FindDoctorCountForSingleHospital
     */
    public static final String METHOD_NAME = "FindDoctorCountForSingleHospital";

    //request keys
    public static final String HOSPITAL_KEY = "HospitalKey";


    /**
     * Returns null when context is null. pageIndex is not written into the body; it is passed to
     * RequestFactory as the tag argument after REQUEST_TAG.
     */
    public static JsonObjectRequest makeRequest(Context context, NetworkResponseInterface responseInterface, String hospitalKey,Integer pageIndex) {

        JsonObjectRequest jsonObjectRequest = null;

        if (context != null) {
            JSONObject jsonRequest = makeBasicRequestObject(context);

            try {
                JSONObject requestDetail = new JSONObject();
                // A null hospitalKey removes the key and leaves an empty RequestDetail; a
                // swallowed exception still lets the request be built.
                requestDetail.put(HOSPITAL_KEY, hospitalKey);
                jsonRequest.put("RequestDetail", requestDetail);
                jsonRequest.put("Agent", Common.AGENT);
            } catch (Exception e) {

            }

            Log.d("REQUEST", jsonRequest.toString());

            jsonObjectRequest = RequestFactory.makeObjectRequest(context, Request.Method.POST, getMethodUri(METHOD_NAME).toString(), jsonRequest, responseInterface, REQUEST_TAG, pageIndex, null);
        }
        return jsonObjectRequest;
    }
}
