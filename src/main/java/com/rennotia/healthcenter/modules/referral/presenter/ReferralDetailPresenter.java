package com.rennotia.healthcenter.modules.referral.presenter;

import com.rennotia.healthcenter.net.bean.health.model.ReferralDetailInfo;

import java.util.List;

/**
 * 功    能：处理转诊详情数据逻辑
 */
public interface ReferralDetailPresenter {
    void getReferralDetailInfo(int referralKey);

    /**
     * Starts a countdown of the referral's remaining minutes, pushed to the view every minute, in
     * place of any countdown already running.
     */
    void updateLeftTime(ReferralDetailInfo referralDetailInfo);

    /**
     * Stops the countdown; the screen calls it when it is destroyed.
     */
    void stopLeftTime();

    void updateReferralStatus(int referralKey, String status);

    void createSystemMessageRequest(List<String> doctorKeyList, String messageKey, String title, String messageText);
}
