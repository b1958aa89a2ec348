/*
 * Three registration calls as POST requests: phone verification, registration by phone, and
 * invite-code checking. Each builds its body from a new JSONObject with Agent at the top level and
 * a RequestDetail. Each returns the JsonObjectRequest, or null when context is null.
 * verifyCellphone and registerByCellphoneEx send the same nested Cellphone object, and
 * registration also carries VerificationCode and InvitationCode fields.
 */
package com.rennotia.healthcenter.network.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactory;
import com.rennotia.healthcenter.util.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationRequests extends BaseRequest {
    /** Method names for registration requests. */
    public static final String METHOD_VERIFY_CELLPHONE = "VerifyCellphone";
    public static final String METHOD_CHECK_INVITE_CODE = "CheckInviteCode";
    public static final String METHOD_REGISTER_BY_CELLPHONEEX = "RegisterByCellphoneEx";

    /**
     * CELLPHONE names a nested object built from COUNTRYKEY and PHONENUMBER, not a plain string.
     */
    public static final String CELLPHONE = "Cellphone";
    public static final String COUNTRYKEY = "CountryKey";
    public static final String PHONENUMBER = "PhoneNumber";
    public static final String VERIFICATIONCODE = "VerificationCode";
    public static final String INVITATIONCODE = "InvitationCode";
    public static final String ISTRIAL = "IsTrial";

    /**
     * INVITECODE ("InviteCode") is used by checkInviteCode, while INVITATIONCODE
     * ("InvitationCode") is used by registration. The two keys are spelled differently.
     */
    public static final String INVITECODE = "InviteCode";

    /** Tags for registration requests. */
    public static final String TAG_VERIFY_CELLPHONE = "TAG_VERIFY_CELLPHONE";
    public static final String TAG_REGISTER_BY_CELLPHONEEX = "TAG_REGISTER_BY_CELLPHONEEX";
    public static final String TAG_CHECK_INVITE_CODE = "TAG_CHECK_INVITE_CODE";

    /**
     * 验证手机号
     *
     * @param context                  上下文函数
     * @param networkResponseInterface 接口
     * @param key                      密钥
     * @param cultureCode              语言类型
     * @param countryKey               key
     * @param phoneNum                 手机号
     */
    public static JsonObjectRequest verifyCellphone(Context context, NetworkResponseInterface networkResponseInterface,
                                                    String key, String cultureCode, String countryKey, String phoneNum) {
        JSONObject data = null;
        JsonObjectRequest jsonObjectRequest = null;

        if (context != null) {
            data = new JSONObject();
            JSONObject request = null;
            try {
                request = new JSONObject();
                // The phone number is nested. RequestDetail becomes {"CultureCode":…,
                // "Cellphone":{"CountryKey":…, "PhoneNumber":…}}.
                JSONObject cellPhone = new JSONObject();
                cellPhone.put(COUNTRYKEY, countryKey);
                cellPhone.put(PHONENUMBER, phoneNum);
                request.put("CultureCode", cultureCode);
                request.put(CELLPHONE, cellPhone);
                data.put("RequestDetail", request);
                // Key goes at the top level next to Agent, not inside RequestDetail. A null key is
                // left out by put.
                data.put("Key", key);
                data.put("Agent", Common.AGENT);
            } catch (Exception e) {
                // After printing, the request is still built. If the failure came before
                // RequestDetail was set, the body may lack the detail, Key and Agent.
                e.printStackTrace();
            }

            jsonObjectRequest = RequestFactory.makeObjectRequest(
                    context,
                    Request.Method.POST,
                    getMethodUri(METHOD_VERIFY_CELLPHONE).toString(),
                    data,
                    networkResponseInterface,
                    TAG_VERIFY_CELLPHONE,
                    null);
        }
        // The result is null when context is null, so callers must check it before adding or
        // cancelling the request.
        return jsonObjectRequest;
    }

    /**
     * 手机注册
     *
     * @param context                  上下文函数
     * @param networkResponseInterface 接口
     * @param cultureCode              语言类型
     * @param countryKey               key
     * @param phoneNum                 手机号
     * @param clientVersion            版本号
     * @param deviveid                 id
     * @param verificationCode         验证代码
     * @param invitationCode           邀请码
     * @param loginIndetity            登陆身份
     * @param password                 密码
     * @param sourceType               来源类型
     * @param functionalRole           角色
     * @param state                    状态
     * @param isTrial                  是否试用
     */
    public static JsonObjectRequest  registerByCellphoneEx(Context context, NetworkResponseInterface networkResponseInterface,
                                                                 String cultureCode, String countryKey, String phoneNum,
                                                                 String clientVersion, String deviveid, String verificationCode,
                                                                 String invitationCode, String loginIndetity, String password,
                                                                int sourceType, int functionalRole, int state, int isTrial) {
        JsonObjectRequest jsonObjectRequest = null;

        if (context != null) {
            JSONObject data = new JSONObject();
            JSONObject request = new JSONObject();
            try {
                // Agent is set first, so a later failure in the detail still leaves Agent in the
                // body.
                data.put("Agent", Common.AGENT);

                JSONObject cellPhone = new JSONObject();
                cellPhone.put(COUNTRYKEY, countryKey);
                cellPhone.put(PHONENUMBER, phoneNum);
                request.put(CELLPHONE, cellPhone);
                request.put("ClientVersion", clientVersion);
                request.put("CultureCode", cultureCode);
                request.put("DeviceId", deviveid);
                request.put(VERIFICATIONCODE, verificationCode);
                request.put(INVITATIONCODE, invitationCode);


                // LoginIdentity and Password are placed into RequestDetail exactly as passed, with
                // no transformation in this method.
                request.put("LoginIdentity", loginIndetity);
                request.put("Password", password);
                request.put("SourceType", sourceType);
                request.put("FunctionalRole", functionalRole);
                request.put("State", state);
                // isTrial is an int rather than a boolean, so it is sent as a JSON number such as
                // 1, not true.
                request.put(ISTRIAL, isTrial);

                data.put("RequestDetail", request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonObjectRequest = RequestFactory.makeObjectRequest(
                    context,
                    Request.Method.POST,
                    getMethodUri(METHOD_REGISTER_BY_CELLPHONEEX).toString(),
                    data,
                    networkResponseInterface,
                    TAG_REGISTER_BY_CELLPHONEEX,
                    null);
        }
        return jsonObjectRequest;
    }

    /**
     * 校验邀请码
     *
     * @param inviteCode 邀请码
     */
    public static JsonObjectRequest checkInviteCode(Context context, NetworkResponseInterface networkResponseInterface,
                                                String inviteCode) {
        JsonObjectRequest jsonObjectRequest = null;

        if (context != null) {
            JSONObject data = new JSONObject();
            JSONObject request = new JSONObject();

            try {
                data.put("Agent", Common.AGENT);
                // The invite code goes under "InviteCode". A null inviteCode leaves RequestDetail
                // as an empty object.
                request.put(INVITECODE, inviteCode);
                data.put("RequestDetail", request);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The body contains only Agent and RequestDetail, with no basic request fields.
            jsonObjectRequest = RequestFactory.makeObjectRequest(
                    context,
                    Request.Method.POST,
                    getMethodUri(METHOD_CHECK_INVITE_CODE).toString(),
                    data,
                    networkResponseInterface,
                    TAG_CHECK_INVITE_CODE,
                    null);
        }
        return jsonObjectRequest;
    }


}
