package com.rennotia.healthcenter.modules.hospital.ui.presenters;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;
import com.rennotia.healthcenter.network.NetworkResponseInterface;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Implementations must also handle the network callbacks and pull-to-refresh, so one object both
 * builds requests and takes their results.
 */
public interface HospitalSelectorPresenter extends NetworkResponseInterface, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Hospital pages start at 0 here, while HospitalDepartmentListPresenter starts at 1; callers
     * must not mix the two.
     */
    public static final int FIRST_PAGE_INDEX = 0;
    /**
     * Number of hospitals asked for per page when paging with getHospitalList and addHospitalList.
     */
    public static final int PAGE_SIZE = 20;



    /**
     * Called from the host's lifecycle; savedInstanceState is null on a first start.
     */
    void onCreate(Bundle savedInstanceState);
    void onPause();
    void onResume();



    /**
     * Get key of current selected province.
     *
     * @return Province key.
     */
    String getProvinceKey();

    /**
     * Get key of current selected city.
     *
     * @return City key.
     */
    String getCityKey();

    /**
     * Get key of current selected district/county.
     *
     * @return District/county key.
     */
    String getDistrictKey();



    /**
     * Query province.
     *
     * @return Request created.
     */
    JsonObjectRequest queryProvince();

    /**
     * Show province selector dialog.
     *
     * @param provinceList List to populate dialog.
     * @param titleResId Title of the dialog.
     */
    void showProvinceSelector(ArrayList<GeographyTier> provinceList, int titleResId);

    /**
     * Query city.
     *
     * @param provinceKey Province key.
     *
     * @return Request created.
     */
    JsonObjectRequest queryCity(String provinceKey);

    /**
     * Show city selector dialog.
     *
     * @param cityList List to populate dialog.
     * @param titleResId Title of the dialog.
     */
    void showCitySelector(ArrayList<GeographyTier> cityList, int titleResId);

    /**
     * Query district/county.
     *
     * @param cityKey City key.
     *
     * @return Request created.
     */
    JsonObjectRequest queryDistrict(String cityKey);

    /**
     * Show district/county selector dialog.
     *
     * @param districtList List to populate dialog.
     * @param titleResId Title of the dialog.
     */
    void showDistrictSelector(ArrayList<GeographyTier> districtList, int titleResId);

    /**
     * Query tiers.
     *
     * @return Request created.
     */
    JsonObjectRequest queryTiers();

    /**
     * Show tier selector dialog.
     *
     * @param tiersList List to populate dialog.
     * @param titleResId Title of the dialog.
     */
    void showTierSelector(ArrayList<String> tiersList, int titleResId);

    /**
     * Query specialities.
     *
     * @return Request created.
     */
    JsonObjectRequest querySpecialties();

    /**
     * Show speciality selector dialog.
     *
     * @param specialityList List to populate dialog.
     * @param titleResId Title of the dialog.
     */
    void showSpecialitySelector(ArrayList<String> specialityList, int titleResId);

    /**
     * Query sort-by.
     *
     * @return Request created.
     */
    JsonObjectRequest querySortBy();

    /**
     * Show sort-by selector dialog.
     *
     * @param sortByList List to populate dialog.
     * @param titleResId Title of the dialog.
     */
    void showSortBySelector(ArrayList<String> sortByList, int titleResId);



    /**
     * Handle response data of query province.
     *
     * @param data Response data.
     *
     * @return Data parsed.
     */
    ArrayList<GeographyTier> handleResponseProvince(JSONArray data);

    /**
     * handle response data of query city.
     *
     * @param data Response data.
     *
     * @return Data parsed.
     */
    ArrayList<GeographyTier> handleResponseCity(JSONArray data);

    /**
     * handle response data of query district/county.
     *
     * @param data Response data.
     *
     * @return Data parsed.
     */
    ArrayList<GeographyTier> handleResponseDistrict(JSONArray data);

    /**
     * handle response data of query tier.
     *
     * @param data Response data.
     *
     * @return Data parsed.
     */
    ArrayList<String> handleResponseTier(JSONArray data);

    /**
     * handle response data of query speciality.
     *
     * @param data Response data.
     *
     * @return Data parsed.
     */
    ArrayList<String> handleResponseSpecialities(JSONArray data);

    /**
     * handle response data of query sort-by.
     *
     * @param data Response data.
     *
     * @return Data parsed.
     */
    ArrayList<String> handleResponseSortBy(JSONArray data);

    /**
     * Handle the hospital list.
     *
     * @param data Response data.
     *
     * @return Hospital info list.
     */
    ArrayList<DetailedHospitalInfo> handleResponseHospital(int pageIndex, JSONArray data);

    /**
     * Overload keyed by location instead of page index, for lists filtered by a province, city or
     * district key rather than loaded page by page.
     */
    ArrayList<DetailedHospitalInfo> handleResponseHospital(String locationKey, JSONArray data);



    /**
     * Handle speciality selected.
     *
     * @param specialityKey Speciality key selected.
     * @param speciality Speciality name selected.
     */
    void handleSelectedSpeciality(CharSequence specialityKey, CharSequence speciality);

    /**
     * Handle sort-by selected.
     *
     * @param sortByKey sort-by key selected.
     * @param sortBy Sort-by selected.
     */
    void handleSelectedSortBy(CharSequence sortByKey, CharSequence sortBy);

    /**
     * Handle tier selected.
     *
     * @param tierKey Tier key selected.
     * @param tier Tier name selected.
     */
    void handleSelectedTier(CharSequence tierKey, CharSequence tier);

    /**
     * Handle province selected.
     *
     * @param provinceKey Province key selected.
     * @param province Province name selected.
     */
    void handleSelectedProvince(String provinceKey, String province);

    /**
     * Handle city selected.
     *
     * @param cityKey City key selected.
     * @param city City name selected.
     */
    void handleSelectedCity(String cityKey, String city);

    /**
     * Handle district/county selected.
     *
     * @param districtKey District/county key selected.
     * @param district District name selected.
     */
    void handleSelectedDistrict(String districtKey, String district);



    /**
     * Load current location's hospital list.
     *
     * @param latitude Latitude of current location.
     * @param longitude Longitude of current location.
     *
     * @return Request create to load hospital list.
     */
    JsonObjectRequest getHospitalList(double latitude, double longitude);

    /**
     * Load more current location's hospital list.
     *
     * @param latitude Latitude of current location.
     * @param longitude Longitude of current location.
     *
     * @return Request create to load hospital list.
     */
    JsonObjectRequest addHospitalList(double latitude, double longitude, CharSequence loadMoreTag);

    /**
     * Shared dialog for the province, city and district lists. The callback gets the chosen area,
     * and cancelListener runs when the dialog is dismissed without a choice. titleResId is the
     * dialog's title.
     */
    void showAreaListDialog(final ArrayList<GeographyTier> areas, int titleResId,
                            final MaterialDialog.ListCallback callback, final DialogInterface.OnCancelListener cancelListener);
}
