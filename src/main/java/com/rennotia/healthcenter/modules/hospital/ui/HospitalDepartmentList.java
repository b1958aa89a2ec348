package com.rennotia.healthcenter.modules.hospital.ui;

import com.rennotia.healthcenter.net.bean.health.model.HospitalDepartment;

import java.util.List;

/**
 * Transparent wrapper for dealing with departments to fragments.
 */
public interface HospitalDepartmentList {

    /**
     * Paged loading: both methods take the page number to fetch.
     */
    void onLoadMore(int page);

    void loadDepartments(int page);

    /**
     * Looks up an already loaded department by its list position.
     */
    HospitalDepartment getDepartment(int position);

    void setDepartmentList(List<HospitalDepartment> models);

    void addDepartmentsToList(List<HospitalDepartment> models);

    /**
     * resets initial department List to be {@code null}.
     */
    void clearDepartmentList();

    void updateDepartmentList();

    String getHospitalKey();
}
