/*
 * Joins the hospital, district and general selector contracts and adds setters for the current
 * district key and name.
 */
package com.rennotia.healthcenter.modules.selectors.hospital;

import com.rennotia.healthcenter.modules.selectors.selector.Selector;

public interface HospitalManager extends HospitalSelector, DistrictSelector, Selector {
    void setDistrictKey(String districtKey);
    void setDistrictName(String districtName);

    CharSequence getQuery();
}
