/*
 * Loads hospital tiers for a HospitalTierSelector view. queryHospitalTier shows a dialog and
 * builds a dictionary request with itself as the response callback. The JSONObject onSuccess
 * checks IsSuccess and Data, parses the array, puts an "all" entry first, and hands the list to
 * the selector. Failures go through onError, which dismisses the dialog and maps the response code
 * to a message.
 */
package com.rennotia.healthcenter.modules.selectors.hospitaltier.presenters;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.hospitaltier.HospitalTierSelector;
import com.rennotia.healthcenter.net.bean.health.model.HospitalTier;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.HospitalTierParser;
import com.rennotia.healthcenter.network.requests.DictionaryRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalTierSelectorPresenterImplementation implements HospitalTierSelectorPresenter, NetworkResponseInterface {

    /**
     * The tag passed to DictionaryRequest.queryDictionaryByTag to pick which dictionary is
     * queried.
     */
    public static final String HOSPITAL_TIER = "HospitalTier";
    private Activity activity;
    private HospitalTierSelector hospitalTierSelector;

    public HospitalTierSelectorPresenterImplementation(Activity activity, HospitalTierSelector hospitalTierSelector) {
        this.activity = activity;
        this.hospitalTierSelector = hospitalTierSelector;
    }

    @Override
    public JsonObjectRequest queryHospitalTier() {
        // The dialog opened here is closed by dismissDialog in both the JSONObject onSuccess and
        // onError.
        hospitalTierSelector.showDialog(null);
        JsonObjectRequest jsonObjectRequest = DictionaryRequest.queryDictionaryByTag(activity, this,
                HOSPITAL_TIER, null);
        return jsonObjectRequest;
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        // Dismissed first, so the dialog closes on every path, including the two that forward to
        // onError.
        hospitalTierSelector.dismissDialog();
        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        // A false IsSuccess is forwarded as code 400. That code has no case in showException, so
        // it falls to the default branch and shows the same message as 401.
        if (!isSuccess) {
            onError(tag, dataTag, 400, null);
        } else {
            JSONArray data = JsonUtils.getJsonArray(response, "Data");
            // A missing Data array is treated like a failed response, with the same code 400.
            if (data == null) {
                onError(tag, dataTag, 400, null);
            } else {
                ArrayList<HospitalTier> hospitalTiers = handleResponseHospitalTier(data);
                hospitalTierSelector.setHospitalTiers(hospitalTiers);
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseCode, VolleyError error) {
        hospitalTierSelector.dismissDialog();
        showException(responseCode);
    }

    @Override
    public ArrayList<HospitalTier> handleResponseHospitalTier(JSONArray dataArray) {
        ArrayList<HospitalTier> hospitalTiers = HospitalTierParser.parseHospitalTiers(dataArray);
        // The "all" entry is added only when parsing returned a list. It has only a name set, and
        // inserting at index 0 makes it the first row.
        if (hospitalTiers != null) {
            HospitalTier hospitalTier = new HospitalTier();
            hospitalTier.setName(activity.getString(R.string.hospital_tier_selector_all));
            hospitalTiers.add(0, hospitalTier);
        }
        return hospitalTiers;
    }

    public void showException(int responseCode) {
        // Codes 102 and 401 each show their own string, and codes 103, 201 and 404 show nothing.
        // Any other code, such as the 400 sent from onSuccess, shows the 401 string.
        switch (responseCode) {
            case 102:
                hospitalTierSelector.showError(activity.getString(R.string.login_exception_toast_102));
                break;

            case 103:
                break;

            case 201:
                break;

            case 401:
                hospitalTierSelector.showError(activity.getString(R.string.login_exception_toast_401));
                break;

            case 404:
                break;

            default:
                hospitalTierSelector.showError(activity.getString(R.string.login_exception_toast_401));
                break;
        }
    }
}
