package com.rennotia.healthcenter.modules.hospital.ui;

import com.rennotia.healthcenter.net.bean.health.model.HospitalDepartment;

/**
 * Transparent wrapper for opening department information to fragments.
 */
public interface HospitalDepartmentItemViewer {

    /**
     * Lets a view holder open a department without knowing the hosting fragment.
     */
    void openHospitalDepartment(HospitalDepartment hospitalDepartment);
}
