/*
 * Loads the insurance-type list and turns the returned JSON array into InsuranceType objects for
 * the selector screen.
 */
package com.rennotia.healthcenter.modules.selectors.insurancetype.presenters;

import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.model.InsuranceType;

import java.util.ArrayList;

import org.json.JSONArray;

public interface InsuranceTypeSelectorPresenter {

    public JsonObjectRequest queryInsuranceType();

    public ArrayList<InsuranceType> handleResponseInsuranceType(JSONArray dataArray);

}
