package com.rennotia.healthcenter.modules.hospital.ui;

import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;

import java.util.List;

/**
 * Transparent wrapper for dealing with hospitals' list to fragments.
 */
public interface HospitalList {

    /**
     * Paged loading: both methods take the page number to fetch.
     */
    void onLoadMore(int page);

    void loadHospitals(int page);

    DetailedHospitalInfo getHospital(int position);

    /**
     * Replaces the whole list. addHospitalsToList with concat true appends instead.
     */
    void setHospitalList(List<DetailedHospitalInfo> models);

    /**
     * @param models Initial FacilityList of models.
     * @param concat set to {@code true} to append, {@code false} refresh the data.
     * @see #setHospitalList(List)
     * @see #clearHospitalList()
     */
    void addHospitalsToList(List<DetailedHospitalInfo> models, boolean concat);

    /**
     * resets initial FacilityList to be {@code null}.
     * @see #setHospitalList(List)
     */
    void clearHospitalList();

    /**
     * Call this after the list changes so the screen redraws it.
     */
    void updateHospitalList();
}
