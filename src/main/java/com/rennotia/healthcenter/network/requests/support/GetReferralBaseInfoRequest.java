package com.rennotia.healthcenter.network.requests.support;

import android.content.Context;

import com.android.volley.Request;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.network.requests.BaseRequest;

import org.json.JSONObject;

/**
 * 获取单个的转诊信息
 */
public class GetReferralBaseInfoRequest extends BaseRequest
{
    public static final String GET_REFERRAL_DETAILS_MODEL = "GetReferralBaseInfo";
    /**
     * The tag equals the method name, so requests from makeRequest carry the bare method name as
     * their tag.
     */
    public static final String TAG_GET_REFERRAL_DETAILS_MODEL = GET_REFERRAL_DETAILS_MODEL;
    /**
     * Only getReferralDetailsModelByPatientKey uses this tag. It posts to the same
     * GetReferralBaseInfo method.
     */
    public static final String TAG_GET_REFERRAL_DETAILS_MODEL_BY_PATIENTKEY = "GetReferralDetailsModelByPatientKey";
    public static final String DOCTOR_B_USER_KEY = "DoctorBUserKey";
    public static final String PATIENT_USER_KEY = "PatientUserKey";
    public static final String REFERRAL_ID = "ReferralId";


    /**
     * 发起获取转诊信息的请求
     *
     * @param context           Context
     * @param listener          NetworkResponseInterface
     * @param referralId        转诊的ID
     */
    public static void makeRequest(
            Context context,
            NetworkResponseInterface listener,
            int referralId)
    {
        // There is no null check on context here, and the built request is not returned to the
        // caller.
        JSONObject requestObject = makeBasicRequestObject(context);
        JSONObject requestDetailObject = new JSONObject();

        try {
            // Putting an int cannot fail, so RequestDetail is always attached in this method.
            requestDetailObject.put(REFERRAL_ID, referralId);
            requestObject.put("RequestDetail", requestDetailObject);

        } catch (Exception ex) {
            // Do nothing
        }
        RequestFactory.makeObjectRequest(
                context,
                Request.Method.POST,
                getMethodUri(GET_REFERRAL_DETAILS_MODEL).toString(),
                requestObject,
                listener,
                TAG_GET_REFERRAL_DETAILS_MODEL,
                null
        );
    }

    /**
     * 通过医生key和病人key获取转诊数据
     *
     * @param context           Context
     * @param listener          NetworkResponseInterface
     * @param doctorBUserKey    医生key
     * @param patientUserKey    病人key
     */
    public static void getReferralDetailsModelByPatientKey(
            Context context,
            NetworkResponseInterface listener,
            String doctorBUserKey,
            String patientUserKey)
    {
        JSONObject requestObject = makeBasicRequestObject(context);
        JSONObject requestDetailObject = new JSONObject();

        try {
            // A null key is dropped from the JSON by put rather than sent as null.
            requestDetailObject.put(DOCTOR_B_USER_KEY, doctorBUserKey);
            requestDetailObject.put(PATIENT_USER_KEY, patientUserKey);
            requestObject.put("RequestDetail", requestDetailObject);

        } catch (Exception ex) {
            // Do nothing
        }
        // This uses the same method URI as makeRequest; only the detail fields and the tag differ.
        RequestFactory.makeObjectRequest(
                context,
                Request.Method.POST,
                getMethodUri(GET_REFERRAL_DETAILS_MODEL).toString(),
                requestObject,
                listener,
                TAG_GET_REFERRAL_DETAILS_MODEL_BY_PATIENTKEY,
                null
        );
    }

}
