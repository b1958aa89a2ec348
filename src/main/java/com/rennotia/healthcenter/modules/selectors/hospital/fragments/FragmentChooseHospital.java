/*
 * Hosts the hospital picker: a district list and a paged hospital list, each fed by its own
 * presenter, with this fragment acting as the HospitalManager both presenters call back. Arguments
 * supply city, district and hospital keys, and onCreate hands the city key to the hospital
 * presenter. When districts arrive the list is rebuilt, and if no district key is set the first
 * district is chosen. Choosing a district passes its key to the hospital presenter and requests
 * page 0. Scrolling loads further pages, and tapping a hospital stores the district and hospital
 * as the activity result and finishes the activity.
 */
package com.rennotia.healthcenter.modules.selectors.hospital.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.hospital.HospitalManager;
import com.rennotia.healthcenter.modules.selectors.hospital.adapters.DistrictListAdapter;
import com.rennotia.healthcenter.modules.selectors.hospital.adapters.HospitalListAdapter;
import com.rennotia.healthcenter.modules.selectors.hospital.presenters.DistrictListPresenter;
import com.rennotia.healthcenter.modules.selectors.hospital.presenters.DistrictListPresenterImplementation;
import com.rennotia.healthcenter.modules.selectors.hospital.presenters.HospitalListPresenter;
import com.rennotia.healthcenter.modules.selectors.hospital.presenters.HospitalListPresenterImplementation;
import com.rennotia.healthcenter.modules.selectors.selector.fragments.FragmentChoose;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;
import com.rennotia.healthcenter.ui.views.listeners.EndlessRecyclerViewScrollListener;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentChooseHospital extends  FragmentChoose implements HospitalManager {
    /**
     * Used as the result code passed to activity.setResult, not as a request code here.
     */
    public static final int REQUEST_SELECT_HOSPITAL = 7000;
    private String cityKey;
    private String districtKey;
    private String hospitalKey;
    private String districtName;
    private String hospitalName;
    /**
     * Shared with HospitalListAdapter, so it must be cleared and filled in place; reassigning it
     * would leave the adapter showing the old list.
     */
    private ArrayList<DetailedHospitalInfo> hospitalInfos = new ArrayList<DetailedHospitalInfo>();
    private String cityName;
    private RecyclerView tvsv_district_recycleview;
    private RecyclerView tvsv_hospital_recycleview;
    private DistrictListAdapter districtListAdapter;
    private HospitalListAdapter hospitalListAdapter;
    private DistrictListPresenter districtListPresenter;
    private HospitalListPresenter hospitalListPresenter;
    private LinearLayoutManager layoutManager;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    public String getDistrictName(){
        return districtName;
    }
    /**
     * Builds the arguments that onCreate reads back under the same three keys; any of them may be
     * null.
     */
    public static Bundle makeArguments(String cityKey, String districtKey, String hospitalKey){
        Bundle bundle = new Bundle();
        bundle.putString(CITY_KEY, cityKey);
        bundle.putString(DISTRICT_KEY, districtKey);
        bundle.putString(HOSPITAL_KEY, hospitalKey);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_hospital;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate and before the presenters exist, so the city
        // key is ready for setCityKey below.
        Bundle bundle = getArguments();
        if (bundle != null){
            cityKey = bundle.getString(CITY_KEY);
            districtKey = bundle.getString(DISTRICT_KEY);
            hospitalKey = bundle.getString(HOSPITAL_KEY);
        }
        super.onCreate(savedInstanceState);
        districtListPresenter = new DistrictListPresenterImplementation(context, this);
        districtListPresenter.onCreate();
        hospitalListPresenter = new HospitalListPresenterImplementation(context, this);
        hospitalListPresenter.setCityKey(cityKey);
        hospitalListPresenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        districtListPresenter.onCreateView();
        hospitalListPresenter.onCreateView();
        return view;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        tvsv_district_recycleview = (RecyclerView) view.findViewById(R.id.tvsv_district_recycleview);
        tvsv_hospital_recycleview = (RecyclerView) view.findViewById(R.id.tvsv_hospital_recycleview);

        // The hospital list's layout manager is kept in a field because setListeners builds the
        // endless scroll listener from it, so findViews must run first.
        tvsv_district_recycleview.setLayoutManager(new LinearLayoutManager(context));
        layoutManager = new LinearLayoutManager(context);
        tvsv_hospital_recycleview.setLayoutManager(layoutManager);

        // Created once over the shared list; the district adapter, by contrast, is rebuilt in
        // setDistrictList.
        hospitalListAdapter = new HospitalListAdapter(hospitalInfos, activity, this);
        tvsv_hospital_recycleview.setAdapter(hospitalListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.pick_hospital);
        districtListPresenter.onResume();
        hospitalListPresenter.onResume();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        endlessRecyclerViewScrollListener  = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page number from the scroll listener goes unchanged to queryHospital.
                FragmentChooseHospital.this.onLoadMore(page+0);
            }
        };
        tvsv_hospital_recycleview.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    public void loadHospitals(int page){
        hospitalListPresenter.queryHospital(page);
    }

    public void onLoadMore(int page){
        loadHospitals(page);
    }

    @Override
    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    @Override
    public String getDistrictKey() {
        return districtKey;
    }

    @Override
    public void setDistrictList(ArrayList<GeographyTier> districts) {
        districtListAdapter = new DistrictListAdapter(districts, activity, this);
        tvsv_district_recycleview.setAdapter(districtListAdapter);
        // A first district is chosen only when no district key came from the arguments or an
        // earlier pick. The locals below shadow the fields, which onDistrictSelected assigns.
        if (TextUtils.isEmpty(districtKey) && !CollectionUtils.isEmpty(districts)) {
            GeographyTier district = districts.get(0);
            String districtName = district.getName();
            String districtKey = district.getKey();
            onDistrictSelected(districtName, districtKey);
        }
    }

    @Override
    public void onDistrictSelected(String districtName, String districtKey) {
        // Needs districtListAdapter from setDistrictList. The refresh lets the rows redraw for the
        // new pick, then hospitals reload from page 0 for this district key.
        this.districtName = districtName;
        this.districtKey = districtKey;
        districtListAdapter.notifyDataSetChanged();
        hospitalListPresenter.setDistrictKey(this.districtKey);
        requestHospitals(0);
    }

    @Override
    public void requestDistricts(String cityKey) {
        districtListPresenter.queryDistrict(cityKey);
    }

    @Override
    public void requestHospitals(int page) {
        hospitalListPresenter.queryHospital(page);
    }

    @Override
    public void setDistrictKey(String districtKey) {
        this.districtKey = districtKey;
    }

    @Override
    public CharSequence getQuery() {
        return null;
    }

    public String getHospitalName(){
        return hospitalName;
    }
    @Override
    public void onHospitalSelected(String hostipalName, String hospitalKey) {
        // Stores the pick, writes it as the activity result, then finishes the host activity; the
        // fields must be set before setResult reads them.
        this.hospitalName = hostipalName;
        this.hospitalKey = hospitalKey;
        setResult();
        activity.finish();
    }

    @Override
    public String getHospitalKey() {
        return hospitalKey;
    }

    @Override
    public void setHospitalList(ArrayList<DetailedHospitalInfo> hospitalInfos) {
        // Resets the scroll listener's page and item counters to 0 along with the list, so
        // load-more paging restarts for the new result set; this needs setListeners to have run.
        this.hospitalInfos.clear();
        endlessRecyclerViewScrollListener.setCurrentPage(0);
        endlessRecyclerViewScrollListener.setPreviousTotalItemCount(0);
        addHospitalsToList(hospitalInfos);
    }

    @Override
    public void addHospitalsToList(List<DetailedHospitalInfo> hospitalInfos) {
        // A null page adds nothing but still refreshes the adapter.
        if (hospitalInfos != null) {
            this.hospitalInfos.addAll(hospitalInfos);
        }
        updateHospitalList();
    }

    public void updateHospitalList() {
        hospitalListAdapter.notifyDataSetChanged();
    }

    private void setResult(){
        Intent intent = new Intent();
        // Four extras go back: district key and name, hospital key and name; the city key is not
        // returned.
        intent.putExtra(DISTRICT_KEY, districtKey);
        intent.putExtra(DISTRICT_NAME, districtName);
        intent.putExtra(HOSPITAL_KEY, hospitalKey);
        intent.putExtra(HOSPITAL_NAME, hospitalName);
        activity.setResult(REQUEST_SELECT_HOSPITAL, intent);
    }
}
