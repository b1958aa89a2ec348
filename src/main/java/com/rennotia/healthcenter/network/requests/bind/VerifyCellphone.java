/*
 * Builds a POST request to the VerifyCellphoneForBinding method. Its RequestDetail holds a nested
 * Cellphone object with number and country key, plus the device language as CultureCode; unlike
 * BindCellphone it carries no user key, code or password. RequestFactory produces the
 * JsonObjectRequest, and null is returned when context is null.
 */
package com.rennotia.healthcenter.network.requests.bind;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.network.requests.BaseRequest;
import com.rennotia.healthcenter.util.Utils;

import org.json.JSONObject;

/**
 * 手机验证
 */
public class VerifyCellphone extends BaseRequest{

    /**
     * 手机号
     **/
    public static final String PHONE_NUMBER = "PhoneNumber";
    /**
     * The endpoint path segment comes from this value, not from the class name.
     */
    public static final String VERIFY_CELLPHONE = "VerifyCellphoneForBinding";
    public static final String TAG_VERIFY_CELLPHONE = "TAG_VERIFY_CELLPHONE";
    public static final String LOGIN_IDENTITY = "LoginIdentity";
    public static final String CLIENT_VERSION = "ClientVersion";

    /**
     * @param context
     * @param listener
     * @param cellphoneNumber 绑定手机 输入手机号
     */
    public static JsonObjectRequest verifyCellphone(Context context,
                                                    NetworkResponseInterface listener,
                                                    GlobalCellphoneNumber cellphoneNumber) {
        JsonObjectRequest jsonObjectRequest = null;
        if (context != null) {
            JSONObject jsonRequest = makeBasicRequestObject(context);
            Uri.Builder builder = getMethodUri(VERIFY_CELLPHONE);

            JSONObject requestDetail = new JSONObject();
            JSONObject PhoneNumber = new JSONObject();
            try {
                // A null cellphoneNumber throws here; the swallowed exception leaves RequestDetail
                // unattached, yet the request is still built.
                PhoneNumber.put(PHONE_NUMBER, cellphoneNumber.getPhoneNumber());
                PhoneNumber.put("CountryKey", cellphoneNumber.getCountryKey());
                requestDetail.put("Cellphone", PhoneNumber);
                // CultureCode is whatever Utils.getLocalLanguage returns when the request is
                // built.
                requestDetail.put("CultureCode", Utils.getLocalLanguage());

                jsonRequest.put("RequestDetail", requestDetail);

            } catch (Exception e) {

            }
            Log.d("request", jsonRequest.toString());
            // Uses the RequestFactory overload with no extra tag argument, as BindCellphone does.
            jsonObjectRequest = RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
                    jsonRequest,
                    listener,
                    TAG_VERIFY_CELLPHONE,
                    null
            );

        }
        return jsonObjectRequest;
    }
}
