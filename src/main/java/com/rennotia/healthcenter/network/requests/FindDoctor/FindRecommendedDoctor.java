/*
 * Builds a Volley POST request for the FindRecommendedDoctor method. A base request object from
 * BaseRequest gets a RequestDetail holding the tag type and disease key, plus the Agent value at
 * top level. RequestFactory then turns it into a JsonObjectRequest aimed at the method URI. The
 * enum lists the recommendation modes a caller can pick from.
 */
package com.rennotia.healthcenter.network.requests.FindDoctor;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.Log;

import org.json.JSONObject;

/**
 * 找医生列表接口
 *
 * 描述 输入某疾病的Key,找医生推荐页面使用此接口 <br>
 * 若输入了疾病Key ，搜索符合此标签的医生，若没有输入疾病Key也没有传医院Key，则返回空列表；<br>
 * 若同时输入了医院Key 并且 DiseaseRecommendMethodType如果设为“PatientDefaultDiseaseRecommendDoctor”，则按患者默认医院或者使用APP选择的医院为准<br>
 * 输出根据搜索结果来返回匹配的医生信息<br>
 *
 */
public class FindRecommendedDoctor extends FindDoctorBaseRequest {

    /**
     * 请求TAG
     */
    public static final String REQUEST_TAG = "FindRecommendedDoctor";
    /**
     * HTTP请求URI FindRecommendedDoctor
     */
    public static final String METHOD_NAME = "FindRecommendedDoctor";

    //request keys
    public static final String RECOMMENDED_DOCTOR_TAG_TYPE = "RecommendedDoctorTagType";
    public static final String DISEASE_KEY = "DiseaseKey";


    /**
     * Each constant gets its number from its constructor argument, so HCRecommendDoctor.getValue()
     * returns 2; the field's initial 3 is always replaced.
     */
    public enum RecommendedDoctorTagType {
        PatientDefaultDiseaseRecommendDoctor(1),
        HCRecommendDoctor(2),
        PatientDefaultDiseaseAndHCRecommendDoctor(3);

        private int value = 3;

        RecommendedDoctorTagType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }



    /**
     * Returns null without building anything when context is null; tag is forwarded to
     * RequestFactory after REQUEST_TAG.
     */
    public static JsonObjectRequest makeRequest(Context context, NetworkResponseInterface responseInterface, RecommendedDoctorTagType tagType, String diseaseKey,Object tag) {

        JsonObjectRequest jsonObjectRequest = null;

        if (context != null) {
            JSONObject jsonRequest = makeBasicRequestObject(context);
            JSONObject requestDetail = new JSONObject();
            // If any put fails, the exception is swallowed and the request is still built from
            // whatever fields were already set.
            try {
                // A null tagType or diseaseKey removes that key rather than storing null, so
                // diseaseKey null gives a RequestDetail holding only RecommendedDoctorTagType.
                requestDetail.put(RECOMMENDED_DOCTOR_TAG_TYPE, tagType);
                requestDetail.put(DISEASE_KEY, diseaseKey);
                jsonRequest.put("RequestDetail", requestDetail);
                jsonRequest.put("Agent",Common.AGENT);
            } catch (Exception e) {

            }

            Log.d("REQUEST", jsonRequest.toString());

            jsonObjectRequest = RequestFactory.makeObjectRequest(context, Request.Method.POST, getMethodUri(METHOD_NAME).toString(), jsonRequest, responseInterface, REQUEST_TAG, tag, null);
        }
        return jsonObjectRequest;
    }
}
