/*
 * Operations the bind-phone screen asks of its presenter: request a verification code for a
 * number, then bind it with code and password.
 */
package com.rennotia.healthcenter.modules.bind.presenters;

import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;

/**
 * 绑定手机号
 */
public interface BindPhonePresenter {

    void getBindPinCode(GlobalCellphoneNumber globalCellphoneNumber);

    void bindPhone(GlobalCellphoneNumber globalCellphoneNumber, String pinCode, String password);

}
