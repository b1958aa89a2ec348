/*
 * Screen side of the normal search: it supplies the keyword, shows or hides refreshing, receives
 * the three result lists together and shows error messages.
 */
package com.rennotia.healthcenter.activity;

import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

import java.util.ArrayList;

public interface NormalSearchInterface {
    String getKeyWord();
    void setRefreshing(boolean refreshing);
    void updateInfos(ArrayList<DoctorProfile> doctors , ArrayList<DetailedHospitalInfo> hospitals , ArrayList<DetailedPharmacyInfo> pharmacys);
    void showError(String message);
}
