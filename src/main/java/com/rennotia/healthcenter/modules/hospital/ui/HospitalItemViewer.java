package com.rennotia.healthcenter.modules.hospital.ui;

import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;

/**
 * Transparent wrapper for opening hospital information to fragments.
 */
public interface HospitalItemViewer {

    /**
     * Lets a view holder open a hospital without knowing the hosting fragment.
     */
    void openHospital(DetailedHospitalInfo hospital);
}
