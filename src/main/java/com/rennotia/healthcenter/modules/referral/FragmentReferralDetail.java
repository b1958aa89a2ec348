/*
 * Restyles the referral detail screen for the patient's answer, after the base class has filled in
 * the referral, doctor and patient data. Accepted, rejected and cancelled referrals hide the
 * action buttons, show a status banner, and switch the text color and background. Patient-pending
 * only changes the hint text, and the doctor-side states leave the base layout untouched.
 */
package com.rennotia.healthcenter.modules.referral;

import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.referral.fragments.BaseFragmentReferralDetail;
import com.rennotia.healthcenter.net.bean.health.model.ReferralDetailInfo;

public class FragmentReferralDetail extends BaseFragmentReferralDetail {

    @Override
    protected void updateView() {
        super.updateView();
    }

    @Override
    public void setReferralAllInfo(ReferralStatusEnum status, ReferralDetailInfo referralInfo,
                                   ReferralDetailInfo doctorAInfo, ReferralDetailInfo doctorBInfo, ReferralDetailInfo patientInfo) {
        // The base call runs first so the shared fields are populated before the status-specific
        // text and styling override them.
        super.setReferralAllInfo(status, referralInfo, doctorAInfo, doctorBInfo, patientInfo);
        switch(status){
        // Doctor-side states, like None, which has no case, keep the base layout unchanged.
        case DoctorBPending:
                break;
            case DoctorBReject:

                break;
            case DoctorBExpired:
                break;
            case PatientPending:
                tvResutHint.setText(R.string.str_referral_result_hint);
                break;
            case PatientAccept:
                tvLeftTime.setText(R.string.str_referral_accept);
                tvResutHint.setText(R.string.str_referral_succeed);
                layoutReferralStatus.setVisibility(View.VISIBLE);
                layoutBtn.setVisibility(View.GONE);
                tvReferralStatus.setText(R.string.str_referral_accept);
                tvReferralStatus.setTextColor(res.getColor(R.color.library_knowledge_color));
                bgReferralDetail.setBackground(res.getDrawable(R.drawable.bg_referral_detail_accpet));
                break;
            // Reject and cancel fall through to one branch, so the patient sees the same cancelled
            // text, red status color and cancel background for both.
            case PatientReject:
            case PatientCancel:
                tvLeftTime.setText(R.string.str_referral_cancel);
                tvResutHint.setText(R.string.str_referral_status_cancel);
                layoutReferralStatus.setVisibility(View.VISIBLE);
                layoutBtn.setVisibility(View.GONE);
                tvReferralStatus.setText(R.string.str_referral_cancel);
                tvReferralStatus.setTextColor(res.getColor(R.color.red));
                bgReferralDetail.setBackground(res.getDrawable(R.drawable.bg_referral_detail_cancel));
                break;
        }
    }
}
