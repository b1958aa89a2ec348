/*
 * Declares the contract for the presenter behind a pharmacy picker screen, and also makes it a
 * network response receiver and a swipe-to-refresh listener. Its methods come in families: query*
 * methods build a Volley request or act at once, handleResponse* methods turn a returned JSONArray
 * into a list, show* methods open a picker dialog for that list, and handleSelected* methods
 * record the chosen name and key. The three lifecycle hooks are meant to be called from the
 * matching activity callbacks. The get*Key methods expose the current filters that are sent when
 * pharmacies are requested in pages.
 */
package com.rennotia.healthcenter.modules.pharmacy.presenters;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;
import com.rennotia.healthcenter.network.NetworkResponseInterface;

import java.util.ArrayList;

import org.json.JSONArray;

public interface PharmacySelectorPresenter extends NetworkResponseInterface, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Every time {@link com.rennotia.healthcenter.activity.BaseCompatActivity#onCreate(Bundle)} is called, call this method
	 * @param savedInstanceState saved instance state
	 */
	void onCreate(Bundle savedInstanceState);

	/**
	 * Every time {@link com.rennotia.healthcenter.activity.BaseCompatActivity#onResume()} is called, call this method
	 */
	void onResume();

	/**
	 * Every time {@link com.rennotia.healthcenter.activity.BaseCompatActivity#onPause()} is called, call this method
	 */
	void onPause();

	/**
	 * Shows a picker of the tiers' names. In the implementation, the callback's which index is the
	 * position in titlesArray rather than the dialog row, and onCancelListener may be null.
	 */
	void showAreaListDialog(ArrayList<GeographyTier> titlesArray, int titleRid,
	                        MaterialDialog.ListCallback callback,
	                        DialogInterface.OnCancelListener onCancelListener);

	/**
	 * In the implementation this returns null when provinces are already cached, because the
	 * picker is shown at once instead of sending a request.
	 */
	JsonObjectRequest queryProvince();

	void showProvinceSelector(ArrayList<GeographyTier> titlesArray, int titleRid);

	JsonObjectRequest queryCity(String countryKey);

	void showCitySelector(ArrayList<GeographyTier> titlesArray, int titleRid);

	JsonObjectRequest queryDistrict(String cityKey);

	void showDistrictSelector(ArrayList<GeographyTier> titlesArray, int titleRid);

	JsonObjectRequest queryTiers();

	void showDrugTypeSelector(ArrayList<String> titlesArray, int titleRid);

	JsonObjectRequest querySpecialties();

	void showInsuranceTypeSelector(ArrayList<String> titlesArray, int titleRid);

	JsonObjectRequest querySortBy();

	void showSortBySelector(ArrayList<String> titlesArray, int titleRid);

	JsonObjectRequest getPharmaciesList(double latitude, double longitude);

	/**
	 * Works like getPharmaciesList, but also passes after to the request and tags the request so
	 * that its reply is appended to the shown list instead of replacing it.
	 */
	JsonObjectRequest addPharmaciesList(double latitude, double longitude, CharSequence after);

	void handleSelectedProvince(String name, String key);

	void handleSelectedCity(String name, String key);

	void handleSelectedDistrict(String name, String key);

	void handleSelectedDrugType(CharSequence name, CharSequence key);

	void handleSelectedInsuranceType(CharSequence name, CharSequence key);

	void handleSelectedSortBy(CharSequence name, CharSequence key);

	ArrayList<GeographyTier> handleResponseProvince(JSONArray data);

	ArrayList<GeographyTier> handleResponseCity(JSONArray data);

	ArrayList<GeographyTier> handleResponseDistrict(JSONArray data);

	ArrayList<String> handleResponseTier(JSONArray data);

	ArrayList<String> handleResponseSpecialities(JSONArray data);

	ArrayList<String> handleResponseSortBy(JSONArray data);

	/**
	 * The two overloads choose between replacing and appending in different ways: here by a
	 * numeric from offset, and in the next one by a request id.
	 */
	ArrayList<DetailedPharmacyInfo> handleQueryPharmaciesResponse(int from, JSONArray data);

	ArrayList<DetailedPharmacyInfo> handleQueryPharmaciesResponse(String id, JSONArray data);

	CharSequence getProvinceKey();

	CharSequence getCityKey();

	CharSequence getDistrictKey();

	CharSequence getDrugTypeKey();

	CharSequence getSupportMedicalInsuranceKey();

	/**
	 * Page index passed to loadPharmacies whenever a filter changes or a refresh happens, so the
	 * list restarts from the top.
	 */
	int FIRST_PAGE_INDEX = 0;
	/**
	 * Number of pharmacies asked for in each request.
	 */
	int PAGE_SIZE = 20;

}
