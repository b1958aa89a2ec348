/*
 * Sends the Find screen's two requests, a city lookup from coordinates and a combined load of
 * banners, hospitals and pharmacies, and passes the parsed replies to FindFragmentManger. Both
 * requests use this object as the callback, so the JSONObject variant of onSuccess picks the
 * branch by request tag. A reply whose IsSuccess is false goes to onError with code 400, and
 * onError turns status codes into short toasts. The JSONArray and String callbacks do nothing.
 */
package com.rennotia.healthcenter.modules.center.presenters;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modle.Banners;
import com.rennotia.healthcenter.modle.QueryCityInfo;
import com.rennotia.healthcenter.modules.center.fragments.FindFragmentManger;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.DetailedPharmacyInfoParser;
import com.rennotia.healthcenter.network.parsers.HospitalInfoParser;
import com.rennotia.healthcenter.network.parsers.find.BannerParser;
import com.rennotia.healthcenter.network.parsers.find.QueryLocationParser;
import com.rennotia.healthcenter.network.requests.find.GetItemsWrapperRequest;
import com.rennotia.healthcenter.network.requests.find.QueryLocationByLBS;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindImplementation implements NetworkResponseInterface, FindPresenter {

    /**
     * Keys of the three arrays read from the "Data" object of a "GetItemsWrapper" reply.
     */
    public static final String BANNERS = "Banners";

    public static final String HOSPITALS = "Hospitals";
    public static final String PHARMACIES = "Pharmacies";

    public static final int TIER_VALUE = 3;

    private Context context;
    private FindFragmentManger findFragmentManger;

    /**
     * Item count sent with every GetItemsWrapper request.
     */
    private static final int REQUEST_COUNT = 3;

    public FindImplementation(Context context, FindFragmentManger findFragmentManger) {
        this.context = context;
        this.findFragmentManger = findFragmentManger;
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject jsonObject) {
        // A reply with IsSuccess false is reported as code 400; onError has no case for 400, so
        // the default toast is shown.
        boolean IsSuccess = JsonUtils.getBoolean(jsonObject, "IsSuccess");
        if (!IsSuccess) {
            onError(tag, dataTag, 400, null);
        } else {
            // "Data" is read once for both branches; a tag matching neither case is ignored.
            JSONObject data = JsonUtils.getJsonObject(jsonObject, "Data");
            switch (tag) {
                case "GetItemsWrapper":
                    JSONArray bannes = JsonUtils.getJsonArray(data, BANNERS);
                    JSONArray hospitals = JsonUtils.getJsonArray(data, HOSPITALS);
                    JSONArray pharmacies = JsonUtils.getJsonArray(data, PHARMACIES);
                    // Each array is parsed into its own model list, and all three lists reach the
                    // manager together in a single setItems call.
                    ArrayList<Banners> bannersList = BannerParser.parseList(bannes);
                    ArrayList<DetailedHospitalInfo> hospitalList = HospitalInfoParser.parseList(hospitals);
                    ArrayList<DetailedPharmacyInfo> pharmacyInfos = DetailedPharmacyInfoParser.parseList(pharmacies);
                    findFragmentManger.setItems(bannersList, hospitalList, pharmacyInfos);
                    break;
                case "QueryLocationByLBS":
                    QueryCityInfo queryLocation = QueryLocationParser.parserItem(data);
                    findFragmentManger.setQueryCity(queryLocation);
                    break;
            }

        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    /**
     * error is null when this is reached from onSuccess. Code 411 shows nothing, and any unlisted
     * code falls to the default message.
     */
    @Override
    public void onError(String tag, Object dataTag, int errorCode, VolleyError error) {
        switch (errorCode) {
            case 102:
                showToast(R.string.login_exception_toast_102);
                break;

            case 103:
                showToast(R.string.login_exception_toast_103);
                break;

            case 404:
                showToast(R.string.login_exception_toast_404);
                break;

            case 409:
                showToast(R.string.AccountThere);
                break;

            case 411:
                break;

            case 412:
                showToast(R.string.login_exception_toast_412);
                break;

            default:
                showToast(R.string.dose_history_empty_data);
                break;
        }
    }

    private void showToast(int toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getLocation(double latitude, double longitude) {
        // This object is the callback, so the reply is handled in onSuccess, where the
        // "QueryLocationByLBS" branch passes the parsed city to setQueryCity.
        QueryLocationByLBS.makeRequest(context, this, latitude, longitude, 3);
    }

    @Override
    public void getItems(double latitude, double longitude, String cityKey) {
        // The reply is handled in the "GetItemsWrapper" branch of onSuccess, which fills the
        // banner, hospital and pharmacy lists.
        GetItemsWrapperRequest.makeRequest(context, this, cityKey, REQUEST_COUNT, latitude, longitude);
    }
}
