/*
 * Presenter that sends the verify and bind requests and turns each JSON reply into calls on the
 * BindPhoneNumber view. Replies arrive through onSuccess with a tag that names the request they
 * answer. A false IsSuccess goes to showException with the ExceptionInfo code; otherwise the
 * numeric Data field picks the view action. The number passed to bindPhone is kept so that a
 * successful bind can write it into the stored user info.
 */
package com.rennotia.healthcenter.modules.bind.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.modules.bind.BindPhoneNumber;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.bind.BindCellphone;
import com.rennotia.healthcenter.network.requests.bind.VerifyCellphone;
import com.rennotia.healthcenter.util.JsonUtils;
import com.rennotia.healthcenter.util.Md5Util;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindPhonePresenterImplementation implements BindPhonePresenter, NetworkResponseInterface {

    /**
     * Values of the verify reply's Data field; UNKNOWN_VERITY and any unlisted value match no
     * branch, so the user sees nothing.
     */
    private static final int UNKNOWN_VERITY = 0;
    private static final int CHECK_OK_VERITY = 1;
    private static final int ALREADY_BIND_OTHER_USER_VERITY = 2;
    private static final int INVALID_USER_VERITY = 3;

    /**
     * Values of the bind reply's Data field, numbered differently from the verify set; 0 and
     * unlisted values likewise lead to no view call.
     */
    private static final int INVALID_CODE_BIND = 2;
    private static final int ALREADY_BIND_OTHER_USER_BIND = 3;
    private static final int INVALID_USER_BIND = 4;
    private static final int EXPIRED_CODE_BIND = 5;
    private static final int UNKNOWN_BIND = 0;
    private static final int BIND_SUCCESS_BIND = 1;

    private Context context;

    private BindPhoneNumber bindPhoneNumber;

    /**
     * Set by bindPhone and read only when a bind reply reports success; a later bindPhone call
     * replaces it.
     */
    private GlobalCellphoneNumber wantToBindGlobalCellphoneNumber;

    public BindPhonePresenterImplementation(Context context, BindPhoneNumber bindPhoneNumber) {
        this.context = context;
        this.bindPhoneNumber = bindPhoneNumber;
    }

    @Override
    public void getBindPinCode(GlobalCellphoneNumber globalCellphoneNumber) {
        VerifyCellphone.verifyCellphone(context, this, globalCellphoneNumber);
    }

    @Override
    public void bindPhone(GlobalCellphoneNumber globalCellphoneNumber, String pinCode, String password) {

        wantToBindGlobalCellphoneNumber = globalCellphoneNumber;

        // Only the MD5 hash from Md5Util goes into the request, never the plain password.
        String m5Password = Md5Util.getMD5String(password);

        BindCellphone.bindCellphone(context, this, globalCellphoneNumber, pinCode, m5Password);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray data) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject data) {

        // Parsed before the tag check, so both request kinds share the same failure handling.
        boolean isSuccess = JsonUtils.getBoolean(data, "IsSuccess");

        // 错误信息
        JSONObject exceptionInfo = JsonUtils.getJsonObject(data, "ExceptionInfo");
        int code = JsonUtils.getInt(exceptionInfo, "Code");

        if (!isSuccess) { // 请求异常
            // The null VolleyError marks a failure the server reported; showException looks only
            // at the code.
            onError(tag, dataTag, code, null);
        } else {
            if (TextUtils.equals(tag, "TAG_VERIFY_CELLPHONE")) {
                // 检查是否能绑定成功
                int verifyCode = JsonUtils.getInt(data, "Data");
                // Success first starts the countdown, then reveals the code and password fields.
                if (verifyCode == CHECK_OK_VERITY) { // 返回可以获取验证码
                    bindPhoneNumber.onGetPinCodeSuccess();
                    bindPhoneNumber.showPinCodeAndPasswordInput();
                } else if (verifyCode == ALREADY_BIND_OTHER_USER_VERITY) { // 该号码已被绑定
                    bindPhoneNumber.showLoginByCellphoneDialog();
                } else if (verifyCode == INVALID_USER_VERITY) {
                    bindPhoneNumber.showInfo(R.string.invalid_user);
                }
            } else if (TextUtils.equals(tag, "TAG_BIND_CELLPHONE")) {
                // 绑定手机号
                int bindCode = JsonUtils.getInt(data, "Data");

                if (bindCode == BIND_SUCCESS_BIND) { // 绑定成功
                    // The stored profile takes the number saved by bindPhone, and
                    // SessionController stores it before the view finishes its activity.
                    GbiUserInfo gbiUserInfo = SharedPreferencesUtil.getUserInfo(context);
                    gbiUserInfo.setCellphone(wantToBindGlobalCellphoneNumber);
                    SessionController.updateUserInfo(context, gbiUserInfo);

                    bindPhoneNumber.onBindSuccess();
                    bindPhoneNumber.showInfo(R.string.bind_success);
                } else if (bindCode == INVALID_CODE_BIND) { // 验证码无效
                    bindPhoneNumber.showInfo(R.string.invalid_code);
                } else if (bindCode == ALREADY_BIND_OTHER_USER_BIND) { // 该号码已在其它用户处绑定
                    bindPhoneNumber.showLoginByCellphoneDialog();
                } else if (bindCode == INVALID_USER_BIND) { // 绑定用户错误
                    bindPhoneNumber.showInfo(R.string.invalid_user);
                } else if (bindCode == EXPIRED_CODE_BIND) {
                    bindPhoneNumber.showInfo(R.string.expired_code_bind);
                }
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String data) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseCode, VolleyError volleyError) {
        // Network errors and codes the server reports go through the same mapping.
        showException(responseCode);
    }

    public void showException(int statusCode) {
        // 102 and 103 have their own messages, 201 and 404 show nothing, and 401 and every other
        // code show the 401 message; for example, code 500 shows login_exception_toast_401.
        switch (statusCode) {
            case 102:
                bindPhoneNumber.showInfo(R.string.login_exception_toast_102);
                break;
            case 103:
                bindPhoneNumber.showInfo(R.string.AccountThere);
                break;
            case 201:
            case 404:
                break;
            case 401:
                bindPhoneNumber.showInfo(R.string.login_exception_toast_401);
                break;
            default:
                bindPhoneNumber.showInfo(R.string.login_exception_toast_401);
                break;
        }
    }
}
