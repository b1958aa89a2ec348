/*
 * Callback contract for picking a district, plus the Bundle and Intent extra names used to pass
 * city, district and district-name values.
 */
package com.rennotia.healthcenter.modules.selectors.hospital;

import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;

import java.util.ArrayList;

public interface DistrictSelector {
    String CITY_KEY = "CityKey";
    String DISTRICT_KEY = "DistrictKey";
    String DISTRICT_NAME = "DistrictName";
    void onDistrictSelected(String districtName, String districtKey);
    void requestDistricts(String cityKey);
    void setDistrictList(ArrayList<GeographyTier> districts);
    String getDistrictKey();
}
