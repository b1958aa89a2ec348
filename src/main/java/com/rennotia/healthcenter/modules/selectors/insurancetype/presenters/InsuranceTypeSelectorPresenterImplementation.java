/*
 * Fetches the insurance-type dictionary over the network and hands the parsed list, or an error
 * message, to the selector view. queryInsuranceType shows a loading dialog and sends a dictionary
 * request tagged with SUPPORT_MEDICAL_INSURANCE. The response comes back to the JSONObject
 * onSuccess, which validates it, parses it with handleResponseInsuranceType and calls
 * setInsuranceTypes, while failures go through onError to showException.
 */
package com.rennotia.healthcenter.modules.selectors.insurancetype.presenters;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.insurancetype.InsuranceTypeSelector;
import com.rennotia.healthcenter.net.bean.health.model.InsuranceType;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.InsuranceTypeParser;
import com.rennotia.healthcenter.network.requests.DictionaryRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceTypeSelectorPresenterImplementation implements InsuranceTypeSelectorPresenter, NetworkResponseInterface {

    public static final String SUPPORT_MEDICAL_INSURANCE = "SupportMedicalInsurance";
    private Activity activity;
    private InsuranceTypeSelector insuranceTypeSelector;

    public InsuranceTypeSelectorPresenterImplementation(Activity activity, InsuranceTypeSelector insuranceTypeSelector) {
        this.activity = activity;
        this.insuranceTypeSelector = insuranceTypeSelector;
    }


    @Override
    public JsonObjectRequest queryInsuranceType() {
        // The dialog gets a null message; it is dismissed at the start of both the JSONObject
        // onSuccess and onError.
        insuranceTypeSelector.showDialog(null);
        JsonObjectRequest jsonObjectRequest = DictionaryRequest.queryDictionaryByTag(activity, this, SUPPORT_MEDICAL_INSURANCE, null);
        return jsonObjectRequest;
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        // A response is accepted only when IsSuccess is true and Data is a JSON array; either
        // failure is reported as code 400, which showException sends to its default message.
        insuranceTypeSelector.dismissDialog();
        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        if (!isSuccess) {
            onError(tag, dataTag, 400, null);
        } else {
            JSONArray dataArray = JsonUtils.getJsonArray(response, "Data");
            if (dataArray == null) {
                onError(tag, dataTag, 400, null);
            } else {
                ArrayList<InsuranceType> insuranceTypes = handleResponseInsuranceType(dataArray);
                insuranceTypeSelector.setInsuranceTypes(insuranceTypes);
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int exceptionCode, VolleyError error) {
        insuranceTypeSelector.dismissDialog();
        showException(exceptionCode);
    }

    @Override
    public ArrayList<InsuranceType> handleResponseInsuranceType(JSONArray dataArray) {
        ArrayList<InsuranceType> insuranceTypes = InsuranceTypeParser.parseInsuranceTypes(dataArray);
        if (insuranceTypes != null) {
            // Prepends an entry named with the "all" string, with no key assigned here. For
            // example, three parsed types give a list of four, with the "all" entry at index 0. A
            // null parse result is returned unchanged.
            InsuranceType allInsuranceTypes = new InsuranceType();
            allInsuranceTypes.setName(activity.getString(R.string.insurance_type_selector_all));
            insuranceTypes.add(0, allInsuranceTypes);
        }
        return insuranceTypes;
    }

    public void showException(int code) {
        // Codes 103, 201 and 404 show nothing; 102 has its own message, and 401 and every other
        // code share the 401 message.
        switch (code) {
            case 102:
                insuranceTypeSelector.showError(activity.getString(R.string.login_exception_toast_102));
                break;
            case 103:
            case 201:
            case 404:
                break;
            case 401:
                insuranceTypeSelector.showError(activity.getString(R.string.login_exception_toast_401));
                break;
            default:
                insuranceTypeSelector.showError(activity.getString(R.string.login_exception_toast_401));
                break;
        }
    }
}
