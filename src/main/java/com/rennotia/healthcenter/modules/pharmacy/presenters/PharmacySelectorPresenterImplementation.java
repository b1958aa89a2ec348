/*
 * Drives the pharmacy picker screen by holding the chosen province, city and district keys plus
 * the drug-type, insurance and sort filters, and by turning them into Volley requests through
 * AreaRequest and PharmaciesRequest. Replies arrive in onSuccess or onError, which switch on the
 * request tag to parse the data and show a MaterialDialog picker. A pick stores its key, pushes
 * the name to pharmacySelector and usually reloads the first page. onCreate has to run before
 * onResume and onPause, because it creates the location client that they start and stop. Each
 * location fix also reloads from the first page.
 */
package com.rennotia.healthcenter.modules.pharmacy.presenters;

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
import com.rennotia.healthcenter.enums.SortBy;
import com.rennotia.healthcenter.modules.pharmacy.PharmacySelector;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;
import com.rennotia.healthcenter.network.parsers.DetailedPharmacyInfoParser;
import com.rennotia.healthcenter.network.parsers.GeographyTierParser;
import com.rennotia.healthcenter.network.requests.AreaRequest;
import com.rennotia.healthcenter.network.requests.pharmacy.PharmaciesRequest;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class registers itself with the location client, which is why it also implements
 * BDLocationListener.
 */
public class PharmacySelectorPresenterImplementation implements PharmacySelectorPresenter,
		BDLocationListener {

	/**
	 * Locale.CHINA.toString() gives "zh_CN", so this becomes "zh-CN", the culture string sent with
	 * every area query.
	 */
	private static final String CHINA_CULTURE_INFO = Locale.CHINA.toString().replace("_", "-");

	private final PharmacySelector pharmacySelector;
	private final BaseCompatActivity activity;
	private final View rootView;

	/**
	 * These form a hierarchy: choosing a different province clears the city and district, and
	 * choosing a different city clears the district.
	 */
	private String provinceKey;
	private String cityKey;
	private String districtKey;

	private CharSequence drugTypeKey;
	private CharSequence supportMedicalInsuranceKey;
	/**
	 * Stays null until a sort option is picked, and is passed as-is to PharmaciesRequest.
	 */
	private SortBy sortBy;

	/**
	 * Cache filled by handleResponseProvince, so later calls to queryProvince reopen the picker
	 * without a network round trip.
	 */
	private ArrayList<GeographyTier> provinceTiers;

	private LocationClient locationClient;
	/**
	 * Holds the last fix delivered to onReceiveLocation.
	 */
	private BDLocation location;

	/**
	 * Request ids passed to PharmaciesRequest; handleQueryPharmaciesResponse(String, ...) uses
	 * them to decide whether to replace the list or append to it.
	 */
	public static final String GET_PHARMACY_REQUEST = "getPharmacyRequest";
	public static final String ADD_PHARMACY_REQUEST = "addPharmacyRequest";

	public PharmacySelectorPresenterImplementation(BaseCompatActivity activity,
	                                               View rootView, PharmacySelector pharmacySelector) {
		this.activity = activity;
		this.rootView = rootView;
		this.pharmacySelector = pharmacySelector;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Loads the first page before the location client exists, so the first load does not wait
		// for a location fix.
		this.onRefresh();
		// Create the location client
		this.locationClient = new LocationClient(activity);
		// The listener must be registered here because onResume starts the client right after.
		this.locationClient.registerLocationListener(this);
	}

	@Override
	public void onResume() {
		// The null check covers a call to onResume or onPause made before onCreate.
		if (this.locationClient != null) {
			this.locationClient.start();
		}
	}

	@Override
	public void onPause() {
		if (this.locationClient != null) {
			this.locationClient.stop();
		}
	}

	@Override
	public void showAreaListDialog(final ArrayList<GeographyTier> citiesArray, int titleRid,
	                               MaterialDialog.ListCallback callback,
	                               DialogInterface.OnCancelListener onCancelListener) {
		// Nothing is shown if titleRid is not positive, the callback or list is null, or no entry
		// has a name.
		if (titleRid > 0 && callback != null) {
			if (citiesArray != null) {
				MaterialDialog.Builder builder;
				Dialog dialog;
				// Entries with a null name are left out of the dialog, and sourceIndices records
				// each shown row's position in citiesArray. For example, for [A, (no name), C] the
				// rows are [A, C] and the indices are [0, 2].
				ArrayList<String> targetArray = new ArrayList<>();
				final ArrayList<Integer> sourceIndices = new ArrayList<>();
				int position = 0;
				for (final GeographyTier nameAndKey : citiesArray) {
					String dataName = nameAndKey.getName();
					if (dataName != null) {
						targetArray.add(dataName);
						sourceIndices.add(position);
					}
					position++;
				}
				if (!targetArray.isEmpty()) {
					builder = new MaterialDialog.Builder(this.activity).title(titleRid).items(targetArray.toArray
							(new CharSequence[targetArray
									.size()]))
							.itemsCallback(new MaterialDialog.ListCallback() {
								@Override
								public void onSelection(MaterialDialog dialog, View itemView, int which,
								                        CharSequence text) {
									// Translates the dialog row back to the source index, so
									// callers can call get(which) on their own list. In the
									// example above, picking row 1 reports which = 2.
									callback.onSelection(dialog, itemView, sourceIndices.get(which), text);
								}
							});
					dialog = builder.show();
					dialog.setOnCancelListener(onCancelListener);
				}
			}
		}
	}

	@Override
	public JsonObjectRequest queryProvince() {
		// Stays null when the cached provinces are reused.
		JsonObjectRequest result = null;
		// if want to create from request
		if (this.provinceTiers == null || this.provinceTiers.isEmpty()) {
			// The progress dialog opened here is dismissed in onSuccess or onError for the
			// matching tag.
			activity.showDialog(null);
			result = AreaRequest.queryProvince(activity, this, CHINA_CULTURE_INFO, true);
		} else {
			// show the pre-loaded dialog instead
			this.showProvinceSelector(this.provinceTiers, R.string.pick_province);
		}
		return result;
	}

	@Override
	public JsonObjectRequest queryCity(String provinceKey) {
		activity.showDialog(null);
		return AreaRequest.queryCity(activity, this, CHINA_CULTURE_INFO, provinceKey, true);
	}

	@Override
	public JsonObjectRequest queryDistrict(String cityKey) {
		activity.showDialog(null);
		// An empty or null cityKey falls back to the default city key string resource.
		return AreaRequest.queryDistrict(activity, this, CHINA_CULTURE_INFO,
				TextUtils.isEmpty(cityKey) ?
						activity.getString(R.string.hospital_selector_default_city_key) : cityKey,
				true);
	}

	@Override
	public void showProvinceSelector(final ArrayList<GeographyTier> titlesArray, int titleRid) {
		this.showAreaListDialog(titlesArray, titleRid, new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
				final String name = text.toString();
				// Here which is already the index in titlesArray, because showAreaListDialog
				// remapped it, so the key belongs to the picked name.
				handleSelectedProvince(name, titlesArray.get(which).getKey());
			}
		}, null);
	}

	@Override
	public void showCitySelector(final ArrayList<GeographyTier> citiesArray, int titleRid) {
		this.showAreaListDialog(citiesArray, titleRid, new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
				MobclickAgent.onEvent(activity, "hospital_city_item_select");
				final String name = text.toString();
				handleSelectedCity(name, citiesArray.get(which).getKey());
				// Picking a city reloads from the first page, whereas picking a province only
				// updates the state and the shown name.
				pharmacySelector.loadPharmacies(FIRST_PAGE_INDEX);
			}
		}, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MobclickAgent.onEvent(activity, "hospital_not_select_city");
			}
		});
	}

	@Override
	public void showDistrictSelector(final ArrayList<GeographyTier> districtsArray, int titleRid) {
		this.showAreaListDialog(districtsArray, titleRid, new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
				final String name = text.toString();
				// The "all" entry that handleResponseDistrict puts at index 0 is built without
				// calling setKey, so picking it stores whatever key a new GeographyTier holds.
				handleSelectedDistrict(name, districtsArray.get(which).getKey());
				pharmacySelector.loadPharmacies(FIRST_PAGE_INDEX);
			}
		}, null);
	}

	@Override
	public JsonObjectRequest queryTiers() {
		// No request is built: the options are built locally at once, so the method always returns
		// null.
		this.handleResponseTier(null);
		return null;
	}

	@Override
	public void showDrugTypeSelector(final ArrayList<String> tiersArray, int titleRid) {
		if (titleRid > 0 && !CollectionUtils.isEmpty(tiersArray)) {
			MaterialDialog.Builder builder;
			builder = new MaterialDialog.Builder(this.activity).title(titleRid).items
					(tiersArray.toArray(new
							CharSequence[tiersArray.size()])).itemsCallback(new MaterialDialog.ListCallback
					() {
				@Override
				public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence
						text) {
					// The key passed is null, so drugTypeKey becomes null and only the shown name
					// changes.
					handleSelectedDrugType(text, null);
					pharmacySelector.loadPharmacies(FIRST_PAGE_INDEX);
				}
			});
			builder.show().setOnCancelListener(null);
		}
	}

	@Override
	public JsonObjectRequest querySpecialties() {
		this.handleResponseSpecialities(null);
		return null;
	}

	@Override
	public void showInsuranceTypeSelector(final ArrayList<String> specialities, int titleRid) {
		if (titleRid > 0 && !CollectionUtils.isEmpty(specialities)) {
			MaterialDialog.Builder builder;
			builder = new MaterialDialog.Builder(this.activity).title(titleRid).items
					(specialities.toArray(new
							CharSequence[specialities.size()])).itemsCallback(new MaterialDialog.ListCallback
					() {
				@Override
				public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence
						text) {
					// The same applies here, so supportMedicalInsuranceKey becomes null.
					handleSelectedInsuranceType(text, null);
					pharmacySelector.loadPharmacies(FIRST_PAGE_INDEX);
				}
			});
			builder.show().setOnCancelListener(null);
		}
	}

	@Override
	public JsonObjectRequest querySortBy() {
		this.handleResponseSortBy(null);
		return null;
	}

	@Override
	public void showSortBySelector(final ArrayList<String> options, int titleRid) {
		if (titleRid > 0 && !CollectionUtils.isEmpty(options)) {
			MaterialDialog.Builder builder;
			builder = new MaterialDialog.Builder(this.activity).title(titleRid).items
					(options.toArray(new
							CharSequence[options.size()])).itemsCallback(new MaterialDialog.ListCallback
					() {
				@Override
				public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence
						text) {
					// Because the value is null, handleSelectedSortBy looks up the SortBy constant
					// by the displayed text.
					handleSelectedSortBy(text, null);
					pharmacySelector.loadPharmacies(FIRST_PAGE_INDEX);
				}
			});
			builder.show().setOnCancelListener(null);
		}
	}

	@Override
	public JsonObjectRequest getPharmaciesList(double latitude, double longitude) {
		JsonObjectRequest result;
		// The current filters are read through the getters, so a request always reflects the
		// latest picks.
		final String districtKey = getDistrictKey();
		String cityKey = getCityKey();
		final String provinceKey = getProvinceKey();
		final CharSequence drugTypeKey = getDrugTypeKey();
		final CharSequence supportMedicalInsuranceKey = getSupportMedicalInsuranceKey();
		// A missing city is replaced by the default city key, the same fallback that queryDistrict
		// uses.
		if (TextUtils.isEmpty(cityKey)) {
			cityKey = activity.getString(R.string.hospital_selector_default_city_key);
		}
		activity.showDialog(null);
		// A null after and the GET tag mark this reply as the first page, which replaces the list.
		result = PharmaciesRequest.makeRequest(
				activity, this, pharmacySelector.getQuery(),
				latitude, longitude,
				provinceKey, cityKey, districtKey,
				drugTypeKey, supportMedicalInsuranceKey, this.sortBy,
				PAGE_SIZE, null, GET_PHARMACY_REQUEST);

		return result;
	}

	@Override
	public JsonObjectRequest addPharmaciesList(double latitude, double longitude,
			CharSequence hospitalTier) {
		JsonObjectRequest result;
		final String districtKey = getDistrictKey();
		String cityKey = getCityKey();
		final String provinceKey = getProvinceKey();
		final CharSequence drugTypeKey = getDrugTypeKey();
		final CharSequence supportMedicalInsuranceKey = getSupportMedicalInsuranceKey();
		if (TextUtils.isEmpty(cityKey)) {
			cityKey = activity.getString(R.string.hospital_selector_default_city_key);
		}
		activity.showDialog(null);
		// hospitalTier travels as the after argument, and the ADD tag makes the reply append to
		// the list.
		result = PharmaciesRequest.makeRequest(
				activity, this, pharmacySelector.getQuery(),
				latitude, longitude,
				provinceKey, cityKey, districtKey,
				drugTypeKey, supportMedicalInsuranceKey, this.sortBy,
				PAGE_SIZE, hospitalTier, ADD_PHARMACY_REQUEST);

		return result;
	}

	@Override
	public void handleSelectedProvince(String provinceName, String provinceKey) {
		// The lower tiers are cleared only when a non-null key differs from the stored one.
		// Re-picking the same province keeps the city and district, and a null key keeps them as
		// well, although it still overwrites provinceKey.
		if (provinceKey != null && !provinceKey.equals(this.provinceKey)) {
			// clear any city and district from last
			handleSelectedCity(null, null);
			handleSelectedDistrict(null, null);
		}
		this.provinceKey = provinceKey;
		pharmacySelector.setProvinceName(provinceName);
	}

	@Override
	public void handleSelectedCity(String cityName, String cityKey) {
		// Same rule one level down: a new non-null city key clears the district, while the same
		// key or a null key keeps it.
		if (cityKey != null && !cityKey.equals(this.cityKey)) {
			// clear any district from last
			handleSelectedDistrict(null, null);
		}
		this.cityKey = cityKey;
		pharmacySelector.setCityName(cityName);
	}

	@Override
	public void handleSelectedDistrict(String districtName, String districtKey) {
		this.districtKey = districtKey;
		pharmacySelector.setDistrictName(districtName);
	}

	@Override
	public void handleSelectedDrugType(CharSequence tierName, CharSequence tierKey) {
		this.drugTypeKey = tierKey;
		pharmacySelector.setDrugTypeName(tierName);
	}

	@Override
	public void handleSelectedInsuranceType(CharSequence specialityName, CharSequence specialityKey) {
		this.supportMedicalInsuranceKey = specialityKey;
		pharmacySelector.setInsuranceTypeName(specialityName);
	}

	@Override
	public void handleSelectedSortBy(CharSequence name, CharSequence value) {
		if (TextUtils.isEmpty(value)) {
			this.sortBy = SortBy.valueOf(name.toString());
		} else {
			this.sortBy = SortBy.valueOf(value.toString());
		}
		// set name to view
		pharmacySelector.setSortByName(name);
	}

	@Override
	public ArrayList<GeographyTier> handleResponseProvince(JSONArray data) {
		// The parsed list replaces the cache before the picker is shown, so the next queryProvince
		// reuses it.
		this.provinceTiers = GeographyTierParser.parseGeographyTiers(data);
		this.showProvinceSelector(this.provinceTiers, R.string.pick_province);
		return this.provinceTiers;
	}

	@Override
	public ArrayList<GeographyTier> handleResponseCity(JSONArray data) {
		final ArrayList<GeographyTier> geographyTiers = GeographyTierParser.parseGeographyTiers(data);
		this.showCitySelector(geographyTiers, R.string.pick_city);
		return geographyTiers;
	}

	@Override
	public ArrayList<GeographyTier> handleResponseDistrict(JSONArray data) {
		ArrayList<GeographyTier> geographyTiers = GeographyTierParser.parseGeographyTiers(data);
		if (geographyTiers != null) {
			// A keyless "all districts" entry is put at index 0 only when parsing returned a list.
			GeographyTier allTitle = new GeographyTier();
			allTitle.setName(this.activity.getString(R.string.hospital_selector_all_district));
			geographyTiers.add(0, allTitle);
		}
		this.showDistrictSelector(geographyTiers, R.string.pick_district);
		return geographyTiers;
	}

	@Override
	public ArrayList<String> handleResponseTier(JSONArray data) {
		// The list always holds exactly one entry, the "all tiers" label, and data is not read.
		ArrayList<String> hospitalTiers = new ArrayList<>();
		if (hospitalTiers != null) {
			String allTitle = this.activity.getString(R.string.hospital_tier_selector_all);
			hospitalTiers.add(0, allTitle);
		}
		this.showDrugTypeSelector(hospitalTiers, R.string.pick_tier);
		return hospitalTiers;
	}

	@Override
	public ArrayList<String> handleResponseSpecialities(JSONArray data) {
		// Built like the tier list: one "all specialities" entry, with data not read.
		ArrayList<String> specialities = new ArrayList<>();
		if (specialities != null) {
			String allTitle = this.activity.getString(R.string.hospital_selector_all_specialities);
			specialities.add(0, allTitle);
		}
		this.showInsuranceTypeSelector(specialities, R.string.pick_speciality);
		return specialities;
	}

	@Override
	public ArrayList<String> handleResponseSortBy(JSONArray data) {
		// Holds the single sort-by-distance label. Picking it passes that label to SortBy.valueOf.
		ArrayList<String> sortByOptions = new ArrayList<>();
		if (sortByOptions != null) {
			String allTitle = this.activity.getString(R.string.hospital_selector_sort_by_distance);
			sortByOptions.add(0, allTitle);
		}
		this.showSortBySelector(sortByOptions, R.string.pick_sort_by);
		return sortByOptions;
	}

	@Override
	public ArrayList<DetailedPharmacyInfo> handleQueryPharmaciesResponse(int from, JSONArray data) {
		ArrayList<DetailedPharmacyInfo> detailedPharmacyInfoList;
		detailedPharmacyInfoList = DetailedPharmacyInfoParser.parseList(data);
		// A from of zero or less replaces the shown list, and any positive from appends the page.
		if (from <= 0) {
			// set full list
			pharmacySelector.setPharmacyList(detailedPharmacyInfoList);
		} else {
			// add to existing list
			pharmacySelector.addPharmaciesToList(detailedPharmacyInfoList, true);
		}
		activity.dismissDialog();
		return detailedPharmacyInfoList;
	}


	@Override
	public ArrayList<DetailedPharmacyInfo> handleQueryPharmaciesResponse(String requestId,
			JSONArray data) {
		ArrayList<DetailedPharmacyInfo> detailedPharmacyInfoList;
		detailedPharmacyInfoList = DetailedPharmacyInfoParser.parseList(data);
		// Only the two known ids change the list. Any other id still parses the data and dismisses
		// the progress dialog.
		if (TextUtils.equals(requestId, PharmacySelectorPresenterImplementation.GET_PHARMACY_REQUEST)) {
			// set full list
			pharmacySelector.setPharmacyList(detailedPharmacyInfoList);
		} else if (TextUtils
				.equals(requestId, PharmacySelectorPresenterImplementation.ADD_PHARMACY_REQUEST)) {
			// add to existing list
			pharmacySelector.addPharmaciesToList(detailedPharmacyInfoList, true);
		}
		activity.dismissDialog();
		return detailedPharmacyInfoList;
	}

	@Override
	public String getProvinceKey() {
		return this.provinceKey;
	}

	@Override
	public String getCityKey() {
		return this.cityKey;
	}

	@Override
	public String getDistrictKey() {
		return this.districtKey;
	}

	@Override
	public CharSequence getDrugTypeKey() {
		return this.drugTypeKey;
	}

	@Override
	public CharSequence getSupportMedicalInsuranceKey() {
		return this.supportMedicalInsuranceKey;
	}

	// --------------------------------------------------------------------------------------------
	// <editor-fold desc="Network callbacks">
	@Override
	public void onSuccess(String tag, Object dataTag, JSONArray response) {
	}

	@Override
	public void onSuccess(String tag, Object dataTag, JSONObject response) {
		// A missing or false IsSuccess, or a missing Data array, is routed to onError with code
		// 400, so every failure takes one path.
		boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
		if (!isSuccess) {
			onError(tag, dataTag, 400, null);
		} else {
			JSONArray dataArray = JsonUtils.getJsonArray(response, "Data");
			if (dataArray == null) {
				onError(tag, dataTag, 400, null);
			} else {
				// The tag selects the handler and unknown tags are ignored. A null tag would throw
				// NullPointerException, because switching on a String dereferences it.
				switch (tag) {
					default:
						break;
					case "TAG_QUERY_PROVINCE":
						this.activity.dismissDialog();
						this.handleResponseProvince(dataArray);
						break;
					case "TAG_QUERY_CITY":
						this.activity.dismissDialog();
						this.handleResponseCity(dataArray);
						break;
					case "TAG_QUERY_DISTRICT":
						this.activity.dismissDialog();
						this.handleResponseDistrict(dataArray);
						break;
					case "TAG_QUERY_PHARMACIES":
						this.activity.dismissDialog();
						// This tag needs a String dataTag, and the next one needs an Integer.
						// Any other type throws ClassCastException, and a null Integer throws
						// NullPointerException on unboxing.
						this.handleQueryPharmaciesResponse((String) dataTag, dataArray);
						break;
					case "TAG_QUERY_HOSPITAL_BY_GEOGRAPHY_TIERKEY_EX":
						this.activity.dismissDialog();
						this.handleQueryPharmaciesResponse((int) dataTag, dataArray);
						break;
				}
			}
		}
	}

	@Override
	public void onSuccess(String tag, Object dataTag, String response) {
	}

	@Override
	public void onError(String tag, Object dataTag, int responseCode,
	                    VolleyError volleyError) {
		// For the area tags, failure passes null to the response handler, which shows no picker
		// because showAreaListDialog needs a non-null list. For the pharmacy tags, failure appends
		// a null list.
		switch (tag) {
			default:
				break;
			case "TAG_QUERY_PROVINCE":
				this.activity.dismissDialog();
				this.handleResponseProvince(null);
				break;
			case "TAG_QUERY_CITY":
				this.activity.dismissDialog();
				this.handleResponseCity(null);
				break;
			case "TAG_QUERY_DISTRICT":
				this.activity.dismissDialog();
				this.handleResponseDistrict(null);
				break;
			case "TAG_QUERY_PHARMACIES":
				this.activity.dismissDialog();
				this.pharmacySelector.addPharmaciesToList(null, true);
				break;
			case "TAG_QUERY_HOSPITAL_BY_GEOGRAPHY_TIERKEY_EX":
				this.activity.dismissDialog();
				this.pharmacySelector.addPharmaciesToList(null, true);
				break;
		}
	}// </editor-fold>
	// --------------------------------------------------------------------------------------------

	// --------------------------------------------------------------------------------------------
	// <editor-fold desc="Location callbacks">
	@Override
	public void onRefresh() {
		// This single entry point is shared by swipe-to-refresh, onCreate and every location fix,
		// and it always restarts at the first page.
		pharmacySelector.loadPharmacies(FIRST_PAGE_INDEX);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Each fix reloads the first page, so a client that keeps reporting locations keeps
		// reloading the list.
		this.location = location;
		// refresh from the first page
		this.onRefresh();
	}
	// </editor-fold>
	// --------------------------------------------------------------------------------------------


}
