/*
 * Callbacks the bind-phone presenter uses to drive its screen: messages, the already-registered
 * dialog, login navigation, the countdown start and revealing input fields.
 */
package com.rennotia.healthcenter.modules.bind;

/**
 * 为自定义账号绑定手机号
 */
public interface BindPhoneNumber {

    void showInfo(String infoMessage);

    void showInfo(int message);

    void showLoginByCellphoneDialog();

    void jumpToLoginFragment();

    /**
     * 绑定成功
     */
    void onBindSuccess();

    void onGetPinCodeSuccess();

    void showPinCodeInput();

    void showPinCodeAndPasswordInput();

}
