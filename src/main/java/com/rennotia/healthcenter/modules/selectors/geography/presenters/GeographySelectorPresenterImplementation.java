/*
 * Runs the network side of the geography picker. Each query opens the selector's dialog and builds
 * an area request with this object as its callback and zh-CN as the culture. A successful reply is
 * checked for IsSuccess and a Data array, then parsed into GeographyTier entries and passed to the
 * selector. The tag decides the list's form: cities go in as parsed, while districts get an extra
 * all-districts entry in front. Any failure closes the dialog and maps the error code to a
 * message.
 */
package com.rennotia.healthcenter.modules.selectors.geography.presenters;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.geography.GeographySelector;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.GeographyTierParser;
import com.rennotia.healthcenter.network.requests.AreaRequest;
import com.rennotia.healthcenter.ui.indexlistview.CharacterParser;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeographySelectorPresenterImplementation implements GeographySelectorPresenter, NetworkResponseInterface {
    /**
     * Locale.CHINA prints as zh_CN; swapping the underscore gives zh-CN, the culture string sent
     * with every area request.
     */
    private final static String CHINA_CULTURE_INFO = Locale.CHINA.toString().replace("_", "-");
    private Activity activity;
    private GeographySelector geographySelector;

    public GeographySelectorPresenterImplementation(Activity activity, GeographySelector geographySelector){
        this.activity = activity;
        this.geographySelector = geographySelector;
    }

    @Override
    public JsonObjectRequest queryCity(String parentKey) {
        // The dialog opened here is closed in onSuccess or onError, whichever the request ends in.
        geographySelector.showDialog(null);
        return AreaRequest.queryCity(activity, this, CHINA_CULTURE_INFO, parentKey, false);
    }

    @Override
    public JsonObjectRequest queryDistrict(String cityKey) {
        geographySelector.showDialog(null);
        return AreaRequest.queryDistrict(activity, this, CHINA_CULTURE_INFO, cityKey, true);
    }


    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject jsonObject) {
        // The dialog is dismissed first so it closes on every path below, including the failure
        // branches.
        geographySelector.dismissDialog();
        final String KEY_IS_SUCCESS = "IsSuccess";
        boolean success = JsonUtils.getBoolean(jsonObject, KEY_IS_SUCCESS);
        if (success) {
            String JSONArray_DATA = "Data";
            JSONArray data = JsonUtils.getJsonArray(jsonObject, JSONArray_DATA);
            if (data == null) {
                // A missing Data array is reported as code 400, which has no case in
                // showException, so the 401 message is shown.
                onError(tag, dataTag, 400, null);
                return;
            }
            ArrayList<GeographyTier> geographyTiers = handleResponseGeography(data);
            // seperateLists gets the parsed list for every tag, before the district branch inserts
            // its extra leading entry.
            geographySelector.seperateLists(geographyTiers, new CharacterParser());
            if (TextUtils.equals(tag, "TAG_QUERY_CITY")) {
                geographySelector.setGeographyTiers(geographyTiers);
            } else if (TextUtils.equals(tag, "TAG_QUERY_DISTRICT")) {
                // The all-districts entry gets only a name and no key, and goes to index 0 ahead
                // of the parsed districts.
                if (geographyTiers != null){
                    GeographyTier geographyTier = new GeographyTier();
                    geographyTier.setName(activity.getString(R.string.hospital_selector_all_district));
                    geographyTiers.add(0, geographyTier);
                }
                geographySelector.setGeographyTiers(geographyTiers);
            }
        }else {
            onError(tag, dataTag, 400, null);
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int errorCode, VolleyError volleyError) {
        geographySelector.dismissDialog();
        // The VolleyError itself is not inspected; only the numeric code picks the message.
        showException(errorCode);
    }

    @Override
    public ArrayList<GeographyTier> handleResponseGeography(JSONArray data) {
        ArrayList<GeographyTier> geographyTiers = GeographyTierParser.parseGeographyTiers(data);
        return geographyTiers;
    }

    public void showException(int errorType){//根据错误类型，返回相应的提示
        // Codes 103, 201 and 404 show nothing, and 102 and 401 have their own text. Any other
        // code, such as the 400 used above, falls back to the 401 text.
        switch (errorType){
            case 102:
                geographySelector.showError(activity.getString(R.string.login_exception_toast_102));
                break;
            case 103:
            case 201:
            case 404:
                break;
            case 401:
                geographySelector.showError(activity.getString(R.string.login_exception_toast_401));
                break;
            default:
                geographySelector.showError(activity.getString(R.string.login_exception_toast_401));
                break;
        }
    }

}
