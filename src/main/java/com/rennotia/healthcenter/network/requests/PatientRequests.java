/*
 * Builds the POST bodies for doctor-side patient calls: the patient list and profile, a check-up
 * message to a patient, paged health-log queries, drug reminders and dose logs, and summary
 * counts. Each method starts from makeBasicRequestObject, resolves its endpoint with getMethodUri,
 * nests its parameters under RequestDetail and passes the body to RequestFactory.makeObjectRequest
 * with a tag constant. Every method except doctorCheckUpForPatientWithMsg also passes one extra
 * argument after the tag. The paged queries share makeQueryLogRequestDetail. Only queryDoseLogInfo
 * returns the created request.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import org.json.JSONObject;

public class PatientRequests extends BaseRequest {
    public static final String GET_PATIENTS_METHOD = "GetPatientListForDoctor";


    /**
     * These field names are used only by queryDoseLogInfo; getSummaryLogRecordCount writes the
     * same names as string literals.
     */
    public static final String FROM_STAMP = "FromStamp";
    public static final String TO_STAMP = "ToStamp";
    public static final String SUMMARY = "Summary";

    /**
     * Each pair below holds the server method name given to getMethodUri and the tag passed to
     * makeObjectRequest for that request.
     */
    public static final String TAG_QUERY_BLOOD_PRESSURE_LOG = "TAG_QUERY_BLOOD_PRESSURE_LOG";
    public static final String QUERY_BLOOD_PRESSURE_LOG = "QueryBloodPressureLog";

    public static final String TAG_QUERY_FEVER_LOG = "TAG_QUERY_FEVER_LOG";
    public static final String QUERY_FEVER_LOG = "QueryFeverLog";

    public static final String QUERY_BLOOD_SUGAR_LOG_EX = "QueryBloodSugarLogEx";
    public static final String TAG_QUERY_BLOOD_SUGAR_LOG_EX = "TAG_QUERY_BLOOD_SUGAR_LOG_EX";

    /**
     * The method name sent for exercise logs is QueryBodyExercise, without the Log suffix that the
     * constant's name carries.
     */
    public static final String QUERY_BODY_EXERCISE_LOG = "QueryBodyExercise";
    public static final String TAG_QUERY_BODY_EXERCISE_LOG = "TAG_QUERY_BODY_EXERCISE_LOG";

    public static final String QUERY_LAB_TEST_LOG = "QueryLabTestLog";
    public static final String TAG_QUERY_LAB_TEST_LOG = "TAG_QUERY_LAB_TEST_LOG";

    public static final String QUERY_BODY_WEIGHT_LOG = "QueryBodyWeightLog";
    public static final String TAG_QUERY_BODY_WEIGHT_LOG = "TAG_QUERY_BODY_WEIGHT_LOG";

    public static final String QUERY_MEAL_LOG = "QueryMealLog";
    public static final String TAG_QUERY_MEAL_LOG = "TAG_QUERY_MEAL_LOG";

    public static final String QUERY_SURVEY_LOG_WITH_ADVICE = "QuerySurveyLogWithAdvice";
    public static final String TAG_TAG_QUERY_SURVEY_LOG_WITH_ADVICE = "TAG_QUERY_SURVEY_LOG_WITH_ADVICE";

    public static final String QUERY_SYMPTOM_LOG = "QuerySymptomLog";
    public static final String TAG_QUERY_SYMPTOM_LOG = "TAG_QUERY_SYMPTOM_LOG";

    public static final String DOCTOR_CHECKUP_FOR_PATIENT_WITH_MSG = "DoctorCheckUpForPatientWithMsg";
    public static final String TAG_DOCTOR_CHECKUP_FOR_PATIENT_WITH_MSG = "TAG_DOCTOR_CHECKUP_FOR_PATIENT_WITH_MSG";

    public static final String QUERY_DRUG_REMIND = "QueryDrugRemind";
    public static final String TAG_QUERY_DRUG_REMIND = "TAG_QUERY_DRUG_REMIND";

    public static final String QUERY_DOSE_LOGS = "QueryDoseLogs";
    public static final String TAG_QUERY_DOSE_LOGS = "TAG_QUERY_DOSE_LOGS";

    public static final String QUERY_DOSE_LOG_INFO = "QueryDoseLogInfo";
    public static final String TAG_QUERY_DOSE_LOG_INFO = "TAG_QUERY_DOSE_LOG_INFO";

    public static final String GET_PATIENT_PROFILE = "GetPatientProfile";
    public static final String TAG_GET_PATIENT_PROFILE = "TAG_GET_PATIENT_PROFILE";

    public static final String GET_SUMMARY_LOG_RECORD_COUNT = "GetSummaryLogRecordCount";
    public static final String TAG_GET_SUMMARY_LOG_RECORD_COUNT = "TAG_GET_SUMMARY_LOG_RECORD_COUNT";

    /**
     * TARGET_USER_KEY is written by queryDoseLogInfo and DRUG_REMIND_KEY by queryDrugRemind and
     * queryDoseLogs. INTERNAL_MESSAGE has the same value as the literal key that
     * doctorCheckUpForPatientWithMsg writes.
     */
    public static final String TARGET_USER_KEY = "TargetUserKey";
    public static final String INTERNAL_MESSAGE = "InternalMessage";
    public static final String DRUG_REMIND_KEY = "DrugRemindKey";

    /**
     * Requests one patient's profile. The key is sent in RequestDetail as UserKey and is also
     * passed to the factory after the tag.
     */
    public static void getPatientProfile(Context context, NetworkResponseInterface listener,
                                         String userkey) {

        JSONObject data = makeBasicRequestObject(context); //还得基本参数

        Uri.Builder uri = getMethodUri(GET_PATIENT_PROFILE);
        try {
            JSONObject requestDetail = new JSONObject();
            requestDetail.put("UserKey",userkey);

            data.put("RequestDetail",requestDetail);
        } catch (Exception E) {
        }

        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_GET_PATIENT_PROFILE,userkey,null);
    }

    /**
     * The body is just the basic request object with no RequestDetail; index is the extra factory
     * argument that follows the tag.
     */
    public static void getPatients(Context context, NetworkResponseInterface listener,
                                   String keyword,int index) {

        JSONObject data = makeBasicRequestObject(context); //还得基本参数

        Uri.Builder uri = getMethodUri(GET_PATIENTS_METHOD);

        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_GET_PATIENTS,index,null);
    }

    /**
     * Tag for getPatients; a static constant may be declared below the method that reads it.
     */
    public static final String TAG_GET_PATIENTS = "TAG_GET_PATIENTS";

    /**
     * Sends a doctor's message to a patient. RequestDetail holds both keys plus an InternalMessage
     * that repeats them as From (doctor) and To (patient), with the text as Content and the type
     * number as Type.
     */
    public static void doctorCheckUpForPatientWithMsg(Context context, NetworkResponseInterface listener,
                                                      String DoctorKey,String patientKey,String message,int type) {

        JSONObject data = makeBasicRequestObject(context); //先得到基本参数

        Uri.Builder uri = getMethodUri(DOCTOR_CHECKUP_FOR_PATIENT_WITH_MSG);
        try {
            JSONObject requestDetail = new JSONObject();
            requestDetail.put("DoctorKey",DoctorKey);
            requestDetail.put("PatientKey",patientKey);
            // The message is a nested object, so the same keys appear twice in the body: once at
            // the RequestDetail level and once inside InternalMessage.
            JSONObject internalMessage = new JSONObject();
            internalMessage.put("Content",message);
            internalMessage.put("Type",type);
            internalMessage.put("From",DoctorKey);
            internalMessage.put("To",patientKey);
            requestDetail.put("InternalMessage",internalMessage);
            data.put("RequestDetail",requestDetail);

        } catch (Exception e) {
        }

        // This is the only call in the class with no extra argument after the tag.
        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_DOCTOR_CHECKUP_FOR_PATIENT_WITH_MSG, null);
    }

    /**
     * Builds the shared paging detail for the log, drug-reminder and dose-log queries: UserKey,
     * IncludeDeleted, OrderDesc, LastRetrievedKey and Count, in one flat object that callers may
     * extend.
     */
    public static JSONObject makeQueryLogRequestDetail(String userKey, boolean includeDeleted,
                                                       boolean orderDesc, String lastRetrivedKey, int count) {
       int countvalue = 100;
        try {
            // A count of zero or below falls back to 100. For example, count 0 or -5 sends Count
            // 100, and count 20 sends Count 20.
            if (count > 0) {
                countvalue = count;
            }
            JSONObject detail = new JSONObject();
            detail.put("UserKey",userKey);
            detail.put("IncludeDeleted",includeDeleted);
            detail.put("OrderDesc",orderDesc);
            // Android's JSONObject.put removes a key when the value is null, so a null
            // lastRetrivedKey or userKey leaves that field out of the detail altogether.
            detail.put("LastRetrievedKey",lastRetrivedKey);
            detail.put("Count",countvalue);
            return detail;
        } catch (Exception e) {
            // On a JSONException the caller gets an empty object, so its RequestDetail then has
            // none of the paging fields.
            return new JSONObject();
        }
    }

    /**
     * Queries dose-log information for one patient over a time range. Unlike the paged queries, it
     * names the patient TargetUserKey and adds a Summary flag.
     */
    public static JsonObjectRequest queryDoseLogInfo(Context context, NetworkResponseInterface listener,
                                                      String userKey,String fromStamp,String toStamp,boolean summary) {
        JSONObject data = makeBasicRequestObject(context);
        Uri.Builder uri = getMethodUri(QUERY_DOSE_LOG_INFO);
        try {
            JSONObject requestDetail = new JSONObject();
            requestDetail.put(TARGET_USER_KEY, userKey);
            // The stamps are written as the strings given, with no parsing or formatting here, so
            // the caller must supply the form the server expects.
            requestDetail.put(FROM_STAMP, fromStamp);
            requestDetail.put(TO_STAMP,toStamp);
            requestDetail.put(SUMMARY, summary);

            data.put("RequestDetail", requestDetail);
        } catch (Exception e) {
        }
        // The request from the factory is returned, the only method in this class to do so;
        // userKey is the extra argument after the tag.
        JsonObjectRequest jsonObjectRequest = RequestFactory.makeObjectRequest(context,
                com.android.volley.Request.Method.POST, uri.toString(), data, listener, TAG_QUERY_DOSE_LOG_INFO, userKey, null);
        return jsonObjectRequest;
    }

    /**
     * Posts the shared paging detail plus DrugRemindKey to QueryDrugRemind; lastRetrivedKey is the
     * extra factory argument.
     */
    public static void queryDrugRemind(Context context, NetworkResponseInterface listener,
                                                     String userKey,boolean includeDeleted,boolean orderDesc,
                                                     String lastRetrivedKey,String drugRemindKey,int count) {

        JSONObject data = makeBasicRequestObject(context);

        Uri.Builder uri = getMethodUri(QUERY_DRUG_REMIND);

        // The count is defaulted to 100 here before the helper runs, so the helper always gets a
        // positive value and keeps it. For example, count -1 becomes 100 at this step.
        int countvalue = 100;
        if(count>0){
            countvalue = count;
        }
        try {
            JSONObject requestDetail = makeQueryLogRequestDetail(userKey,
                    includeDeleted,
                    orderDesc,
                    lastRetrivedKey,
                    countvalue);

            // DrugRemindKey is added after the helper returns, so it sits beside the paging
            // fields; a null key is dropped by put.
            requestDetail.put(DRUG_REMIND_KEY, drugRemindKey);

            data.put("RequestDetail", requestDetail);

        } catch (Exception e) {
        }

        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_QUERY_DRUG_REMIND,lastRetrivedKey,null);
    }

    /**
     * Builds the same body as queryDrugRemind, paging fields plus DrugRemindKey, but posts it to
     * QueryDoseLogs under its own tag.
     */
    public static void queryDoseLogs(Context context, NetworkResponseInterface listener,
                                                     String userKey,boolean includeDeleted,boolean orderDesc,
                                                     String lastRetrivedKey,String drugRemindKey,int count) {

        JSONObject data = makeBasicRequestObject(context);

        Uri.Builder uri = getMethodUri(QUERY_DOSE_LOGS);
        int countvalue = 100;
        if(count>0){
            countvalue = count;
        }
        try {
            JSONObject requestDetail = makeQueryLogRequestDetail(userKey,
                    includeDeleted,
                    orderDesc,
                    lastRetrivedKey,
                    countvalue);

            // If the helper returned an empty object after a failure, this key is the only field
            // left in RequestDetail.
            requestDetail.put(DRUG_REMIND_KEY,drugRemindKey);

            data.put("RequestDetail", requestDetail);

        } catch (Exception e) {
        }

        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_QUERY_DOSE_LOGS,lastRetrivedKey,null);
    }

    /**
     * Paged blood-sugar query. The helper alone builds RequestDetail, applying the 100 default for
     * a count of zero or below. The log queries below follow the same shape and differ only in the
     * method name and tag.
     */
    public static void queryBloodSugarLogEx(Context context, NetworkResponseInterface listener,
                                             String userKey,boolean includeDeleted,boolean orderDesc,
                                             String lastRetrivedKey,int count) {

        JSONObject data = makeBasicRequestObject(context);

        Uri.Builder uri = getMethodUri(QUERY_BLOOD_SUGAR_LOG_EX);
        try {
            JSONObject requestDetail = makeQueryLogRequestDetail(userKey,
                                                includeDeleted,
                                                orderDesc,
                                                lastRetrivedKey,
                                                count);

            data.put("RequestDetail", requestDetail);

        } catch (Exception e) {
        }

        // lastRetrivedKey is handed to the factory after the tag as well as being written into the
        // body as LastRetrievedKey.
        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_QUERY_BLOOD_SUGAR_LOG_EX,lastRetrivedKey,null);
    }

    /**
     * Paged blood-pressure query. For example, orderDesc true and count 0 send OrderDesc true and
     * Count 100.
     */
    public static void queryBloodPressureLog(Context context, NetworkResponseInterface listener,
                                                            String userKey,boolean includeDeleted,boolean orderDesc,
                                                            String lastRetrivedKey,int count) {

        JSONObject data = makeBasicRequestObject(context);

        Uri.Builder uri = getMethodUri(QUERY_BLOOD_PRESSURE_LOG);
        try {
            JSONObject requestDetail = makeQueryLogRequestDetail(userKey,
                    includeDeleted,
                    orderDesc,
                    lastRetrivedKey,
                    count);

            data.put("RequestDetail", requestDetail);

        } catch (Exception e) {
        }

        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_QUERY_BLOOD_PRESSURE_LOG,lastRetrivedKey,null);
    }

    /**
     * Paged meal-log query posted to QueryMealLog; the body has exactly the helper's fields.
     */
    public static void queryMealLog(Context context, NetworkResponseInterface listener,
                                                            String userKey,boolean includeDeleted,boolean orderDesc,
                                                            String lastRetrivedKey,int count) {

        JSONObject data = makeBasicRequestObject(context);

        Uri.Builder uri = getMethodUri(QUERY_MEAL_LOG);
        try {
            JSONObject requestDetail = makeQueryLogRequestDetail(userKey,
                    includeDeleted,
                    orderDesc,
                    lastRetrivedKey,
                    count);

            data.put("RequestDetail", requestDetail);

        } catch (Exception e) {
        }

        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_QUERY_MEAL_LOG,lastRetrivedKey,null);
    }

    /**
     * Paged exercise query; the endpoint string is QueryBodyExercise.
     */
    public static void queryBodyExercise(Context context, NetworkResponseInterface listener,
                                                                String userKey,boolean includeDeleted,boolean orderDesc,
                                                                String lastRetrivedKey,int count) {

        JSONObject data = makeBasicRequestObject(context);

        Uri.Builder uri = getMethodUri(QUERY_BODY_EXERCISE_LOG);
        try {
            JSONObject requestDetail = makeQueryLogRequestDetail(userKey,
                    includeDeleted,
                    orderDesc,
                    lastRetrivedKey,
                    count);

            data.put("RequestDetail", requestDetail);

        } catch (Exception e) {
        }

        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_QUERY_BODY_EXERCISE_LOG,lastRetrivedKey,null);
    }

    /**
     * Paged fever-log query posted to QueryFeverLog.
     */
    public static void queryFeverLog(Context context, NetworkResponseInterface listener,
                                                                String userKey,boolean includeDeleted,boolean orderDesc,
                                                                String lastRetrivedKey,int count) {

        JSONObject data = makeBasicRequestObject(context);

        Uri.Builder uri = getMethodUri(QUERY_FEVER_LOG);
        try {
            JSONObject requestDetail = makeQueryLogRequestDetail(userKey,
                    includeDeleted,
                    orderDesc,
                    lastRetrivedKey,
                    count);

            data.put("RequestDetail", requestDetail);

        } catch (Exception e) {
        }

        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_QUERY_FEVER_LOG,lastRetrivedKey,null);
    }

    /**
     * Paged body-weight query posted to QueryBodyWeightLog; includeDeleted is sent as given, with
     * no default.
     */
    public static void queryBodyWeightLog(Context context, NetworkResponseInterface listener,
                                                                 String userKey,boolean includeDeleted,boolean orderDesc,
                                                                 String lastRetrivedKey,int count) {

        JSONObject data = makeBasicRequestObject(context);

        Uri.Builder uri = getMethodUri(QUERY_BODY_WEIGHT_LOG);
        try {
            JSONObject requestDetail = makeQueryLogRequestDetail(userKey,
                    includeDeleted,
                    orderDesc,
                    lastRetrivedKey,
                    count);

            data.put("RequestDetail", requestDetail);

        } catch (Exception e) {
        }

        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_QUERY_BODY_WEIGHT_LOG,lastRetrivedKey,null);
    }

    /**
     * Paged lab-test query posted to QueryLabTestLog.
     */
    public static void queryLabTestLog(Context context, NetworkResponseInterface listener,
                                                                 String userKey,boolean includeDeleted,boolean orderDesc,
                                                                 String lastRetrivedKey,int count) {

        JSONObject data = makeBasicRequestObject(context);

        Uri.Builder uri = getMethodUri(QUERY_LAB_TEST_LOG);
        try {
            JSONObject requestDetail = makeQueryLogRequestDetail(userKey,
                    includeDeleted,
                    orderDesc,
                    lastRetrivedKey,
                    count);

            data.put("RequestDetail", requestDetail);

        } catch (Exception e) {
        }

        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_QUERY_LAB_TEST_LOG,lastRetrivedKey,null);
    }

    /**
     * Paged survey query posted to QuerySurveyLogWithAdvice.
     */
    public static void querySurveyLogWithAdvice(Context context, NetworkResponseInterface listener,
                                                                 String userKey,boolean includeDeleted,boolean orderDesc,
                                                                 String lastRetrivedKey,int count) {

        JSONObject data = makeBasicRequestObject(context);

        Uri.Builder uri = getMethodUri(QUERY_SURVEY_LOG_WITH_ADVICE);
        try {
            JSONObject requestDetail = makeQueryLogRequestDetail(userKey,
                    includeDeleted,
                    orderDesc,
                    lastRetrivedKey,
                    count);

            data.put("RequestDetail", requestDetail);

        } catch (Exception e) {
        }

        // The tag constant is TAG_TAG_QUERY_SURVEY_LOG_WITH_ADVICE, but its string value carries a
        // single TAG_ prefix.
        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_TAG_QUERY_SURVEY_LOG_WITH_ADVICE,lastRetrivedKey,null);
    }

    /**
     * Paged symptom query posted to QuerySymptomLog.
     */
    public static void querySymptomLog(Context context, NetworkResponseInterface listener,
                                                                 String userKey,boolean includeDeleted,boolean orderDesc,
                                                                 String lastRetrivedKey,int count) {

        JSONObject data = makeBasicRequestObject(context);

        Uri.Builder uri = getMethodUri(QUERY_SYMPTOM_LOG);
        try {
            JSONObject requestDetail = makeQueryLogRequestDetail(userKey,
                    includeDeleted,
                    orderDesc,
                    lastRetrivedKey,
                    count);

            data.put("RequestDetail", requestDetail);

        } catch (Exception e) {
        }

        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_QUERY_SYMPTOM_LOG,lastRetrivedKey,null);
    }

    /**
     * Asks for record counts over a time range for one user. The user is written as UserKey here,
     * unlike TargetUserKey in queryDoseLogInfo, and userKey is also the extra factory argument.
     */
    public static void getSummaryLogRecordCount(Context context, NetworkResponseInterface listener,
                                                String userKey,String fromStamp,String toStamp) {

        JSONObject data = makeBasicRequestObject(context); //还得基本参数

        Uri.Builder uri = getMethodUri(GET_SUMMARY_LOG_RECORD_COUNT);
        try {
            JSONObject requestDetail = new JSONObject();
            requestDetail.put("UserKey",userKey);
            requestDetail.put("FromStamp",fromStamp);
            requestDetail.put("ToStamp", toStamp);

            data.put("RequestDetail", requestDetail);
        } catch (Exception e) {
        }

        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST,
                uri.toString(), data, listener,TAG_GET_SUMMARY_LOG_RECORD_COUNT,userKey,null);
    }


}
