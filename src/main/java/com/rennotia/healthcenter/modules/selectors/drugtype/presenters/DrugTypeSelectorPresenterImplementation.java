/*
 * Fetches the drug type dictionary and delivers the parsed list to a DrugTypeSelector.
 * queryDrugType shows the selector's dialog and builds a dictionary request with this object as
 * its callback. The JSON object onSuccess dismisses the dialog, checks IsSuccess and Data, and
 * then passes the parsed list on. Failures go through onError, which also dismisses the dialog and
 * shows a message chosen by error code.
 */
package com.rennotia.healthcenter.modules.selectors.drugtype.presenters;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.drugtype.DrugTypeSelector;
import com.rennotia.healthcenter.net.bean.health.model.DrugType;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.DrugTypeParser;
import com.rennotia.healthcenter.network.requests.DictionaryRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrugTypeSelectorPresenterImplementation implements DrugTypeSelectorPresenter, NetworkResponseInterface {

    /**
     * Dictionary tag sent with the request to select drug types.
     */
    public static final String DRUG_TYPE = "DrugType";

    private Activity activity;
    private DrugTypeSelector drugTypeSelector;

    public DrugTypeSelectorPresenterImplementation(Activity activity, DrugTypeSelector drugTypeSelector) {
        this.activity = activity;
        this.drugTypeSelector = drugTypeSelector;
    }

    @Override
    public JsonObjectRequest queryDrugType() {
        drugTypeSelector.showDialog(null);
        JsonObjectRequest drugTypeRequest = DictionaryRequest.queryDictionaryByTag(activity, this, DRUG_TYPE, null);
        return drugTypeRequest;
    }

    /**
     * Responses in JSON array form are ignored. Only the object form is handled.
     */
    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray responseObject) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject responseObject) {
        drugTypeSelector.dismissDialog();
        boolean isSuccess = JsonUtils.getBoolean(responseObject, "IsSuccess");
        // When IsSuccess reads false, or Data comes back null, the response is routed to onError
        // as code 400, and showException maps that code to its default message.
        if (!isSuccess) {
            onError(tag, dataTag, 400, null);
            return;
        }
        JSONArray data = JsonUtils.getJsonArray(responseObject,"Data");
        if (null == data) {
            onError(tag, dataTag, 400, null);
            return;
        }
        ArrayList<DrugType> drugTypes = handleResponseDrugType(data);
        drugTypeSelector.setDrugTypes(drugTypes);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String responseObject) {

    }

    @Override
    public void onError(String tag, Object dataTag, int errorCode, VolleyError volleyError) {
        drugTypeSelector.dismissDialog();
        showException(errorCode);
    }

    @Override
    public ArrayList<DrugType> handleResponseDrugType(JSONArray jsonArray) {
        ArrayList<DrugType> drugTypes = DrugTypeParser.parseDrugTypes(jsonArray);
        // A null parse result is returned unchanged, without the extra entry.
        if (null != drugTypes) {
            // Prepends an entry that has only a name, the localized "all" label, so a non-null
            // list starts with that option at index 0.
            DrugType drugType = new DrugType();
            drugType.setName(activity.getString(R.string.drug_type_selector_all));
            drugTypes.add(0, drugType);
        }
        return drugTypes;
    }

    public void showException(int errorCode) {
        switch (errorCode) {
            // Codes 103, 201 and 404 show nothing, while 102 and 401 have their own strings. Every
            // other code, such as 400, falls back to the 401 text.
            case 102:
                drugTypeSelector.showError(activity.getString(R.string.login_exception_toast_102));
                break;
            case 103:
            case 201:
            case 404:
                break;
            case 401:
                drugTypeSelector.showError(activity.getString(R.string.login_exception_toast_401));
                break;
            default:
                drugTypeSelector.showError(activity.getString(R.string.login_exception_toast_401));
                break;
        }
    }
}
