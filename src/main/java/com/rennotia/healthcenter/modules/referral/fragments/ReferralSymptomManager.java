/*
 * View callbacks for the symptom screen: one receives the photo bitmaps, the other receives the
 * referral whose details are shown.
 */
package com.rennotia.healthcenter.modules.referral.fragments;

import android.graphics.Bitmap;

import com.rennotia.healthcenter.net.bean.health.model.ReferralInfo;

import java.util.ArrayList;

public interface ReferralSymptomManager {

    void uploadPictures(ArrayList<Bitmap> localImages);
    void setReferralInfo(ReferralInfo referralInfo);

}
