/*
 * Screen that lets the user pick one insurance type and returns it to the calling activity. On
 * creation it builds a presenter bound to itself, and each time the view is created it asks that
 * presenter to load the types. The presenter pushes the list back through setInsuranceTypes into
 * the RecyclerView adapter. A row tap arrives in onInsuranceTypeSelected, which stores the name
 * and key, sets the activity result and finishes the activity.
 */
package com.rennotia.healthcenter.modules.selectors.insurancetype.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.insurancetype.InsuranceTypeSelector;
import com.rennotia.healthcenter.modules.selectors.insurancetype.adapters.InsuranceTypeListAdapter;
import com.rennotia.healthcenter.modules.selectors.insurancetype.presenters.InsuranceTypeSelectorPresenter;
import com.rennotia.healthcenter.modules.selectors.insurancetype.presenters.InsuranceTypeSelectorPresenterImplementation;
import com.rennotia.healthcenter.modules.selectors.selector.fragments.FragmentChoose;
import com.rennotia.healthcenter.net.bean.health.model.InsuranceType;

import java.util.ArrayList;

public class FragmentChooseInsuranceType extends FragmentChoose implements InsuranceTypeSelector {

    /**
     * Passed to setResult as the result code, so the caller receives 6000 rather than a standard
     * result value.
     */
    public static final int REQUEST_SELECT_INSURANCE_TYPE = 6000;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv_items;
    private RecyclerView.LayoutManager layoutManager;

    private ArrayList<InsuranceType> insuranceTypes;
    private InsuranceTypeListAdapter adapter;
    private String insuranceTypeName;
    private String insuranceTypeKey;
    private InsuranceTypeSelectorPresenter insuranceTypeSelectorPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter keeps this fragment as its selector, so it can show or dismiss the loading
        // dialog and deliver the list.
        insuranceTypeSelectorPresenter = new InsuranceTypeSelectorPresenterImplementation(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_insurance_type;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        // Pull-to-refresh is switched off; the list is loaded only by the query in onCreateView.
        swipeRefreshLayout.setEnabled(false);
        layoutManager = new LinearLayoutManager(context);
        rv_items.setLayoutManager(layoutManager);
        // The adapter takes whatever list the field holds at this point; the real data is supplied
        // later through setInsuranceTypes.
        adapter = new InsuranceTypeListAdapter(insuranceTypes, activity, this);
        rv_items.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Starts the load after the view exists, so the load repeats whenever the view is
        // recreated.
        insuranceTypeSelectorPresenter.queryInsuranceType();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.pick_insurance_type);
    }

    @Override
    public void setInsuranceTypes(ArrayList<InsuranceType> insuranceTypes) {
        // Requires findViews to have run, since the adapter is created there; notifyDataSetChanged
        // then rebinds every row with the new list.
        this.insuranceTypes = insuranceTypes;
        adapter.setInsuranceTypes(insuranceTypes);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInsuranceTypeSelected(String insuranceTypeName, String insuranceTypeKey) {
        this.insuranceTypeName = insuranceTypeName;
        this.insuranceTypeKey = insuranceTypeKey;
        // The result must be set before finish so that the calling activity receives the extras.
        setResult();
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra(INSURANCE_TYPE_KEY, insuranceTypeKey);
        intent.putExtra(INSURANCE_TYPE_NAME, insuranceTypeName);
        activity.setResult(REQUEST_SELECT_INSURANCE_TYPE, intent);
    }

}
