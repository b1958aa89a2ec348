/*
 * Contract for the geography picker's presenter: build Volley requests for a province's cities or
 * a city's districts, and parse a JSON array into GeographyTier entries.
 */
package com.rennotia.healthcenter.modules.selectors.geography.presenters;

import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;

import java.util.ArrayList;

import org.json.JSONArray;

public interface GeographySelectorPresenter {
    JsonObjectRequest queryCity(String provinceCode);
    JsonObjectRequest queryDistrict(String cityCode);
    ArrayList<GeographyTier> handleResponseGeography(JSONArray data);
}
