/*
 * Fetches hospitals page by page for the most specific region key that is set, and feeds them to
 * the hospital manager. Callers set the province, city and district keys; then onCreateView or
 * queryHospital requests a page with the manager's current query text and shows the manager's
 * dialog. The JSONObject response carries the page index back as its data tag.
 * handleResponseHospital then either replaces the manager's list for the first page or appends to
 * it, and that path and onError both dismiss the dialog.
 */
package com.rennotia.healthcenter.modules.selectors.hospital.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.hospital.HospitalManager;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.HospitalInfoParser;
import com.rennotia.healthcenter.network.requests.HospitalRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalListPresenterImplementation implements NetworkResponseInterface, HospitalListPresenter {

    private static final String CHINA_CULTURE_INFO = Locale.CHINA.toString().replace("_", "-");

    private Context context;
    private HospitalManager hospitalManager;
    /**
     * Page index used by onCreateView; it defaults to 0, the first page, and this class never
     * advances it.
     */
    private int index;
    /**
     * Not read by queryHospital, which works out its own local tier key.
     */
    private String geographyTierKey;
    private String provinceKey;
    private String cityKey;
    private String districtKey;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getGeographyTierKey() {
        return geographyTierKey;
    }

    public void setGeographyTierKey(String geographyTierKey) {
        this.geographyTierKey = geographyTierKey;
    }

    public String getProvinceKey() {
        return provinceKey;
    }

    @Override
    public void setProvinceKey(String provinceKey) {
        this.provinceKey = provinceKey;
    }

    public String getCityKey() {
        return cityKey;
    }

    @Override
    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }

    public String getDistrictKey() {
        return districtKey;
    }

    @Override
    public void setDistrictKey(String districtKey) {
        this.districtKey = districtKey;
    }

    public HospitalListPresenterImplementation(Context context, HospitalManager hospitalManager) {
        this.context = context;
        this.hospitalManager = hospitalManager;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onCreateView() {
        queryHospital(index);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void setHospitalsList(ArrayList<DetailedHospitalInfo> detailedHospitalInfos) {

    }

    @Override
    public JsonObjectRequest queryHospital(int index) {
        // These are local copies, so the default city fallback below never overwrites the stored
        // city key.
        String districtKey = getDistrictKey();
        String cityKey = getCityKey();
        String provinceKey = getProvinceKey();
        // An empty city key with no province falls back to the default resource before the tier key is chosen.
        if (TextUtils.isEmpty(cityKey) && TextUtils.isEmpty(provinceKey))
            cityKey = context.getString(R.string.hospital_selector_default_city_key);

        // The most specific non-empty key wins: district, then city, then province. For example,
        // with district and city empty and province P1, the tier key is P1; with all three empty,
        // it is the default city key.
        String geographyTierKey = null;
        if (!TextUtils.isEmpty(districtKey))
            geographyTierKey = districtKey;
        else if (!TextUtils.isEmpty(cityKey))
            geographyTierKey = cityKey;
        else if (!TextUtils.isEmpty(provinceKey))
            geographyTierKey = provinceKey;
        hospitalManager.showDialog(null);
        // Sends the manager's current query text, the zh-CN culture tag, the chosen tier key, the
        // page index and PAGE_SIZE.
        return HospitalRequest.queryHospital(context, this, hospitalManager.getQuery(), CHINA_CULTURE_INFO, geographyTierKey, true, index, PAGE_SIZE, false);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray jsonArray) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject jsonObject) {
        boolean isSuccess = JsonUtils.getBoolean(jsonObject, "IsSuccess");
        if (!isSuccess) {
            onError(tag, dataTag, 400, null);
        } else {
            JSONArray array = JsonUtils.getJsonArray(jsonObject, "Data");
            // The data tag is cast to Integer and used as the page index, so the request must
            // carry an Integer tag. Unlike the district presenter, a missing Data array is passed
            // on to the parser as is.
            handleResponseHospital(((Integer) dataTag).intValue(), array);
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseErrorCode, VolleyError volleyError) {
        hospitalManager.dismissDialog();
    }

    @Override
    public ArrayList<DetailedHospitalInfo> handleResponseHospital(int index, JSONArray jsonArray) {
        ArrayList<DetailedHospitalInfo> detailedHospitalInfos = HospitalInfoParser.parseList(jsonArray);
        // Any index of 0 or below counts as the first page: the list is replaced, with an entry
        // named all-hospitals put at position 0. Index 2, for example, only appends the parsed
        // hospitals and adds no extra entry.
        if (index <= 0) {
            if (detailedHospitalInfos != null) {
                final DetailedHospitalInfo detailedHospitalInfo = new DetailedHospitalInfo();
                detailedHospitalInfo.setName(context.getString(R.string.hospital_selector_all_hospitals));
                detailedHospitalInfos.add(0, detailedHospitalInfo);
            }

            hospitalManager.setHospitalList(detailedHospitalInfos);
        } else {
            hospitalManager.addHospitalsToList(detailedHospitalInfos);
        }

        hospitalManager.dismissDialog();

        return detailedHospitalInfos;
    }
}
