/*
 * Builds Volley POST requests that update a doctor's profile and look up professional jobs and
 * titles. Each builder starts from the shared base request object and adds a RequestDetail object
 * holding the call's own fields. The public string constants are the JSON keys and server method
 * names these builders use. updateDoctorProfile turns its Location, DetailedHospitalInfo and
 * Department arguments into nested JSON through the three toJson helpers, and each helper returns
 * null for a null input so that part is left out of the body. The two lookup builders target the
 * same server method and differ only in their tag and in whether a Job field is sent.
 */
package com.rennotia.healthcenter.network.requests.doctor;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.model.Department;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.GeographyInfo;
import com.rennotia.healthcenter.net.bean.health.model.Location;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.network.requests.BaseRequest;
import com.rennotia.healthcenter.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorRequests extends BaseRequest {
    /**
     * Server method names, passed to getMethodUri to form each request's URL.
     */
    public static final String METHOD_UPDATE_DOCTOR_PROFILE = "UpdateDoctorProfile";
    public static final String METHOD_GET_DOCTOR_PROFESSIONAL_TITLE = "GetDoctorProfessionalTitle";

    /**
     * Tags handed to RequestFactory with each request; the two lookup builders share one server
     * method but use separate tags.
     */
    public static final String TAG_UPDATE_DOCTOR_PROFILE = "TAG_UPDATE_DOCTOR_PROFILE";
    public static final String TAG_GET_DOCTOR_PROFESSIONAL_JOB = "TAG_GET_DOCTOR_PROFESSIONAL_JOB";
    public static final String TAG_GET_DOCTOR_PROFESSIONAL_JOB_TITLE = "TAG_GET_DOCTOR_PROFESSIONAL_JOB_TITLE";

    /**
     * JSON keys written into RequestDetail by the profile and lookup builders below.
     */
    public static final String BACKGROUND = "Background";
    public static final String DOCTOR_PROFESSIONAL_TITLE_ENUM = "DoctorProfessionalTitleEnum";
    public static final String PROFESSIONAL_TITLE = "ProfessionalTitle";
    public static final String PROFESSIONAL_FIELD_DESCRIPTION = "ProfessionnalFieldDescription";
    public static final String JOB = "Job";
    public static final String SPECIALTY = "Specialty";
    public static final String LOCATION = "Location";
    public static final String HOSPITAL = "Hospital";
    public static final String DEPARTMENT = "Department";

    /**
     * Keys for the nested location object and its Geography sub-object.
     */
    public static final String STREET = "Street";
    public static final String GEOGRAPHY = "Geography";
    public static final String GEOGRAPHY_TIER_KEY = "GeographyTierKey";
    public static final String ZIPCODE = "ZipCode";

    public static final String COUNTY = "County";
    public static final String POST_CODE = "PostCode";
    public static final String DISTRICT = "District";
    public static final String COUNTRY = "Country";
    public static final String TEL_CODE = "TelCode";
    public static final String CITY = "City";
    public static final String STATES = "States";

    /**
     * Keys for the nested department object.
     */
    public static final String PARENT_KEY = "ParentKey";
    public static final String DISPLAY_NAME = "DisplayName";

    /**
     * Builds the profile update request and returns null only when context is null. Scalar
     * arguments are written as given, with gender sent as a number. org.json removes the key for
     * any null value, so a null middle name, for example, is left out rather than sent as JSON
     * null.
     */
    public static JsonObjectRequest updateDoctorProfile(Context context,
                                                        NetworkResponseInterface responseInterface,
                                                        String key,
                                                        String firsrName,
                                                        String middleName,
                                                        String lastName,
                                                        String background,
                                                        String professionalTitle,
                                                        String professionalFieldDescription,
                                                        String job,
                                                        String speciality,
                                                        int gender,
                                                        String birthday,
                                                        Location location,
                                                        DetailedHospitalInfo hospital,
                                                        Department department) {
        JsonObjectRequest result = null;
        if (context == null) {
            return result;
        }

        // RequestDetail is attached only after every field is set, so an exception part way
        // through the try block leaves the body with just the base fields.
        JSONObject requestBody = makeBasicRequestObject(context);
        try {
            JSONObject requestBodyParam = new JSONObject();
            requestBodyParam.put("UserKey", key);
            requestBodyParam.put("FirstName", firsrName);
            requestBodyParam.put("MiddleName", middleName);
            requestBodyParam.put("LastName", lastName);
            requestBodyParam.put(BACKGROUND, background);
            requestBodyParam.put(PROFESSIONAL_TITLE, professionalTitle);
            requestBodyParam.put(PROFESSIONAL_FIELD_DESCRIPTION, professionalFieldDescription);
            requestBodyParam.put("JobTitle", job);
            requestBodyParam.put(SPECIALTY, speciality);
            requestBodyParam.put("Gender", gender);
            requestBodyParam.put("Birthday", birthday);
            // Each helper returns null for a null argument, and putting null drops the key, so a
            // missing location, hospital or department is left out of the body instead of sent
            // empty.
            JSONObject locationObj = toJsonLocationInfo(location);
            requestBodyParam.put(LOCATION, locationObj);
            JSONObject hospitalObj = toJsonHospitalInfo(hospital);
            requestBodyParam.put(HOSPITAL, hospitalObj);
            JSONObject departmentObj = toJsonDepartment(department);
            requestBodyParam.put(DEPARTMENT, departmentObj);
            requestBody.put("RequestDetail", requestBodyParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("request", requestBody.toString());
        // The request is built even if filling the body threw, so the server then gets whatever
        // fields were already in place.
        result = RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getMethodUri(METHOD_UPDATE_DOCTOR_PROFILE)
                        .toString(), requestBody, responseInterface, TAG_UPDATE_DOCTOR_PROFILE, null);
        return result;

    }

    /**
     * Writes Street, Key, GeographyTierKey and ZipCode at the top level and puts the geography
     * fields in a nested Geography object. Returns null for a null location. When getGeography()
     * is null, Geography is still sent, as an empty object.
     */
    public static JSONObject toJsonLocationInfo(Location location) {
        if (location == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        // On a JSONException filling stops, but the partly filled object is returned rather than
        // null; the other helpers do the same.
        try {
            obj.put(STREET, location.getStreet());
            JSONObject geographyObj = new JSONObject();
            GeographyInfo geography = location.getGeography();
            if (geography != null) {
                geographyObj.put(STREET, geography.getStreet());
                geographyObj.put("Key", geography.getKey());
                geographyObj.put(COUNTY, geography.getCounty());
                geographyObj.put(DISTRICT, geography.getDistrict());
                geographyObj.put(POST_CODE, geography.getPostCode());
                geographyObj.put(COUNTRY, geography.getCountry());
                geographyObj.put(TEL_CODE, geography.getTelCode());
                geographyObj.put(CITY, geography.getCity());
                geographyObj.put(STATES, geography.getStates());
            }
            obj.put(GEOGRAPHY, geographyObj);
            obj.put("Key", location.getKey());
            obj.put(GEOGRAPHY_TIER_KEY, location.getGeographyTierKey());
            obj.put(ZIPCODE, location.getZipCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Copies each DetailedHospitalInfo getter into a flat JSON object under fixed keys. Returns
     * null for a null hospital, and any getter that returns null leaves its key out.
     */
    public static JSONObject toJsonHospitalInfo(DetailedHospitalInfo hospital) {
        if (hospital == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("Address", hospital.getAddress());
            obj.put("CharacterSearchTerm", hospital.getCharacterSearchTerm());
            obj.put("CityKey", hospital.getCityKey());
            obj.put("Contacts", hospital.getContacts());
            obj.put("CountryKey", hospital.getCountryKey());
            obj.put("CultureInfo", hospital.getCultureInfo());
            obj.put("DistrictKey", hospital.getDistrictKey());
            obj.put("GeographyTierKey", hospital.getGeographyTierKey());
            obj.put("Key", hospital.getKey());
            obj.put("Level", hospital.getLevel());
            obj.put("Name", hospital.getName());
            obj.put("Operator", hospital.getOperator());
            obj.put("Ownership", hospital.getOwnership());
            obj.put("PostCode", hospital.getPostCode());
            obj.put("ProvinceKey", hospital.getProvinceKey());
            obj.put("SegmentKey", hospital.getSegmentKey());
            obj.put("Telephone", hospital.getTelephone());
            obj.put("ThirdPartyIdentity", hospital.getThirdPartyIdentity());
            obj.put("Website", hospital.getWebsite());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Maps a Department to ParentKey, DisplayName and Key. Returns null for a null department,
     * which updateDoctorProfile then leaves out of the body.
     */
    public static JSONObject toJsonDepartment(Department department) {
        if (department == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put(PARENT_KEY, department.getParentKey());
            obj.put(DISPLAY_NAME, department.getDisplayName());
            obj.put("Key", department.getKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * To get Doctor professional job list by given cultureCode and job type.
     */
    public static JsonObjectRequest getDoctorProfessionalJob(Context context, NetworkResponseInterface responseInterface, String cultureCode, int doctorJobType) {
        // Stays null when context is null, so callers must check it.
        JsonObjectRequest result = null;
        if (context != null) {
            JSONObject requestBody = makeBasicRequestObject(context);
            JSONObject requestBodyParam = new JSONObject();
            try {
                // Sends the culture code and job type with no Job field; for example, cultureCode
                // en-US and type 1 give RequestDetail {CultureCode: en-US,
                // DoctorProfessionalTitleEnum: 1}.
                requestBodyParam.put("CultureCode", cultureCode);
                requestBodyParam.put(DOCTOR_PROFESSIONAL_TITLE_ENUM, doctorJobType);
                requestBody.put("RequestDetail", requestBodyParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("request", requestBody.toString());
            // Targets the same server method as getDoctorProfessionalJobTitle; only this tag and
            // the absent Job field set the two requests apart.
            result = RequestFactory.makeObjectRequest(context, Request.Method.POST,
                    getMethodUri(METHOD_GET_DOCTOR_PROFESSIONAL_TITLE)
                            .toString(), requestBody, responseInterface, TAG_GET_DOCTOR_PROFESSIONAL_JOB, null);
        }
        return result;
    }

    /**
     * To get Doctor professional job title list by given cultureCode,job type and job.
     */
    public static JsonObjectRequest getDoctorProfessionalJobTitle(Context context, NetworkResponseInterface responseInterface, String cultureCode, int doctorJobType, String job) {
        // Null when context is null, like the job lookup.
        JsonObjectRequest result = null;
        if (context != null) {
            JSONObject requestBody = makeBasicRequestObject(context);
            JSONObject requestBodyParam = new JSONObject();
            try {
                requestBodyParam.put("CultureCode", cultureCode);
                requestBodyParam.put(DOCTOR_PROFESSIONAL_TITLE_ENUM, doctorJobType);
                // Job is the only body field this lookup adds over getDoctorProfessionalJob. A
                // null job removes the key, which makes the two bodies identical.
                requestBodyParam.put(JOB, job);
                requestBody.put("RequestDetail", requestBodyParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("request", requestBody.toString());
            result = RequestFactory.makeObjectRequest(context, Request.Method.POST,
                    getMethodUri(METHOD_GET_DOCTOR_PROFESSIONAL_TITLE)
                            .toString(), requestBody, responseInterface, TAG_GET_DOCTOR_PROFESSIONAL_JOB_TITLE, null);
        }
        return result;
    }
}
