/*
 * Screen that loads drug types through a presenter, lists them, and ends its activity with the
 * user's pick. onCreate builds the presenter, findViews wires the RecyclerView and adapter, and
 * onCreateView starts the query. The presenter later calls setDrugTypes with the result. A tap in
 * the list comes back through onDrugTypeSelected, which stores the name and key, writes them into
 * the activity result and finishes the activity.
 */
package com.rennotia.healthcenter.modules.selectors.drugtype.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.drugtype.DrugTypeSelector;
import com.rennotia.healthcenter.modules.selectors.drugtype.adapters.DrugTypeListAdapter;
import com.rennotia.healthcenter.modules.selectors.drugtype.presenters.DrugTypeSelectorPresenter;
import com.rennotia.healthcenter.modules.selectors.drugtype.presenters.DrugTypeSelectorPresenterImplementation;
import com.rennotia.healthcenter.modules.selectors.selector.fragments.FragmentChoose;
import com.rennotia.healthcenter.net.bean.health.model.DrugType;

import java.util.ArrayList;

public class FragmentChooseDrugType extends FragmentChoose implements DrugTypeSelector {

    /**
     * This value is passed as the result code the activity returns, not as a request code.
     */
    public static final int REQUEST_SELECT_DRUG_TYPE = 2000;

    private DrugTypeSelectorPresenter drugTypeSelectorPresenter;
    private RecyclerView.LayoutManager layoutManager;

    private DrugTypeListAdapter adapter;
    private RecyclerView rv_drug_type;
    private ArrayList<DrugType> drugTypes;


    private String drugTypeName;
    private String drugTypeKey;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here because onCreateView calls queryDrugType on it afterwards.
        drugTypeSelectorPresenter = new DrugTypeSelectorPresenterImplementation(activity, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_drug_type;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        rv_drug_type = (RecyclerView) rootView.findViewById(R.id.rv_drug_type);
        layoutManager = new LinearLayoutManager(context);
        rv_drug_type.setLayoutManager(layoutManager);
        // At this point drugTypes holds nothing unless it was set earlier. The loaded list arrives
        // later through setDrugTypes.
        adapter = new DrugTypeListAdapter(drugTypes, activity, this);
        rv_drug_type.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        drugTypeSelectorPresenter.queryDrugType();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.pick_drug_type);
    }

    @Override
    public void setDrugTypes(ArrayList<DrugType> drugTypes) {
        this.drugTypes = drugTypes;
        // This relies on findViews having created adapter before the query response arrives.
        adapter.setDrugTypes(drugTypes);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDrugTypeSelected(String drugTypeName, String drugTypeKey) {
        this.drugTypeName = drugTypeName;
        this.drugTypeKey = drugTypeKey;
        // The result is set before finish, so the caller receives the picked values.
        setResult();
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra(DRUG_TYPE_KEY, drugTypeKey);
        intent.putExtra(DRUG_TYPE_NAME, drugTypeName);
        // For example, the caller sees result code 2000 with the extras DrugTypeKey and
        // DrugTypeName holding the picked values.
        activity.setResult(REQUEST_SELECT_DRUG_TYPE, intent);
    }
}
