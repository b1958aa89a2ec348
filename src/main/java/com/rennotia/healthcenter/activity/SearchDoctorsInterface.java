/*
 * Screen callbacks for doctor search: replace or append result lists, toggle refreshing and show
 * an error.
 */
package com.rennotia.healthcenter.activity;

import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

import java.util.List;

public interface SearchDoctorsInterface {

    void updateList(List<DoctorProfile> doctorList);

    void addList(List<DoctorProfile> doctorList);

    void setRefresh(boolean refresh);

    void showError(String error);

}
