/*
 * Runs a hospital search screen: the user narrows results by province, city, district, tier,
 * speciality and sort order through list dialogs, and the code issues the requests that fill those
 * dialogs and the hospital list. Each handleSelected method stores a key in a field and sends the
 * display name to the HospitalSelector view. Area queries return a request whose JSON reply
 * reaches onSuccess, which checks the envelope and dispatches by tag to a handleResponse method;
 * that method parses the array and opens the matching dialog. Hospital queries read the stored
 * keys, and results either replace or extend the view's list. Location updates, active between
 * onResume and onPause, trigger a reload from the first page.
 */
package com.rennotia.healthcenter.modules.hospital.ui.presenters;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.hospital.ui.HospitalSelector;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;
import com.rennotia.healthcenter.network.parsers.GeographyTierParser;
import com.rennotia.healthcenter.network.parsers.HospitalInfoParser;
import com.rennotia.healthcenter.network.requests.AreaRequest;
import com.rennotia.healthcenter.network.requests.HospitalRequest;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides presenting, the instance is the callback handed to every AreaRequest and HospitalRequest
 * call below and the listener registered with the location client.
 */
public class HospitalSelectorPresenterImplementation implements HospitalSelectorPresenter, BDLocationListener {

    private final BaseCompatActivity activity;
    private final HospitalSelector hospitalSelector;

    private final View rootView;
    /**
     * Area keys form a chain: a new province clears city and district, and a new city clears
     * district (see handleSelectedProvince and handleSelectedCity).
     */
    private String cityKey;
    private String districtKey;
    private String provinceKey;
    /**
     * Tier, speciality and sort keys are passed to the hospital query; the dialogs in this class
     * set them through handleSelected methods with a null key.
     */
    private CharSequence tierKey;
    private CharSequence specialityKey;
    private CharSequence sortByKey;
    private double latitude;
    private double longitude;
    /**
     * Holds the most recent fix delivered to onReceiveLocation.
     */
    private BDLocation location;
    private LocationClient locationClient;

    /**
     * Request tags passed as the last queryHospital argument and compared in
     * handleResponseHospital(String, JSONArray): GET replaces the list, ADD appends to it.
     */
    public final static String ADD_HOSPITAL_REQUEST = "addHospitalRequest";
    public final static String GET_HOSPITAL_REQUEST = "getHospitalRequest";

    /**
     * Locale.CHINA renders as zh_CN, so this becomes zh-CN, the culture string sent with every
     * area and hospital request.
     */
    private final static String CHINA_CULTURE_INFO =
            Locale.CHINA.toString().replace("_", "-");

    /**
     * Cached province list, filled by handleResponseProvince; while non-empty, queryProvince
     * reopens the dialog from it instead of going to the network.
     */
    private ArrayList<GeographyTier> provinceTiers;

    public HospitalSelectorPresenterImplementation(BaseCompatActivity activity, View rootView,
                                                   HospitalSelector hospitalSelector) {
        this.activity = activity;
        this.rootView = rootView;
        this.hospitalSelector = hospitalSelector;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The first hospital page is requested before the location client exists; the client is
        // only registered here and starts in onResume.
        onRefresh();
        locationClient = new LocationClient(activity);
        locationClient.registerLocationListener(this);
    }

    @Override
    public void onResume() {
        // Guards against lifecycle calls arriving before onCreate has built the client.
        if (locationClient != null) {
            locationClient.start();
        }
    }

    @Override
    public void onPause() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Entries with a null name are skipped, and indices records each shown item's position in
     * tiers, so callbacks receive an index into the original list. Example: names [A, null, C]
     * show as [A, C] with indices [0, 2]; picking C (selection 1) reports 2. Nothing is shown when
     * titleResId is not positive, the callback or list is null, or every name is null.
     */
    @Override
    public void showAreaListDialog(final ArrayList<GeographyTier> tiers, int titleResId,
                                   MaterialDialog.ListCallback listCallback,
                                   DialogInterface.OnCancelListener onCancelListener) {
        if (titleResId > 0 && listCallback != null && tiers != null) {
            ArrayList<String> names = new ArrayList<>();
            final ArrayList<Integer> indices = new ArrayList<>();
            for (int i = 0; i < tiers.size(); i++) {
                GeographyTier geo = tiers.get(i);
                String name = geo.getName();
                if (name != null) {
                    names.add(name);
                    indices.add(i);
                }
            }
            if (!names.isEmpty()) {
                Dialog dialog = new MaterialDialog.Builder(activity)
                        .title(titleResId).items(names.toArray(new CharSequence[names.size()]))
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int selection, CharSequence charSequence) {
                                listCallback.onSelection(materialDialog, view, indices.get(selection), charSequence);
                            }
                        }).show();
                // The cancel listener is attached after show(); passing null leaves the dialog
                // without one.
                dialog.setOnCancelListener(onCancelListener);
            }
        }
    }

    @Override
    public void showProvinceSelector(final ArrayList<GeographyTier> tiers, int titleResId) {
        MaterialDialog.ListCallback callback = new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int selection, CharSequence charSequence) {
                String value = charSequence.toString();
                // selection was already mapped back through indices, so it addresses tiers
                // directly even when unnamed entries were hidden. Choosing a province does not
                // reload hospitals; only city and district picks do.
                handleSelectedProvince(value, tiers.get(selection).getKey());
            }
        };
        showAreaListDialog(tiers, titleResId, callback, null);
    }

    @Override
    public void showCitySelector(final ArrayList<GeographyTier> tiers, int titleResId) {
        MaterialDialog.ListCallback callback = new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int selection, CharSequence charSequence) {
                // The analytics event is logged before the city and district state changes.
                MobclickAgent.onEvent(activity, "hospital_city_item_select");
                String value = charSequence.toString();
                handleSelectedCity(value, tiers.get(selection).getKey());
                // Reloads from page 0 so the list reflects the new city.
                hospitalSelector.loadHospitals(0);
            }
        };
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling only logs an event; the current city stays as it was.
                MobclickAgent.onEvent(activity, "hospital_not_select_city");
            }
        };
        showAreaListDialog(tiers, titleResId, callback, onCancelListener);
    }

    @Override
    public void showDistrictSelector(final ArrayList<GeographyTier> tiers, int titleResId) {
        MaterialDialog.ListCallback callback = new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int selection, CharSequence charSequence) {
                String value = charSequence.toString();
                // Choosing the all-districts entry that handleResponseDistrict prepends passes
                // that entry's key, which is never set there.
                handleSelectedDistrict(value, tiers.get(selection).getKey());
                hospitalSelector.loadHospitals(0);
            }
        };
        showAreaListDialog(tiers, titleResId, callback, null);
    }

    @Override
    public void showTierSelector(final ArrayList<String> tiers, int titleResId) {
        // Unlike the area dialogs, tier options are plain strings with no index mapping, so the
        // selection index is not used.
        if (titleResId > 0 && !CollectionUtils.isEmpty(tiers)) {
            Dialog dialog = new MaterialDialog.Builder(activity)
                    .title(titleResId).items(tiers.toArray(new CharSequence[tiers.size()]))
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int selection, CharSequence charSequence) {
                            // Only the display name is stored; the key argument is null, which
                            // replaces any earlier tierKey.
                            handleSelectedTier(charSequence, null);
                            hospitalSelector.loadHospitals(0);
                        }
                    }).show();
            dialog.setOnCancelListener(null);
        }
    }

    @Override
    public void showSpecialitySelector(final ArrayList<String> specialities, int titleResId) {
        if (titleResId > 0 && !CollectionUtils.isEmpty(specialities)) {
            Dialog dialog = new MaterialDialog.Builder(activity)
                    .title(titleResId).items(specialities.toArray(new CharSequence[specialities.size()]))
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int selection, CharSequence charSequence) {
                            handleSelectedSpeciality(charSequence, null);
                            hospitalSelector.loadHospitals(0);
                        }
                    }).show();
            dialog.setOnCancelListener(null);
        }
    }

    @Override
    public void showSortBySelector(final ArrayList<String> options, int titleResId) {
        if (titleResId > 0 && !CollectionUtils.isEmpty(options)) {
            Dialog dialog = new MaterialDialog.Builder(activity)
                    .title(titleResId).items(options.toArray(new CharSequence[options.size()]))
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int selection, CharSequence charSequence) {
                            handleSelectedSortBy(charSequence, null);
                            hospitalSelector.loadHospitals(0);
                        }
                    }).show();
            dialog.setOnCancelListener(null);
        }
    }

    @Override
    public JsonObjectRequest queryProvince() {
        // Returns null when the cached list is shown, so callers must accept a null request.
        // Otherwise the progress dialog opens here and is dismissed in onSuccess or onError.
        JsonObjectRequest request = null;
        if (provinceTiers == null || provinceTiers.isEmpty()) {
            activity.showDialog(null);
            request = AreaRequest.queryProvince(activity, this, CHINA_CULTURE_INFO, true);
        } else {
            showProvinceSelector(provinceTiers, R.string.pick_province);
        }
        return request;
    }

    @Override
    public JsonObjectRequest queryCity(String provinceKey) {
        activity.showDialog(null);
        return AreaRequest.queryCity(activity, this, CHINA_CULTURE_INFO, provinceKey, true);
    }

    @Override
    public JsonObjectRequest queryDistrict(String cityKey) {
        activity.showDialog(null);
        // An empty city key falls back to the default city key from resources.
        return AreaRequest.queryDistrict(activity, this, CHINA_CULTURE_INFO,
                TextUtils.isEmpty(cityKey) ? activity.getString(R.string.hospital_selector_default_city_key) : cityKey, true);
    }

    @Override
    public JsonObjectRequest queryTiers() {
        // No request is made: the tier list is built locally and the dialog opened at once, so
        // null is returned. querySpecialties and querySortBy follow the same pattern.
        handleResponseTier(null);
        return null;
    }

    @Override
    public JsonObjectRequest querySpecialties() {
        handleResponseSpecialities(null);
        return null;
    }

    @Override
    public JsonObjectRequest querySortBy() {
        handleResponseSortBy(null);
        return null;
    }

    @Override
    public JsonObjectRequest getHospitalList(double latitude, double longitude) {
        // The province key is read, but only city and district are passed to the request as area
        // filters.
        String district = getDistrictKey();
        String city = getCityKey();
        String province = getProvinceKey();
        CharSequence tier = getTierKey();
        CharSequence speciality = getSpecialityKey();
        CharSequence sortBy = getSortByKey();
        // An empty city key falls back to the same default as queryDistrict, so the query always
        // carries a city.
        if (TextUtils.isEmpty(city)) {
            city = activity.getString(R.string.hospital_selector_default_city_key);
        }
        if (!TextUtils.isEmpty(district) || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(province)) {
        }
        activity.showDialog(null);
        // GET_HOSPITAL_REQUEST makes the response replace the current list.
        return HospitalRequest.queryHospital(activity, this, hospitalSelector.getQuery(),
                CHINA_CULTURE_INFO, city, district, true, null, 20, true, tier, speciality,
                sortBy, latitude, longitude, GET_HOSPITAL_REQUEST);
    }

    @Override
    public JsonObjectRequest addHospitalList(double latitude, double longitude, CharSequence tag) {
        String district = getDistrictKey();
        String city = getCityKey();
        String province = getProvinceKey();
        CharSequence tier = getTierKey();
        CharSequence speciality = getSpecialityKey();
        CharSequence sortBy = getSortByKey();
        if (TextUtils.isEmpty(city)) {
            city = activity.getString(R.string.hospital_selector_default_city_key);
        }
        if (!TextUtils.isEmpty(district) || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(province)) {
        }
        activity.showDialog(null);
        // Differs from getHospitalList only in passing the caller's tag and ADD_HOSPITAL_REQUEST,
        // so results are appended.
        return HospitalRequest.queryHospital(activity, this, hospitalSelector.getQuery(),
                CHINA_CULTURE_INFO, city, district, true, tag, 20, true, tier,
                speciality, sortBy, latitude, longitude, ADD_HOSPITAL_REQUEST);
    }

    @Override
    public void handleSelectedProvince(String province, String provinceKey) {
        // A province that differs from the current one clears the city and the district.
        // Re-picking the same province or passing a null key keeps both.
        if (provinceKey != null && !provinceKey.equals(this.provinceKey)) {
            // handleSelectedCity with a null key skips its own district reset, so the district is
            // cleared explicitly. Both resets run before this.provinceKey is overwritten.
            handleSelectedCity(null, null);
            handleSelectedDistrict(null, null);
        }
        this.provinceKey = provinceKey;
        hospitalSelector.setProvinceName(province);
    }

    @Override
    public void handleSelectedCity(String city, String cityKey) {
        // Example: switching from city key A to B clears the district; picking A again while A is
        // current keeps it. A null key clears nothing but still sets cityKey to null.
        if (cityKey != null && !cityKey.equals(this.cityKey)) {
            handleSelectedDistrict(null, null);
        }
        this.cityKey = cityKey;
        hospitalSelector.setCityName(city);
    }

    @Override
    public void handleSelectedDistrict(String district, String districtKey) {
        this.districtKey = districtKey;
        hospitalSelector.setDistrictName(district);
    }

    @Override
    public void handleSelectedTier(CharSequence tier, CharSequence tierKey) {
        this.tierKey = tierKey;
        hospitalSelector.setTierName(tier);
    }

    @Override
    public void handleSelectedSpeciality(CharSequence speciality, CharSequence specialityKey) {
        this.specialityKey = specialityKey;
        hospitalSelector.setSpecialityName(speciality);
    }

    @Override
    public void handleSelectedSortBy(CharSequence sortBy, CharSequence sortByKey) {
        this.sortByKey = sortByKey;
        hospitalSelector.setSortByName(sortBy);
    }

    @Override
    public ArrayList<GeographyTier> handleResponseProvince(JSONArray response) {
        // On a failed query this runs with null, and whatever the parser returns replaces the
        // cache and goes to showAreaListDialog, which shows nothing for a null list.
        provinceTiers = GeographyTierParser.parseGeographyTiers(response);
        showProvinceSelector(provinceTiers, R.string.pick_province);
        return provinceTiers;
    }

    @Override
    public ArrayList<GeographyTier> handleResponseCity(JSONArray response) {
        ArrayList<GeographyTier> cityTiers = GeographyTierParser.parseGeographyTiers(response);
        showCitySelector(cityTiers, R.string.pick_city);
        return cityTiers;
    }

    @Override
    public ArrayList<GeographyTier> handleResponseDistrict(JSONArray response) {
        ArrayList<GeographyTier> districtTiers = GeographyTierParser.parseGeographyTiers(response);
        // A name-only "all districts" entry goes to index 0, shifting the server's districts down
        // by one in both the dialog and the returned list.
        if (districtTiers != null) {
            GeographyTier allDistricts = new GeographyTier();
            allDistricts.setName(activity.getString(R.string.hospital_selector_all_district));
            districtTiers.add(0, allDistricts);
        }
        showDistrictSelector(districtTiers, R.string.pick_district);
        return districtTiers;
    }

    @Override
    public ArrayList<String> handleResponseTier(JSONArray response) {
        // The response is ignored; the list holds only the single "all tiers" label. Speciality
        // and sort options below are built the same way.
        ArrayList<String> hospitalTiers = new ArrayList<>();
        if (hospitalTiers != null) {
            String allTiers = activity.getString(R.string.hospital_tier_selector_all);
            hospitalTiers.add(0, allTiers);
        }
        showTierSelector(hospitalTiers, R.string.pick_tier);
        return hospitalTiers;
    }

    @Override
    public ArrayList<String> handleResponseSpecialities(JSONArray response) {
        ArrayList<String> specialities = new ArrayList<>();
        if (specialities != null) {
            String allTiers = activity.getString(R.string.hospital_selector_all_specialities);
            specialities.add(0, allTiers);
        }
        showSpecialitySelector(specialities, R.string.pick_speciality);
        return specialities;
    }

    @Override
    public ArrayList<String> handleResponseSortBy(JSONArray response) {
        ArrayList<String> sortByOptions = new ArrayList<>();
        if (sortByOptions != null) {
            String allTiers = activity.getString(R.string.hospital_selector_sort_by_distance);
            sortByOptions.add(0, allTiers);
        }
        showSortBySelector(sortByOptions, R.string.pick_sort_by);
        return sortByOptions;
    }

    @Override
    public ArrayList<DetailedHospitalInfo> handleResponseHospital(int position, JSONArray response) {
        ArrayList<DetailedHospitalInfo> hospitals = HospitalInfoParser.parseList(response);
        // Position 0 or less starts a fresh list, for example the loadHospitals(0) calls above;
        // any later position appends with the same flag the ADD path uses.
        if (position <= 0) {
            hospitalSelector.setHospitalList(hospitals);
        }
        else {
            hospitalSelector.addHospitalsToList(hospitals, true);
        }

        activity.dismissDialog();
        return hospitals;
    }

    @Override
    public ArrayList<DetailedHospitalInfo> handleResponseHospital(String tag, JSONArray response) {
        ArrayList<DetailedHospitalInfo> hospitals = HospitalInfoParser.parseList(response);
        // Tags other than the two constants change neither list; only the progress dialog is
        // dismissed.
        if(TextUtils.equals(tag,GET_HOSPITAL_REQUEST)) {
            hospitalSelector.setHospitalList(hospitals);
        }
        else if(TextUtils.equals(tag,ADD_HOSPITAL_REQUEST)){
            hospitalSelector.addHospitalsToList(hospitals, true);
        }

        activity.dismissDialog();
        return hospitals;
    }


    @Override
    public String getProvinceKey() {
        return provinceKey;
    }

    @Override
    public String getCityKey() {
        return cityKey;
    }

    @Override
    public String getDistrictKey() {
        return districtKey;
    }

    public CharSequence getTierKey() {
        return tierKey;
    }

    public CharSequence getSpecialityKey() {
        return specialityKey;
    }

    public CharSequence getSortByKey() {
        return sortByKey;
    }

    /**
     * Array and string responses are not acted on; area and hospital results arrive through the
     * JSONObject overload.
     */
    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        // A false IsSuccess or a missing Data array both go to onError with 400 and no
        // VolleyError, so they share the failure handling below.
        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        if (!isSuccess) {
            onError(tag, dataTag, 400, null);
        }
        else {
            JSONArray data = JsonUtils.getJsonArray(response, "Data");
            if (data == null) {
                onError(tag, dataTag, 400, null);
            }
            else {
                // Tag must be non-null, since a switch on a null String throws
                // NullPointerException; unmatched tags are ignored and leave the progress dialog
                // open.
                switch (tag) {
                    case "TAG_QUERY_PROVINCE":
                        activity.dismissDialog();
                        handleResponseProvince(data);
                        break;
                    case "TAG_QUERY_CITY":
                        activity.dismissDialog();
                        handleResponseCity(data);
                        break;
                    case "TAG_QUERY_DISTRICT":
                        activity.dismissDialog();
                        handleResponseDistrict(data);
                        break;
                    case "TAG_QUERY_HOSPITALS":
                        activity.dismissDialog();
                        // For this tag dataTag must be a String, the GET or ADD tag, or the cast
                        // throws ClassCastException.
                        handleResponseHospital((String)dataTag, data);
                        break;
                    case "TAG_QUERY_HOSPITAL_BY_GEOGRAPHY_TIERKEY_EX":
                        activity.dismissDialog();
                        // For this tag dataTag must be an Integer page position, which selects
                        // replace or append.
                        handleResponseHospital(((Integer) dataTag).intValue(), data);
                        break;
                }
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int resultCode, VolleyError error) {
        // Area failures reuse the success handlers with null; hospital failures append a null list
        // with the same flag as successful appends.
        switch (tag) {
            case "TAG_QUERY_PROVINCE":
                activity.dismissDialog();
                handleResponseProvince(null);
                break;
            case "TAG_QUERY_CITY":
                activity.dismissDialog();
                handleResponseCity(null);
                break;
            case "TAG_QUERY_DISTRICT":
                activity.dismissDialog();
                handleResponseDistrict(null);
                break;
            case "TAG_QUERY_HOSPITALS":
                activity.dismissDialog();
                hospitalSelector.addHospitalsToList(null,true);
                break;
            case "TAG_QUERY_HOSPITAL_BY_GEOGRAPHY_TIERKEY_EX":
                activity.dismissDialog();
                hospitalSelector.addHospitalsToList(null,true);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Always restarts from the first page; paging continues through addHospitalList.
        hospitalSelector.loadHospitals(0);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Every location update reloads page 0, so hospitals are fetched again on each fix while
        // the client runs.
        this.location = bdLocation;
        onRefresh();
    }
}
