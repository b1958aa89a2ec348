/*
 * Declares how a drug type presenter starts the dictionary query and turns the returned JSON array
 * into DrugType objects.
 */
package com.rennotia.healthcenter.modules.selectors.drugtype.presenters;

import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.model.DrugType;

import java.util.ArrayList;

import org.json.JSONArray;

public interface DrugTypeSelectorPresenter {
    public JsonObjectRequest queryDrugType();

    public ArrayList<DrugType> handleResponseDrugType(JSONArray jsonArray);
}
