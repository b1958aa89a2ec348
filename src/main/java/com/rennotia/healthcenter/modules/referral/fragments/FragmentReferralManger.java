/*
 * Operations of a referral detail view: show remaining time in minutes, reload by referral id,
 * receive the full referral data with its status, and react to a successful status update.
 */
package com.rennotia.healthcenter.modules.referral.fragments;

import com.rennotia.healthcenter.modules.referral.ReferralStatusEnum;
import com.rennotia.healthcenter.net.bean.health.model.ReferralDetailInfo;

public interface FragmentReferralManger {

    void updateLeftTime(int minute);
    void getReferralInfo(int referralId);
    void setReferralAllInfo(ReferralStatusEnum status, ReferralDetailInfo referralInfo,
                                   ReferralDetailInfo doctorAInfo, ReferralDetailInfo doctorBInfo,
                                   ReferralDetailInfo patientInfo);
    void updateReferralStatusSucceed();
}
