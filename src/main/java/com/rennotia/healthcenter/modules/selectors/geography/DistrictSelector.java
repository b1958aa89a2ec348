/*
 * Names the extras that carry a city key into district selection and bring a chosen district's key
 * and name back.
 */
package com.rennotia.healthcenter.modules.selectors.geography;

public interface DistrictSelector extends GeographySelector {
    public static final String CITY_KEY = "CityKey";
    public static final String DISTRICT_KEY = "DistrictKey";
    public static final String DISTRICT_NAME = "DistrictName";
}
