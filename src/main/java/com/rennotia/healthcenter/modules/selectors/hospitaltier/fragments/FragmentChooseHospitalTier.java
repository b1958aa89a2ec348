/*
 * A fragment screen that lets the user pick a hospital tier and returns it to the hosting
 * activity. onCreate builds the presenter, findViews sets up the list with an adapter, and
 * onCreateView asks the presenter to load the tiers. The presenter then pushes the parsed list
 * back through setHospitalTiers. A tap on a row arrives in onHospitalTierSelected, which stores
 * the name and key, writes them into a result Intent and finishes the activity.
 */
package com.rennotia.healthcenter.modules.selectors.hospitaltier.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.hospitaltier.HospitalTierSelector;
import com.rennotia.healthcenter.modules.selectors.hospitaltier.adapters.HospitalTierListAdapter;
import com.rennotia.healthcenter.modules.selectors.hospitaltier.presenters.HospitalTierSelectorPresenter;
import com.rennotia.healthcenter.modules.selectors.hospitaltier.presenters.HospitalTierSelectorPresenterImplementation;
import com.rennotia.healthcenter.modules.selectors.selector.fragments.FragmentChoose;
import com.rennotia.healthcenter.net.bean.health.model.HospitalTier;

import java.util.ArrayList;

public class FragmentChooseHospitalTier extends FragmentChoose implements HospitalTierSelector {

    /**
     * Passed to activity.setResult as the result code, not as a request code.
     */
    public static final int REQUEST_SELECT_HOSPITAL_TIER = 1000;

    /**
     * My Views
     */
    private RecyclerView rv_hospital_tier;

    /**
     * RecyclerView
     */
    private HospitalTierListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Data
     */
    private ArrayList<HospitalTier> hospitalTiers;

    private String hospitalTierName;
    private String hospitalTierKey;

    private HospitalTierSelectorPresenter hospitalTierSelectorPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it already exists when onCreateView calls queryHospitalTier.
        hospitalTierSelectorPresenter = new HospitalTierSelectorPresenterImplementation(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_hospital_tier;
    }

    @Override
    protected void findViews(View view){
        super.findViews(view);
        rv_hospital_tier = (RecyclerView) view.findViewById(R.id.rv_hospital_tier);
        layoutManager = new LinearLayoutManager(context);
        rv_hospital_tier.setLayoutManager(layoutManager);
        // The adapter starts with the field's current list, which is null until setHospitalTiers
        // runs. Later data reuses this same adapter instance, so it must exist before the
        // presenter's response arrives.
        adapter = new HospitalTierListAdapter(hospitalTiers, activity, this);
        rv_hospital_tier.setAdapter(adapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Starts the load on every view creation, after the base class has built the view.
        hospitalTierSelectorPresenter.queryHospitalTier();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.pick_hospital_tier);
    }

    @Override
    public void setHospitalTiers(ArrayList<HospitalTier> hospitalTiers) {
        this.hospitalTiers = hospitalTiers;
        // The adapter setter does not notify, so notifyDataSetChanged is what makes the new rows
        // appear.
        adapter.setHospitalTiers(hospitalTiers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHospitalTierSelected(String hospitalTierName, String hospitalTierKey) {
        // Both values are stored in fields because setResult reads them from there rather than
        // taking parameters.
        this.hospitalTierName = hospitalTierName;
        this.hospitalTierKey = hospitalTierKey;

        // The result must be set before finish so that it is delivered with the closing activity.
        setResult();
        activity.finish();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setResult() {
        Intent intent = new Intent();
        // Keyed by the interface constants, so the caller must read the extras with
        // HOSPITAL_TIER_KEY and HOSPITAL_TIER_NAME.
        intent.putExtra(HOSPITAL_TIER_KEY, hospitalTierKey);
        intent.putExtra(HOSPITAL_TIER_NAME, hospitalTierName);
        activity.setResult(REQUEST_SELECT_HOSPITAL_TIER, intent);
    }
}
