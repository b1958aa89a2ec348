/*
 * Adds the extra keys that carry a city's key and name.
 */
package com.rennotia.healthcenter.modules.selectors.geography;

public interface CitySelector extends GeographySelector {
    public static final String CITY_KEY = "CityKey";
    public static final String CITY_NAME = "CityName";
}
