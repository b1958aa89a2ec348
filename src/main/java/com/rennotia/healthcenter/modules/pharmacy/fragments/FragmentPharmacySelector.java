/*
 * Shows a searchable, paged list of pharmacies with district, drug type, insurance type and
 * sort-by filters, and hands the tapped pharmacy back to the calling activity as a result. The
 * fragment acts as the view for PharmacySelectorPresenterImplementation. Edits to the search box
 * or title, and picker results, call loadPharmacies to fetch the first page. Scrolling calls
 * onLoadMore, which appends the page that follows the last item's key. The presenter pushes
 * results back through setPharmacyList or addPharmaciesToList, which update the shared items list
 * that the adapter renders. The presenter is created in onCreate, and each later lifecycle step
 * relies on it.
 */
package com.rennotia.healthcenter.modules.pharmacy.fragments;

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
import com.rennotia.healthcenter.modules.pharmacy.PharmacyItemViewer;
import com.rennotia.healthcenter.modules.pharmacy.PharmacySelector;
import com.rennotia.healthcenter.modules.pharmacy.adapters.PharmacyListAdapter;
import com.rennotia.healthcenter.modules.pharmacy.presenters.PharmacySelectorPresenterImplementation;
import com.rennotia.healthcenter.modules.selectors.drugtype.fragments.FragmentChooseDrugType;
import com.rennotia.healthcenter.modules.selectors.geography.fragments.FragmentChooseDistrict;
import com.rennotia.healthcenter.modules.selectors.insurancetype.fragments.FragmentChooseInsuranceType;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;
import com.rennotia.healthcenter.ui.views.listeners.EndlessRecyclerViewScrollListener;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class FragmentPharmacySelector extends BaseSearchFragment implements View.OnClickListener, PharmacySelector, PharmacyItemViewer, TextWatcher {
    /**
     * Intent and bundle keys; CITY_NAME, CITY_KEY and KEY_WORD are the ones makeArguments writes
     * and onCreateView reads.
     */
    public static final String LATITUDE = "Latitude";
    public static final String LONGITUDE = "Longitude";
    public static final String CITY_NAME = "CityName";
    public static final String CITY_KEY = "CityKey";
    public static final String LOCATION = "Location";
    public static final String KEY_WORD = "KeyWord";
    public static final int SELECT_HOSPITAL = 1280;
    public static final int SELECT_PHARMACY = 1536;
    /**
     * Result code passed to setResult in openPharmacy, with the chosen pharmacy stored under
     * HOSPITAL_DATA.
     */
    public static final int HOSPITAL_SELECTED = 1;
    public static final String HOSPITAL_DATA = "hospital_data";

    private View vg_district_selector;
    private TextView tv_district_selector;

    private View vg_drug_type_selector;
    private TextView tv_drug_type_selector;

    private View vg_insurance_type_selector;
    private TextView tv_insurance_type_selector;

    private View vg_sort_by_selector;
    private TextView tv_sort_by_selector;
    private RelativeLayout search_layout;

    private LinearLayoutManager layoutManager;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private PharmacyListAdapter adapter;
    private PharmacySelectorPresenterImplementation pharmacySelectorPresenter;
    /**
     * The adapter receives this same list instance, so changing it and then calling
     * notifyDataSetChanged is what refreshes the rows; being final keeps the adapter's reference
     * valid.
     */
    private final List<DetailedPharmacyInfo> items = new ArrayList<>();

    private View iv_search_cancel;
    private EditText et_search_input;
    private SwipeRefreshLayout srl_refresh_layout;
    private RecyclerView rv_items;
    private MenuItem pick_city;

    // 搜索医院的时候需要
    private double longitude;
    private double latitude;
    private String cityName;
    private String cityKey;
    private String keyWord;

    /**
     * Writes the coordinates under the lowercase literal keys "latitude" and "longitude", which
     * are the keys onCreateView reads back.
     */
    public static Bundle makeArguments(double latitude, double longitude, final String cityName,
                                       final String cityKey, String keyWord) {
        Bundle args = new Bundle();
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        args.putString(CITY_NAME, cityName);
        args.putString(CITY_KEY, cityKey);
        args.putString(KEY_WORD, keyWord);
        return args;
    }

    public static FragmentPharmacySelector makeFragment(double latitude, double longitude,
                                                        final String cityName, final String cityKey, String keyWord) {
        Bundle args = makeArguments(latitude, longitude, cityName, cityKey, keyWord);
        FragmentPharmacySelector fragment = new FragmentPharmacySelector();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pharmacy_selector;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView and setListeners, which both call into it; it takes the
        // host activity's main layout and this fragment as its view.
        pharmacySelectorPresenter = new PharmacySelectorPresenterImplementation(baseCompatActivity, baseCompatActivity.getMain_layout(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // With the options menu turned off, the framework does not call onCreateOptionsMenu, so
        // pick_city stays null and the city-selector show and hide calls do nothing.
        setHasOptionsMenu(false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            longitude = bundle.getDouble("longitude");
            latitude = bundle.getDouble("latitude");
            // The city is passed to the presenter before its onCreate runs, so the presenter
            // starts with the caller's city already set.
            pharmacySelectorPresenter.handleSelectedCity(bundle.getString(CITY_NAME), bundle.getString(CITY_KEY));
            keyWord = bundle.getString(KEY_WORD);
            // In a DetailSearchActivity the keyword goes into the title search; otherwise a
            // non-empty keyword is written into et_search_input, which must already have been
            // found by findViews.
            if(activity instanceof DetailSearchActivity){ //也是传过来的再赋值，注意空指针，特别小心
                setTitleKeyword(keyWord);
            }else if(!TextUtils.isEmpty(keyWord)){
                et_search_input.setText(keyWord);
            }
        }
        pharmacySelectorPresenter.onCreate(savedInstanceState);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated menu creation from adding duplicate items.
        if (menu != null)menu.clear();
        inflater.inflate(R.menu.hospital_selector, menu);
        // Cached so showCitySelector and hideCitySelector can toggle the item later; it stays null
        // if no menu was created.
        pick_city = menu != null ? menu.findItem(R.id.pick_city): null;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.pick_city:
                // A null argument is passed to the presenter to open the city query from the menu
                // item.
                pharmacySelectorPresenter.queryCity(null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);
        et_search_input = (EditText) rootView.findViewById(R.id.et_search_input);
        iv_search_cancel = rootView.findViewById(R.id.iv_search_cancel);
        // The clear button starts hidden; afterTextChanged shows it once the box has text.
        ViewController.setVisibility(iv_search_cancel, View.GONE);
        et_search_input.setHint(R.string.search_pharmacy);
        setTitleHintString(R.string.search_pharmacy);

        vg_district_selector = rootView.findViewById(R.id.vg_district_selector);
        tv_district_selector = (TextView) rootView.findViewById(R.id.tv_district_selector);
        vg_drug_type_selector = rootView.findViewById(R.id.vg_drug_type_selector);
        tv_drug_type_selector = (TextView) rootView.findViewById(R.id.tv_drug_type_selector);
        vg_insurance_type_selector = rootView.findViewById(R.id.vg_insurance_type_selector);
        tv_insurance_type_selector = (TextView) rootView.findViewById(R.id.tv_insurance_type_selector);
        vg_sort_by_selector = rootView.findViewById(R.id.vg_sort_by_selector);
        tv_sort_by_selector = (TextView) rootView.findViewById(R.id.tv_sort_by_selector);
        search_layout = (RelativeLayout) rootView.findViewById(R.id.search_layout);
        // The search box is hidden for keyword searches, where the query comes from the title
        // instead (see getQuery).
        if (activity instanceof DetailSearchActivity) {  //对于有关键字搜索的，要把搜索框隐藏。
            search_layout.setVisibility(View.GONE);
        }
        srl_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh_layout);
        // The spinner shows until the first result arrives in addPharmaciesToList.
        srl_refresh_layout.setRefreshing(true);
        rv_items = (RecyclerView) rootView.findViewById(R.id.rv_items);

        // Runs after rv_items is found; it also creates the layoutManager that setListeners needs,
        // so findViews must run before setListeners.
        initData();
    }

    private void initData() {
        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);
        adapter = new PharmacyListAdapter(activity, items, this);
        rv_items.setAdapter(adapter);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // The page number from the scroll listener is passed on, but onLoadMore pages by the last
        // item's key instead.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                FragmentPharmacySelector.this.onLoadMore(page + 0);
            }
        };
        rv_items.addOnScrollListener(endlessRecyclerViewScrollListener);

        et_search_input.addTextChangedListener(this);
        iv_search_cancel.setOnClickListener(this);
        vg_district_selector.setOnClickListener(this);
        vg_drug_type_selector.setOnClickListener(this);
        vg_insurance_type_selector.setOnClickListener(this);
        vg_sort_by_selector.setOnClickListener(this);
        // Swipe-to-refresh is handled by the presenter directly.
        srl_refresh_layout.setOnRefreshListener(pharmacySelectorPresenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.pharmacy);
    }

    @Override
    public void openPharmacy(DetailedPharmacyInfo pharmacyInfo) {
        if (pharmacyInfo == null) {
            return;
        }

        Intent intent = activity.getIntent();
        intent.putExtra(HOSPITAL_DATA, pharmacyInfo);
        activity.setResult(HOSPITAL_SELECTED, intent);
        activity.finish();
    }

    @Override
    public void updatePharmacyList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearPharmacyList() {
    }

    @Override
    public void setPharmacyList(List<DetailedPharmacyInfo> newItems){
        items.clear();
        endlessRecyclerViewScrollListener.setCurrentPage(0);
        endlessRecyclerViewScrollListener.setPreviousTotalItemCount(0);
        addPharmaciesToList(newItems, false);
    }

    @Override
    public void addPharmaciesToList(List<DetailedPharmacyInfo> newItems, boolean checkNoMoreItems){
        srl_refresh_layout.setRefreshing(false);
        if (checkNoMoreItems && CollectionUtils.size(newItems) == 0) {
            showToast(R.string.loadcomplete);
        } else {
            if(newItems != null) items.addAll(newItems);
            if(CollectionUtils.isEmpty(items)) showToast(R.string.find_center_nodata);
            updatePharmacyList();
        }
    }

    @Override
    public DetailedPharmacyInfo getPharmacy(int position) {
        return adapter.getItem(position);
    }

    @Override
    public void loadPharmacies(int pageIndex) {
        pharmacySelectorPresenter.getPharmaciesList(latitude, longitude);
    }

    @Override
    public void onLoadMore(int pageIndex) {
        // The last loaded item's key serves as the cursor for the next page.
        pharmacySelectorPresenter.addPharmaciesList(latitude, longitude, getLastItemKey());
    }

    @Override
    public CharSequence getLastItemKey(){
        // Returns null for an empty list; with 20 items it returns items.get(19).getKey().
        return CollectionUtils.isEmpty(items) ? null : items.get(CollectionUtils.size(items) - 1).getKey();
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracing agent before it is handled.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_search_cancel:
                // Setting null text fires afterTextChanged with empty text, which reloads the list
                // and hides this button.
                et_search_input.setText(null);
                break;
            case R.id.vg_district_selector:
                // The district picker gets the presenter's current city key. Request codes 3000,
                // 2000 and 6000 match the cases in onActivityResult.
                Intent it = DetailActivity.makeIntent(context, FragmentChooseDistrict.class.getName(),
                        FragmentChooseDistrict.makeArguments(pharmacySelectorPresenter.getCityKey()));
                startActivityForResult(it, 3000);
                break;
            case R.id.vg_sort_by_selector:
                pharmacySelectorPresenter.querySortBy();
                break;
            case R.id.vg_drug_type_selector:
                Intent it1 = DetailActivity.makeIntent(context, FragmentChooseDrugType.class.getName(), null);
                startActivityForResult(it1, 2000);
                break;
            case R.id.vg_insurance_type_selector:
                Intent it2 = DetailActivity.makeIntent(context, FragmentChooseInsuranceType.class.getName(), null);
                startActivityForResult(it2, 6000);
                break;
            default:
                break;
        }
    }

    @Override
    public CharSequence getQuery() {
        // A DetailSearchActivity uses the title keyword; otherwise the search box text is used, or
        // null if the views have not been found yet.
        return activity instanceof DetailSearchActivity ? getTitleKeyword(): et_search_input == null ? null:et_search_input.getText();
    }

    @Override
    public void onKeyboardSearch() {

    }

    @Override
    public void setProvinceName(String value) {

    }

    @Override
    public void setCityName(String value) {

    }

    @Override
    public void setDistrictName(String value) {
        // Null or empty values fall back to the "all" label; the sort-by setter below falls back
        // to sort by distance instead.
        if (TextUtils.isEmpty(value)) {
            tv_district_selector.setText(R.string.hospital_selector_all_district);
        }else{
            tv_district_selector.setText(value);
        }
    }

    @Override
    public void setDrugTypeName(CharSequence value) {
        if (TextUtils.isEmpty(value)) {
            tv_drug_type_selector.setText(R.string.drug_type_selector_all);
        }else{
            tv_drug_type_selector.setText(value);
        }
    }

    @Override
    public void setInsuranceTypeName(CharSequence value) {
        if (TextUtils.isEmpty(value)) {
            tv_insurance_type_selector.setText(R.string.insurance_type_selector_all);
        }else{
            tv_insurance_type_selector.setText(value);
        }
    }

    @Override
    public void setSortByName(CharSequence value) {
        if (TextUtils.isEmpty(value)) {
            tv_sort_by_selector.setText(R.string.hospital_selector_sort_by_distance);
        }else{
            tv_sort_by_selector.setText(value);
        }
    }

    @Override
    public void showCitySelector() {
        if(pick_city != null) pick_city.setVisible(true);
    }
    @Override
    public void hideCitySelector() {
        if(pick_city != null) pick_city.setVisible(false);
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
    public void showDrugTypeSelector() {
        ViewController.showView(vg_drug_type_selector);
    }
    @Override
    public void hideDrugTypeSelector() {
        ViewController.hideView(vg_drug_type_selector);
    }
    @Override
    public void showInsuranceTypeSelector() {
        ViewController.showView(vg_insurance_type_selector);
    }
    @Override
    public void hideInsuranceTypeSelector() {
        ViewController.hideView(vg_insurance_type_selector);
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, including clearing, reloads the first page before the clear button's
        // visibility is updated.
        loadPharmacies(0);
        if (s.length() <= 0) {
            ViewController.setVisibility(iv_search_cancel, View.GONE);
        }else{
            ViewController.setVisibility(iv_search_cancel, View.VISIBLE);
        }
    }

    @Override
    public void afterTitleTextChanged(Editable s) {
        // Title keyword edits in DetailSearchActivity trigger the same first-page reload.
        loadPharmacies(0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, as when a picker is closed without choosing, is ignored and nothing
        // reloads. Otherwise the chosen name and key go to the presenter, then the first page
        // reloads. In the 2000 and 6000 cases the locals named cityName and cityKey hold drug type
        // and insurance values and shadow the fields.
        switch (requestCode) {
            case 3000:
                if (data != null) {
                    String disName = data.getStringExtra("DistrictName");
                    String disKey = data.getStringExtra("DistrictKey");
                    pharmacySelectorPresenter.handleSelectedDistrict(disName, disKey);
                    loadPharmacies(0);
                }
                break;

            case 2000:
                if (data != null) {
                    String cityName = data.getStringExtra("DrugTypeName");
                    String cityKey = data.getStringExtra("DrugTypeKey");
                    pharmacySelectorPresenter.handleSelectedDrugType(cityName, cityKey);
                    loadPharmacies(0);
                }
                break;

            case 6000:
                if (data != null) {
                    String cityName = data.getStringExtra("InsuranceTypeName");
                    String cityKey = data.getStringExtra("InsuranceTypeKey");
                    pharmacySelectorPresenter.handleSelectedInsuranceType(cityName, cityKey);
                    loadPharmacies(0);
                }
                break;

            default:
                break;
        }
    }
}
