/*
 * Builds the shared parts of calls to the older service endpoint. A subclass calls getMethodUri
 * with a method name to get the URL, then makeBasicRequestObject to get a JSON envelope holding
 * the agent and the session, adds its own RequestDetail object, and hands both to RequestFactory.
 * The session part is read from stored preferences on each call, so it reflects whatever session
 * is saved at that moment. The string constants are the JSON key names that the request classes
 * share.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;

import org.json.JSONObject;

@Deprecated
public class BaseRequest {
    /**
     * Computed once when the class is initialized, so a base URL that changes later at run time is
     * not picked up here.
     */
    public static final String ROOT_API = Protocols.getBaseUrl() + "/Service.ashx";

    /**
     * Keys of the envelope itself are protected, for subclasses only; the field keys below are
     * public and can be used outside the request classes.
     */
    protected static final String SESSION_INFO = "SessionInfo";
    protected static final String TOKEN = "Token";
    protected static final String SOURCE_TYPE = "SourceType";
    protected static final String REQUEST_DETAIL = "RequestDetail";
    protected static final String AGENT = "Agent";
    protected static final String USER_KEY = "UserKey";
    protected static final String SOURCE = "Source";

    public static final String ORDER_DESC = "OrderDesc";
    public static final String KEY_WORD = "Keyword";
    public static final String TAG = "Tag";
    public static final String STATE = "State";
    public static final String NAME = "Name";
    public static final String CREATED_STAMP = "CreatedStamp";
    public static final String LAST_UPDATED_STAMP = "LastUpdatedStamp";
    public static final String GENDER = "Gender";
    public static final String TYPE = "Type";
    public static final String PROGRAM_KEY_LIST = "ProgramKeyList";
    public static final String INCLUDE_DELETED = "IncludeDeleted";
    public static final String DOCTOR_KEY = "DoctorKey";
    public static final String PATIENT_KEY = "PatientKey";
    public static final String AGE = "Age";
    public static final String LATEST_LOG_APP = "LatestLogApp";
    public static final String IS_MAIN = "IsMain";
    public static final String FROM = "From";
    public static final String TO = "To";
    public static final String COUNT = "Count";
    public static final String DISEASE_ID_LIST = "DiseaseIdList";

    public static final String COUNTRY_KEY = "CountryKey";
    public static final String LAST_RETRIEVED_KEY = "LastRetrievedKey";

    public static final String CELL_PHONE = "Cellphone";
    public static final String LAND_LINE = "LandLine";
    public static final String DISPLAY_NAME = "DisplayName";
    public static final String FIRST_NAME = "FirstName";
    public static final String MIDDLE_NAME = "MiddleName";
    public static final String LAST_NAME = "LastName";
    public static final String EMAIL_ADDRESS = "EmailAddress";
    public static final String BIRTHDAY = "Birthday";
    public static final String BODY_HEIGHT = "BodyHeight";
    public static final String AVATAR_CODE = "AvatarCode";
    public static final String AVATAR_URL = "AvatarURL";
    public static final String PASS_WORD = "Password";
    public static final String REGISTER_FROM = "RegisterFrom";

    //Constants
    protected static final String APPLICATION = "Application";
    protected static final String ACCEPT = "Accept";
    protected static final String CULTURE_CODE = "CultureCode";
    protected static final String CULTURE_INFO = "CultureInfo";
    protected static final String MODULE = "Module";
    protected static final String IDENTITY = "Identity";
    public static final String CONTENT = "Content";
    protected static final String VALUE = "Value";
    protected static final String DETAIL = "Detail";
    protected static final String VALUE_DELETED = "ValueDeleted";
    protected static final String KEY = "Key";
    public static final String JOB_TITLE = "JobTitle";
    protected static final String FUNCTIONAL_ROLE = "FunctionalRole";
    public static final String DEVICE_ID = "DeviceId";

    @Deprecated
    protected static Uri.Builder getMethodUri(String methodName) {
        // Turns ROOT_API into a URL with two query parameters, e.g. methodName "CancelOrder" gives
        // ".../Service.ashx?service=HealthService&method=CancelOrder", with the values encoded by
        // appendQueryParameter. The builder is returned unbuilt, so a caller could add more
        // parameters before calling toString.
        Uri baseUri = Uri.parse(BaseRequest.ROOT_API);
        Uri.Builder uriBuilder = baseUri.buildUpon();
        uriBuilder.appendQueryParameter("service", "HealthService");
        uriBuilder.appendQueryParameter("method", methodName);
        return uriBuilder;
    }

    @Deprecated
    protected static JSONObject makeSessionObject(Context context) {
        JSONObject sessionObject = new JSONObject();
        try {
            // If the stored session is null, or any put throws, the catch stops filling at that
            // point and the partly filled object is still returned.
            SessionInfo sessionInfo = SharedPreferencesUtil.getSessionInfo(context);
            sessionObject.put(TOKEN, sessionInfo.getToken());
            sessionObject.put(USER_KEY, sessionInfo.getUserKey());
            // The culture code comes from the device language through Utils, not from the saved
            // session.
            sessionObject.put(CULTURE_CODE, Utils.getLocalLanguage());
            sessionObject.put(SOURCE_TYPE, sessionInfo.getSourceType());
        } catch (Exception e) {

        }
        return sessionObject;
    }

    @Deprecated
    protected static JSONObject makeBasicRequestObject(Context context) {
        // Result shape: {"Agent": Common.AGENT, "SessionInfo": {Token, UserKey, CultureCode,
        // SourceType}}; callers add RequestDetail themselves.
        JSONObject basicObject = new JSONObject();
        try {
            basicObject.put(AGENT, Common.AGENT);
            // makeSessionObject catches its own exceptions, so this line gets an object, possibly
            // empty, rather than an exception.
            basicObject.put(SESSION_INFO, makeSessionObject(context));
        } catch (Exception e) {

        }
        return basicObject;
    }
}
