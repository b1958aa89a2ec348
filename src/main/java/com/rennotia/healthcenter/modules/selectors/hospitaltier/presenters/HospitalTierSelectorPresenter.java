/*
 * The presenter contract for the tier picker: start the query for tiers, and turn the response's
 * data array into a tier list.
 */
package com.rennotia.healthcenter.modules.selectors.hospitaltier.presenters;

import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.model.HospitalTier;

import java.util.ArrayList;

import org.json.JSONArray;

public interface HospitalTierSelectorPresenter {

    JsonObjectRequest queryHospitalTier();

    ArrayList<HospitalTier> handleResponseHospitalTier(JSONArray dataArray);

}
