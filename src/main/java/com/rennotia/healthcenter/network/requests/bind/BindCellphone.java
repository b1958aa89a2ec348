/*
 * Builds the BindCellphone POST request. Its RequestDetail holds a nested Cellphone object with
 * number and country key, the device language as CultureCode, the verification code, the stored
 * user key and a password. RequestFactory turns it into a JsonObjectRequest, and the method
 * returns null when context is null.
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
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;

import org.json.JSONObject;

/**
 * 手机绑定
 */
public class BindCellphone extends BaseRequest{

    public static final String PHONE_NUMBER = "PhoneNumber";
    public static final String VERIFY_CODE = "VerifyCode";
    public static final String PASSWORD = "Password";
    public static final String BIND_CELLPHONE = "BindCellphone";
    public static final String TAG_BIND_CELLPHONE = "TAG_BIND_CELLPHONE";

    /**
     * @param context
     * @param listener
     * @param cellphoneNumber 绑定手机 输入手机号
     * @param mobileVerifyCode 绑定手机 验证码
     * @param password 绑定手机新增 密码项
     */
    public static JsonObjectRequest bindCellphone(Context context,
                                                  NetworkResponseInterface listener,
                                                  GlobalCellphoneNumber cellphoneNumber,
                                                  String mobileVerifyCode,
                                                  String password){
        // Stays null and is returned as is when context is null.
        JsonObjectRequest jsonObjectRequest = null;
        if(context!=null){
            JSONObject jsonRequest = makeBasicRequestObject(context);
            Uri.Builder builder = getMethodUri(BIND_CELLPHONE);

            JSONObject requestDetail = new JSONObject();
            JSONObject phone = new JSONObject();
            try{
                // cellphoneNumber must be non-null; otherwise this first put throws, the exception
                // is swallowed, and the request is sent with no RequestDetail because that is
                // attached last.
                phone.put(PHONE_NUMBER,cellphoneNumber.getPhoneNumber());
                phone.put("CountryKey",cellphoneNumber.getCountryKey());
                requestDetail.put("Cellphone",phone);
                requestDetail.put("CultureCode", Utils.getLocalLanguage());
                requestDetail.put(VERIFY_CODE,mobileVerifyCode);
                // The user key is read from shared preferences rather than passed in; a null key
                // or null password drops that field.
                String UserKey = SharedPreferencesUtil.getUserKey(context);
                requestDetail.put("UserKey",UserKey);
                requestDetail.put(PASSWORD,password);

                jsonRequest.put("RequestDetail",requestDetail);
            }catch (Exception e){

            }

            // 请求体含密码和验证码，只记录请求地址
            Log.d("request", builder.toString());

            // This call uses the RequestFactory overload without the extra tag argument.
            jsonObjectRequest = RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
                    jsonRequest,
                    listener,
                    TAG_BIND_CELLPHONE,
                    null
            );

        }
        return jsonObjectRequest;
    }


}
