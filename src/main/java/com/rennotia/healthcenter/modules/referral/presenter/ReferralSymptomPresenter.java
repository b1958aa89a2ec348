/*
 * Declares what the referral symptom screen needs: picture upload and loading the referral's base
 * information.
 */
package com.rennotia.healthcenter.modules.referral.presenter;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 功    能：处理转诊症状数据逻辑
 */
public interface ReferralSymptomPresenter {
    void uploadPictures(ArrayList<Bitmap> dataSource);

    void getReferralInfo(int referralKey);
}
