/*
 * Lists hospitals for a location and city, lets the user narrow them by district, tier, speciality
 * and sort order or by search text, and returns the tapped hospital to the caller. onCreateView
 * reads the arguments built by makeArguments: it hands the city to the presenter and puts the
 * keyword into the activity title field under DetailSearchActivity, or into the in-layout search
 * box otherwise. The presenter answers with setHospitalList for a fresh query and
 * addHospitalsToList for later pages, and both fill the items list the adapter shows. An
 * endless-scroll listener asks for further pages by the key of the last item. Text edits and
 * results from the district and tier pickers (request codes 3000 and 1000) start a fresh load.
 */
package com.rennotia.healthcenter.modules.hospital.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailSearchActivity;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.fragment.patientLogs.doseLogs.BaseSearchFragment;
import com.rennotia.healthcenter.modules.hospital.ui.HospitalItemViewer;
import com.rennotia.healthcenter.modules.hospital.ui.HospitalSelector;
import com.rennotia.healthcenter.modules.hospital.ui.adapters.HospitalListAdapter;
import com.rennotia.healthcenter.modules.hospital.ui.presenters.HospitalSelectorPresenter;
import com.rennotia.healthcenter.modules.hospital.ui.presenters.HospitalSelectorPresenterImplementation;
import com.rennotia.healthcenter.modules.selectors.geography.fragments.FragmentChooseDistrict;
import com.rennotia.healthcenter.modules.selectors.hospitaltier.fragments.FragmentChooseHospitalTier;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.ui.views.listeners.EndlessRecyclerViewScrollListener;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragmentHospitalSelector extends BaseSearchFragment implements
        HospitalItemViewer, HospitalSelector, View.OnClickListener,
        TextWatcher {

    public static final int SELECT_HOSPITAL = 1280;

    /**
     * Extra key under which openHospital stores the chosen hospital in the returned intent.
     */
    public static final String HOSPITAL_DATA = "hospital_data";

    /**
     * Result code passed to setResult when a hospital is chosen.
     */
    public static final int HOSPITAL_SELECTED = 1;

    public static final String LATITUDE = "Latitude";

    public static final String LONGITUDE = "Longitude";

    public static final String CITY_NAME = "CityName";

    public static final String CITY_KEY = "CityKey";

    public static final String KEY_WORD = "KeyWord";

    public static final String LOCATION = "Location";

    /**
     * Handed to the adapter in initData. setHospitalList and addHospitalsToList change it and then
     * notify the adapter.
     */
    private final List<DetailedHospitalInfo> items = new ArrayList<DetailedHospitalInfo>();

    /**
     * Read from the arguments in onCreateView and sent with every presenter list request. Both are
     * 0.0 when there are no arguments.
     */
    private double longitude, latitude;

    /**
     * keyWord holds the search text given in the arguments. It seeds the title field or the search
     * box in onCreateView.
     */
    private String cityName, cityKey, keyWord;

    private HospitalSelectorPresenter hospitalSelectorPresenter;

    public static Bundle makeArguments(double latitude, double longitude, String CityName, String CityKey, String keyWord) {
        final Bundle arguments = new Bundle();
        // Coordinates go under the lowercase keys "latitude" and "longitude", the same literals
        // onCreateView reads. The LATITUDE and LONGITUDE constants hold other strings.
        arguments.putDouble("latitude", latitude);
        arguments.putDouble("longitude", longitude);
        arguments.putString(CITY_NAME, CityName);
        arguments.putString(CITY_KEY, CityKey);
        arguments.putString(KEY_WORD, keyWord);
        return arguments;
    }

    public static FragmentHospitalSelector makeFragment(double latitude, double longitude, String cityName, String cityKey, String keyWord) {
        final Bundle arguments = makeArguments(latitude, longitude, cityName, cityKey, keyWord);

        final FragmentHospitalSelector fragment = new FragmentHospitalSelector();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hospital_selector;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here so that it exists before onCreateView and setListeners use
        // it.
        hospitalSelectorPresenter = new HospitalSelectorPresenterImplementation(
                baseCompatActivity, baseCompatActivity.getMain_layout(), this);
    }

    @Override
    public void afterTitleTextChanged(Editable s) {
        loadHospitals(0);
    }

    @Override
    public void onKeyboardSearch() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // With the options menu turned off, onCreateOptionsMenu is not called unless something
        // turns it back on. pick_city then stays null, and showCitySelector and hideCitySelector
        // have no effect.
        setHasOptionsMenu(false);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            this.longitude = arguments.getDouble("longitude");
            this.latitude = arguments.getDouble("latitude");
            // 设置选中城市
            hospitalSelectorPresenter.handleSelectedCity(arguments.getString(CITY_NAME),
                    arguments.getString(CITY_KEY));
            this.keyWord = arguments.getString(KEY_WORD);
            // DetailSearchActivity hides the in-layout search bar in findViews, so the keyword
            // goes to the title field there. Elsewhere it fills et_search_input, which must
            // already be bound by findViews at this point.
            if(activity instanceof DetailSearchActivity) {
                setTitleKeyword(keyWord);
            } else {
                if (!TextUtils.isEmpty(keyWord)) {
                    et_search_input.setText(keyWord);
                }
            }
        }

        // The presenter's own onCreate runs last, after the city has been handed over.
        hospitalSelectorPresenter.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only this fragment's menu items. pick_city is kept so the
        // presenter can show or hide it later.
        if (menu != null) {
            menu.clear();
        }

        inflater.inflate(R.menu.hospital_selector, menu);
        pick_city = menu != null ? menu.findItem(R.id.pick_city) : null;

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // pick_city is handled here and reported as consumed. Any other item goes to the
        // superclass and takes its answer.
        boolean eaten = true;
        switch (item.getItemId()) {
            case R.id.pick_city:
                MobclickAgent.onEvent(activity, "hospital_select_city");
                hospitalSelectorPresenter.queryCity(null);
                break;
            default:
                eaten = super.onOptionsItemSelected(item);
        }
        return eaten;
    }

    private EditText et_search_input;
    private View iv_search_cancel;
    private View vg_district_selector;
    private TextView tv_district_selector;
    private View vg_tier_selector;
    private TextView tv_tier_selector;
    private View vg_speciality_selector;
    private TextView tv_speciality_selector;
    private View vg_sort_by_selector;
    private TextView tv_sort_by_selector;
    private MenuItem pick_city;

    private SwipeRefreshLayout srl_refresh_layout;

    private RecyclerView rv_items;

    private LinearLayoutManager layoutManager;

    private HospitalListAdapter adapter;

    private RelativeLayout search_layout;

    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);

        et_search_input = (EditText) rootView
                .findViewById(R.id.et_search_input);
        iv_search_cancel = rootView.findViewById(R.id.iv_search_cancel);
        // The cancel button starts hidden. afterTextChanged shows it only while the search text is
        // not empty.
        ViewController.setVisibility(iv_search_cancel, View.GONE);
        et_search_input.setHint(R.string.search_hospital);
        // The title search field gets the same hint as the in-layout box, so both search entry
        // points look alike.
        setTitleHintString(R.string.search_hospital);
        vg_district_selector = rootView
                .findViewById(R.id.vg_district_selector);
        tv_district_selector = (TextView) rootView
                .findViewById(R.id.tv_district_selector);
        vg_tier_selector = rootView.findViewById(R.id.vg_tier_selector);
        tv_tier_selector = (TextView) rootView
                .findViewById(R.id.tv_tier_selector);
        vg_speciality_selector = rootView
                .findViewById(R.id.vg_speciality_selector);
        tv_speciality_selector = (TextView) rootView
                .findViewById(R.id.tv_speciality_selector);
        vg_sort_by_selector = rootView
                .findViewById(R.id.vg_sort_by_selector);
        tv_sort_by_selector = (TextView) rootView
                .findViewById(R.id.tv_sort_by_selector);
        search_layout = (RelativeLayout) rootView.findViewById(R.id.search_layout);
        // Inside DetailSearchActivity the title field does the searching, so this bar is hidden.
        // getQuery reads from whichever field is visible.
        if (activity instanceof DetailSearchActivity) {
            search_layout.setVisibility(View.GONE);
        }
        srl_refresh_layout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.srl_refresh_layout);
        // The spinner shows from the start and stops at the first addHospitalsToList call, which
        // also happens through setHospitalList.
        srl_refresh_layout.setRefreshing(true);

        rv_items = (RecyclerView) rootView.findViewById(R.id.rv_items);

        // initData needs rv_items, which is bound just above.
        initData();
    }

    private void initData() {
        layoutManager = new LinearLayoutManager(activity);

        rv_items.setLayoutManager(layoutManager);

        adapter = new HospitalListAdapter(activity, items, this);
        rv_items.setAdapter(adapter);
    }

    /**
     * 加载更多
     */
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    @Override
    public void setListeners() {
        super.setListeners();

        // The scroll listener shares the list's layoutManager. It passes a page number to
        // onLoadMore, but the next page is chosen by the last item's key, not by that number.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                FragmentHospitalSelector.this.onLoadMore(page);
            }
        };
        rv_items.addOnScrollListener(endlessRecyclerViewScrollListener);

        et_search_input.addTextChangedListener(this);
        iv_search_cancel.setOnClickListener(this);

        vg_district_selector.setOnClickListener(this);
        vg_tier_selector.setOnClickListener(this);
        vg_speciality_selector.setOnClickListener(this);
        vg_sort_by_selector.setOnClickListener(this);
        // The presenter handles pull-to-refresh itself.
        srl_refresh_layout.setOnRefreshListener(hospitalSelectorPresenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.hospital);
    }

    @Override
    public void openHospital(DetailedHospitalInfo hospitalMap) {
        if (hospitalMap != null) {
            Intent intent = activity.getIntent();
            intent.putExtra(HOSPITAL_DATA, hospitalMap);
            activity.setResult(HOSPITAL_SELECTED, intent);
            activity.finish();
        }
    }

    @Override
    public void updateHospitalList() {
        // adapter is not null-checked, so this may only run after findViews.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearHospitalList() {
    }

    @Override
    public void setHospitalList(List<DetailedHospitalInfo> objects) {
        items.clear();

        // Resets the scroll listener's page counters so paging starts over with the new result
        // set. endlessRecyclerViewScrollListener comes from setListeners, so that must have run
        // first.
        endlessRecyclerViewScrollListener.setCurrentPage(0);
        endlessRecyclerViewScrollListener.setPreviousTotalItemCount(0);

        // Passing false means that an empty fresh result reaches the "no data" path, not the "load
        // complete" toast.
        addHospitalsToList(objects, false);
    }

    @Override
    public void addHospitalsToList(List<DetailedHospitalInfo> objects, boolean pagable) {
        srl_refresh_layout.setRefreshing(false);

        if (pagable && CollectionUtils.size(objects) == 0) {
            showToast(R.string.loadcomplete);
        } else {
            if (objects != null) {
                items.addAll(objects);
            }

            if (CollectionUtils.isEmpty(items)) {
                showToast(R.string.find_center_nodata);
            }
            updateHospitalList();
        }
    }

    @Override
    public DetailedHospitalInfo getHospital(int position) {
        return adapter.getItem(position);
    }

    @Override
    public void loadHospitals(int start) {
        // The start argument is not used; the presenter receives only the coordinates.
        hospitalSelectorPresenter.getHospitalList(latitude, longitude);
    }

    public void onLoadMore(int start) {
        // Asks for the rows after the last loaded hospital. getLastItemKey gives null when the
        // list is empty.
        hospitalSelectorPresenter.addHospitalList(latitude, longitude, getLastItemKey());
    }

    @Override
    public CharSequence getLastItemKey() {
        // With 20 items this returns the key of items.get(19). With none it returns null.
        CharSequence lastItemKey = null;
        if (!CollectionUtils.isEmpty(items)) {
            int size = CollectionUtils.size(items);
            lastItemKey = items.get(size - 1).getKey();
        }
        return lastItemKey;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_search_cancel:
                // Clearing the text fires afterTextChanged, which reloads the list and hides this
                // button.
                et_search_input.setText(null);
                break;
            case R.id.vg_district_selector:
                MobclickAgent.onEvent(activity, "hospital_district_item_select");
                // Opens the district picker for the presenter's current city. The reply comes back
                // in onActivityResult under request code 3000.
                Intent it = DetailActivity.makeIntent(context,
                        FragmentChooseDistrict.class.getName(),
                        FragmentChooseDistrict
                                .makeArguments(hospitalSelectorPresenter.getCityKey()));
                startActivityForResult(it, 3000);
                break;
            case R.id.vg_tier_selector:
                MobclickAgent.onEvent(activity, "hospital_tier_item_select");
                // The tier picker opens without arguments and replies under request code 1000.
                it = DetailActivity.makeIntent(context,
                        FragmentChooseHospitalTier.class.getName(),
                        null);
                startActivityForResult(it, 1000);
                break;
            case R.id.vg_speciality_selector:
                MobclickAgent.onEvent(activity, "hospital_speciality_item_select");
                // The speciality and sort-by choices are handled by the presenter and do not come
                // back through onActivityResult.
                hospitalSelectorPresenter.querySpecialties();
                break;
            case R.id.vg_sort_by_selector:
                MobclickAgent.onEvent(activity, "hospital_sort_by_item_select");
                hospitalSelectorPresenter.querySortBy();
                break;
        }
    }

    @Override
    public CharSequence getQuery() {
        // Reads from the field that is shown: the title field under DetailSearchActivity,
        // otherwise et_search_input. It gives null if the box is not bound yet.
        return activity instanceof DetailSearchActivity ?
                getTitleKeyword() : (et_search_input == null ? null : et_search_input
                        .getText());
    }

    @Override
    public void setProvinceName(String Name) {
    }

    @Override
    public void setCityName(String City) {
    }

    @Override
    public void setDistrictName(String District) {
        if (TextUtils.isEmpty(District)) {
            tv_district_selector.setText(R.string.hospital_selector_all_district);
        } else {
            tv_district_selector.setText(District);
        }
    }

    @Override
    public void setTierName(CharSequence TierName) {
        if (TextUtils.isEmpty(TierName)) {
            tv_tier_selector.setText(R.string.hospital_tier_selector_all);
        } else {
            tv_tier_selector.setText(TierName);
        }
    }

    @Override
    public void setSpecialityName(CharSequence Name) {
        if (TextUtils.isEmpty(Name)) {
            tv_speciality_selector.setText(R.string.hospital_selector_all_specialities);
        } else {
            tv_speciality_selector.setText(Name);
        }
    }

    @Override
    public void setSortByName(CharSequence Name) {
        if (TextUtils.isEmpty(Name)) {
            tv_sort_by_selector.setText(R.string.hospital_selector_sort_by_distance);
        } else {
            tv_sort_by_selector.setText(Name);
        }
    }

    @Override
    public void showCitySelector() {
        // pick_city is null until onCreateOptionsMenu has run, so the null check skips that case.
        if (pick_city != null) {
            pick_city.setVisible(true);
        }
    }

    @Override
    public void hideCitySelector() {
        if (pick_city != null) {
            pick_city.setVisible(false);
        }
    }

    @Override
    public void showDistrictSelector() {
        ViewController.showView(vg_district_selector);
    }

    @Override
    public void hideDistrictSelector() {
        ViewController.hideView(vg_district_selector);
    }

    @Override
    public void showTierSelector() {
        ViewController.showView(vg_tier_selector);
    }

    @Override
    public void hideTierSelector() {
        ViewController.hideView(vg_tier_selector);
    }

    @Override
    public void showSpecialitySelector() {
        ViewController.showView(vg_speciality_selector);
    }

    @Override
    public void hideSpecialitySelector() {
        ViewController.hideView(vg_speciality_selector);
    }

    @Override
    public void showSortBySelector() {
        ViewController.showView(vg_sort_by_selector);
    }

    @Override
    public void hideSortBySelector() {
        ViewController.hideView(vg_sort_by_selector);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, deletions included, reloads the list. Empty text hides the cancel button and
        // any other text shows it.
        loadHospitals(0);
        if (s.length() <= 0) {
            ViewController.setVisibility(iv_search_cancel, View.GONE);
        } else {
            ViewController.setVisibility(iv_search_cancel, View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked and resultCode is ignored. Null data, for example when
        // the picker is left without a choice, changes nothing.
        switch (requestCode) {
            case 1000:
                if (data != null) {
                    // The tier picker returns its name and key. The presenter stores them and the
                    // list reloads with the new filter.
                    String districtName = data.getStringExtra("HospitalTierName");
                    String tierKey = data.getStringExtra("HospitalTierKey");
                    hospitalSelectorPresenter.handleSelectedTier(districtName, tierKey);
                    loadHospitals(0);
                }
                break;
            case 3000:
                if (data != null) {
                    // The district picker returns its name and key, which are handled the same way
                    // as the tier.
                    String districtName = data.getStringExtra("DistrictName");
                    String districtKey = data.getStringExtra("DistrictKey");
                    hospitalSelectorPresenter.handleSelectedDistrict(districtName, districtKey);
                    loadHospitals(0);
                }
                break;
        }
        // The superclass sees every result, including the two codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
