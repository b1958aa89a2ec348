/*
 * Contract for a doctor list loaded page by page, with FIRST_PAGE_INDEX of 1 and itemsPerRequest
 * of 20 as the paging constants.
 */
package com.rennotia.healthcenter.modules.doctor.ui;

import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

import java.util.List;

public interface DoctorList {
    int itemsPerRequest = 20;
    int FIRST_PAGE_INDEX = 1;
    void updateDoctorList();

    void loadDoctors(int pageIndex);

    void setDoctorList(List<DoctorProfile> doctorList);

    void addDoctorsToList(List<DoctorProfile> doctorList);

    void onLoadMore(int pageIndex);

    DoctorProfile getDoctor(int position);

}
