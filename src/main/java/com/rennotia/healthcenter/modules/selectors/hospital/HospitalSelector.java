/*
 * Callback contract for the hospital list: request pages by index, replace or append entries, and
 * report a picked hospital, plus the extra names for its key and name.
 */
package com.rennotia.healthcenter.modules.selectors.hospital;

import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;

import java.util.ArrayList;
import java.util.List;

public interface HospitalSelector {
    String HOSPITAL_KEY = "HospitalKey";
    String HOSPITAL_NAME = "HospitalName";
    void onHospitalSelected(String hostipalName, String hospitalKey);
    void requestHospitals(int pageIndex);
    void setHospitalList(ArrayList<DetailedHospitalInfo> hospitalInfos);
    String getHospitalKey();
    void addHospitalsToList(List<DetailedHospitalInfo> hospitalInfos);
}
