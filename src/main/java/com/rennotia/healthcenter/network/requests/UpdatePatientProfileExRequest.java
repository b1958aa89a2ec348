/*
 * Builds a POST for UpdatePatientProfileEx that sends a patient profile and a user info record
 * together in one RequestDetail. setPatientProfileExRequest calls makePatientProfileObject, which
 * builds the surgery history and other disease arrays from the profile's lists, and
 * makeUserInfoObject, which copies user fields one by one. Each helper catches its own exceptions
 * and returns what it had built so far, so a failure part way gives a partial or empty object
 * rather than an error. With a null context no request is built and null is returned.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.model.DiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.SurgeryHistory;
import com.rennotia.healthcenter.net.bean.health.model.TimeBasedDiseaseItem;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Update user info and patient profile.
 */
public class UpdatePatientProfileExRequest extends BaseRequest {
   
    public static final String TAG_UPDATE_PATIENT_PROFILE_EX = "TAG_UPDATE_PATIENT_PROFILE_EX";
    
    public static final String UPDATE_PATIENT_PROFILE_EX = "UpdatePatientProfileEx";
    
    protected static final String PATIENT_PROFILE  = "PatientProfile";
    protected static final String OTHER_DISEASE = "OtherDisease";
    protected static final String USER_INFO  = "UserInfo";

    protected static final String DISEASE_ITEM = "DiseaseItem";
    protected static final String SURGERY_HISTORY = "SurgeryHistory";
    protected static final String SURGERY = "Surgery";
    protected static final String SURGERY_DATE = "SurgeryDate";
    protected static final String IS_TRIAL = "IsTrial";
    protected static final String TIME = "Time";


    public static JsonObjectRequest setPatientProfileExRequest
        (Context context, NetworkResponseInterface listener, PatientProfile patientProfile, GbiUserInfo userInfo) {
        JsonObjectRequest jsonObjectRequest = null;
        // A null context skips all building and returns null.
        if (context != null) {
            JSONObject jsonObject = makeBasicRequestObject(context);

            Uri.Builder builder = getMethodUri(UPDATE_PATIENT_PROFILE_EX);

            JSONObject requestDetail = new JSONObject();

            try {
                // A null patientProfile or userInfo makes the matching helper throw inside its own
                // try and return an empty object, so the request is still built.
                requestDetail.put(PATIENT_PROFILE, makePatientProfileObject(patientProfile));  
                requestDetail.put(USER_INFO, makeUserInfoObject(userInfo));

                jsonObject.put("RequestDetail", requestDetail);
            } catch (Exception e) {
            }

            jsonObjectRequest = RequestFactory.makeObjectRequest(context,
                Request.Method.POST, builder.toString(), jsonObject, listener, TAG_UPDATE_PATIENT_PROFILE_EX, null);
        }

        return jsonObjectRequest;
    }

    protected static JSONObject makePatientProfileObject(PatientProfile patientProfile) {
        JSONObject jsonObject = new JSONObject();

        try {
            // The surgery helper runs first; if the profile is null it throws here, and every
            // later field, including BodyHeight and Gender, is skipped.
            jsonObject.put(SURGERY_HISTORY, makeSurgerHistoryArray(patientProfile));   
            jsonObject.put("BodyHeight", patientProfile.getBodyHeight());
            jsonObject.put(OTHER_DISEASE, makeOtherDiseaseArray(patientProfile));
            jsonObject.put("Gender", patientProfile.getGender());
            jsonObject.put("UserKey", patientProfile.getUserKey()); 
        } catch (Exception e) {
        }

        return jsonObject;
    }

    protected static JSONArray makeSurgerHistoryArray(PatientProfile patientProfile) {
        // This line is outside the try, so a null profile throws to the caller, while a null list
        // throws inside the try and yields an empty array.
        ArrayList<SurgeryHistory> surgeryHistory = patientProfile.getSurgeryHistory();

        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < surgeryHistory.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                // Each surgery is written by its own toJson and parsed back, so it nests as an
                // object rather than a string; a failing entry ends the loop, so with three
                // entries and the second failing the array holds only the first.
                jsonObject.put(SURGERY, new JSONObject(surgeryHistory.get(i).getSurgery().toJson()));
                jsonObject.put(SURGERY_DATE, surgeryHistory.get(i).getSurgeryDate());

                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
        }

        return jsonArray;        
    }

    protected static JSONArray makeOtherDiseaseArray(PatientProfile patientProfile) {
        // As with surgeries, this read is outside the try, so a null profile throws to the caller
        // while a null list yields an empty array.
        ArrayList<TimeBasedDiseaseItem<DiseaseName>> otherDisease = patientProfile.getOtherDisease();
        JSONArray jsonArray = new JSONArray();

        try {
            // A failing entry stops the loop, keeping only the entries before it.
            for (int i = 0; i < otherDisease.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                // Each entry carries its disease item, as the bean writes itself, and its Time.
                jsonObject.put(DISEASE_ITEM, new JSONObject(otherDisease.get(i).getDiseaseItem().toJson()));
                jsonObject.put(TIME, otherDisease.get(i).getTime());
                
                jsonArray.put(jsonObject);    
            }
        } catch (Exception e) {
        }   
        return jsonArray;       
    }

    /**
     * Copies the user fields into a flat object under the server's key names; a null userInfo
     * throws on the first getter and returns an empty object, and a later failure keeps only the
     * fields already put.
     */
    protected static JSONObject makeUserInfoObject(GbiUserInfo userInfo) {
        JSONObject jsonObject = new JSONObject(); 

        try {
            jsonObject.put("MiddleName", userInfo.getMiddleName());
            jsonObject.put("Cellphone", userInfo.getCellphone());
            jsonObject.put("FunctionalRole", userInfo.getFunctionalRole());

            jsonObject.put(IS_TRIAL, userInfo.getIsTrial());
            jsonObject.put("Key", userInfo.getKey());
            jsonObject.put("EmailAddress", userInfo.getEmailAddress());
            jsonObject.put("AvatarCode", userInfo.getAvatarCode());

            jsonObject.put("LastName", userInfo.getLastName());
            jsonObject.put("Gender", userInfo.getGender());
            jsonObject.put("LandLine", userInfo.getLandLine());
            jsonObject.put("AvatarURL", userInfo.getAvatarURL());

            jsonObject.put("Birthday", userInfo.getBirthday());
            jsonObject.put("FirstName", userInfo.getFirstName());
            jsonObject.put("State", userInfo.getState());
            jsonObject.put("CultureInfo", userInfo.getCultureInfo());

            jsonObject.put("BodyHeight", userInfo.getBodyHeight());
            jsonObject.put("DisplayName", userInfo.getDisplayName());
            jsonObject.put("CreatedStamp", userInfo.getCreatedStamp());
            jsonObject.put("LastUpdatedStamp", userInfo.getLastUpdatedStamp());
        } catch (Exception e) {
        } 

        return jsonObject;
    }

}
