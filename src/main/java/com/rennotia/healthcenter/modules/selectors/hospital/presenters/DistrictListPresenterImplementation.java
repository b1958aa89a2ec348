/*
 * Loads the districts of a city from the area service and hands them to the hospital manager, led
 * by an all-districts entry. onCreateView starts the request through queryDistrict, which also
 * shows the manager's dialog. The JSONObject response then either reaches handleResponseDistrict
 * or is routed to onError, and both of those paths dismiss the dialog. The manager is the shared
 * state here: it owns the dialog and receives the finished list.
 */
package com.rennotia.healthcenter.modules.selectors.hospital.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.hospital.HospitalManager;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.GeographyTierParser;
import com.rennotia.healthcenter.network.requests.AreaRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistrictListPresenterImplementation implements NetworkResponseInterface, DistrictListPresenter {

    /**
     * Locale.CHINA prints as zh_CN, so this becomes the zh-CN culture tag sent with each request.
     */
    private static final String CHINA_CULTURE_INFO = Locale.CHINA.toString().replace("_", "-");

    private Context context;
    private HospitalManager hospitalManager;
    private ArrayList<GeographyTier> districtTiers;
    /**
     * Starts empty and is not changed in this class, so onCreateView queries with the default city
     * key resource.
     */
    private String cityKey = "";

    public DistrictListPresenterImplementation(Context context, HospitalManager hospitalManager) {
        this.context = context;
        this.hospitalManager = hospitalManager;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onCreateView() {
        queryDistrict(cityKey);
    }

    @Override
    public void onResume() {

    }

    @Override
    public JsonObjectRequest queryDistrict(String cityKey) {
        hospitalManager.showDialog(null);
        // An empty or null city key is replaced by the default city key resource, and the built
        // request is returned to the caller.
        return AreaRequest.queryDistrict(context, this, CHINA_CULTURE_INFO, TextUtils.isEmpty(cityKey) ? context.getString(R.string.hospital_selector_default_city_key) : cityKey, true);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject jsonObject) {
        // A false IsSuccess and a missing Data array both count as failure code 400, which only
        // dismisses the dialog and leaves the list untouched.
        boolean isSuccess = JsonUtils.getBoolean(jsonObject, "IsSuccess");
        if (!isSuccess) {
            onError(tag, dataTag, 400, null);
        } else {
            JSONArray array = JsonUtils.getJsonArray(jsonObject, "Data");
            if (array == null) {
                onError(tag, dataTag, 400, null);
            } else {
                handleResponseDistrict(array);
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseErrorCode, VolleyError volleyError) {
        hospitalManager.dismissDialog();
    }

    /**
     * When parsing yields a list, a new tier with only its name set to the all-districts string
     * goes in at position 0. A null result is still passed to the manager unchanged.
     */
    public ArrayList<GeographyTier> handleResponseDistrict(JSONArray jsonArray) {
        ArrayList<GeographyTier> tiers = GeographyTierParser.parseGeographyTiers(jsonArray);
        if (tiers != null) {
            final GeographyTier tier = new GeographyTier();
            tier.setName(context.getString(R.string.hospital_selector_all_district));
            tiers.add(0, tier);
        }

        hospitalManager.setDistrictList(tiers);
        hospitalManager.dismissDialog();
        return tiers;
    }
}
