/*
 * Sends a POST to the SendSmsForDownloadApp method naming a phone number and an integer target
 * app. The number is split into country ISO code, phone number, area code and the stored country
 * key, nested under targetCellphone beside targetApp, and the whole detail sits under
 * RequestDetail in the shared basic request object. The body is written to the debug log before
 * RequestFactory builds the request, which is then returned to the caller.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * Send SMS to invite user to download app.
 */
public class SendSmsForDownloadAppRequest extends BaseRequest {

    public static final String REQUEST_TAG = "SendSmsForDownloadApp";    
    public static final String METHOD_NAME = "SendSmsForDownloadApp";
    
    public static final String TARGET_CELLPHONE = "targetCellphone";
    public static final String TARGET_APP = "targetApp";

    public static final String COUNTRY_ISO_2_CODE = "CountryISO2Code";
    public static final String PHONE_NUMBER = "PhoneNumber";
    public static final String AREA_CODE = "AreaCode";

    /**
     * These are the codes meant for targetApp; inviteUserByCellphone puts whatever int it is given
     * and does not check it against this list.
     */
    public static final int TARGET_APP_CODE_NONE = 0;
    public static final int TARGET_APP_CODE_JIBO = 1;
    public static final int TARGET_APP_CODE_REMOTE_ROUND = 2;
    public static final int TARGET_APP_CODE_HEALTH_CENTER = 3;
    public static final int TARGET_APP_CODE_TANG_BAN = 4;
    public static final int TARGET_APP_CODE_TANG_BAN_YI_SHENG = 5;
    public static final int TARGET_APP_CODE_HC_WEB_MOBILE = 6;
    public static final int TARGET_APP_CODE_TANG_BAN_WEB_MOBILE = 7;

      
    /**
     * Invite user by cellphone.
     */
    public static JsonObjectRequest inviteUserByCellphone
        (Context context, NetworkResponseInterface listener, GlobalCellphoneNumber cellphoneNumber,
         int targetApp, Object tag) {
        JSONObject parentObject = makeBasicRequestObject(context);

        // This object becomes RequestDetail, with the phone fields nested one level deeper under
        // targetCellphone.
        JSONObject jsonObject = new JSONObject();

        // Any failure while filling these objects is caught with nothing logged, and the request
        // is still built, possibly without RequestDetail.
        try {
            JSONObject childObject = new JSONObject();

            childObject.put(COUNTRY_ISO_2_CODE, cellphoneNumber.getCountryISO2Code());
            childObject.put(PHONE_NUMBER, cellphoneNumber.getPhoneNumber());
            // CountryKey is read from stored preferences through context, not from
            // cellphoneNumber, so it can differ from the number's own ISO code.
            childObject.put("CountryKey", SharedPreferencesUtil.getCountryKey(context));
            childObject.put(AREA_CODE, cellphoneNumber.getAreaCode());

            jsonObject.put(TARGET_CELLPHONE, childObject);
            jsonObject.put(TARGET_APP, targetApp);

            parentObject.put("RequestDetail", jsonObject);
        } catch (Exception e) {
        }

        Uri.Builder builder = getMethodUri(METHOD_NAME);
        // The full body is logged at debug level under REQUEST_TAG just before the request is
        // made.
        Log.d(REQUEST_TAG, NBSJSONObjectInstrumentation.toString(parentObject));
        JsonObjectRequest request = RequestFactory.makeObjectRequest(context,
            Request.Method.POST, builder.toString(), parentObject, listener, REQUEST_TAG, tag, null);

        // The same request that RequestFactory produced is handed back to the caller.
        return request;        
    }

      
}
