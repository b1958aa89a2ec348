/*
 * Extends the hospital list contract with the screen's filter controls. It adds label setters for
 * province, city, district, speciality, tier and sort order, and show and hide calls for each
 * selector. It also lets callers read the current query and the last item key.
 */
package com.rennotia.healthcenter.modules.hospital.ui;

/**
 * Transparent wrapper for dealing with the hospital list screen.
 */
public interface HospitalSelector extends HospitalList {

    void setProvinceName(String provinceName);

    void setCityName(String cityName);

    void setDistrictName(String districtName);

    void setSortByName(CharSequence sortByName);

    void hideSpecialitySelector();

    void showSpecialitySelector();

    void setSpecialityName(CharSequence specialityName);

    void hideTierSelector();

    void showTierSelector();

    void setTierName(CharSequence serviceSortingItem);

    void hideSortBySelector();

    void showSortBySelector();

    void showCitySelector();

    void showDistrictSelector();

    void hideDistrictSelector();

    void hideCitySelector();

    CharSequence getQuery();

    CharSequence getLastItemKey();
}
