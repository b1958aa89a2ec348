/*
 * Feeds a list of insurance types into a RecyclerView, one row per entry, each bound through an
 * InsuranceTypeViewHolder that reports taps to the shared selector. The list reference is replaced
 * from outside through setInsuranceTypes, and the caller must then tell the adapter that the data
 * changed.
 */
package com.rennotia.healthcenter.modules.selectors.insurancetype.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.insurancetype.InsuranceTypeSelector;
import com.rennotia.healthcenter.modules.selectors.insurancetype.viewholders.InsuranceTypeViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.InsuranceType;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class InsuranceTypeListAdapter extends RecyclerView.Adapter<InsuranceTypeViewHolder> {

    private Activity activity;
    private ArrayList<InsuranceType> insuranceTypes;
    private LayoutInflater layoutInflater;
    private InsuranceTypeSelector insuranceTypeSelector;

    public InsuranceTypeListAdapter(ArrayList<InsuranceType> insuranceTypes, Activity activity, InsuranceTypeSelector insuranceTypeSelector) {
        this.insuranceTypes = insuranceTypes;
        this.activity = activity;
        this.insuranceTypeSelector = insuranceTypeSelector;
    }

    @Override
    public InsuranceTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layoutInflater = LayoutInflater.from(activity);
        // Inflates the single-text row layout with attachToRoot false, because the RecyclerView
        // attaches rows itself; every holder gets the selector so a tap can report straight back.
        InsuranceTypeViewHolder insuranceTypeViewHolder = new InsuranceTypeViewHolder(layoutInflater.inflate(R.layout.item_text_without_indicator, parent, false), activity, insuranceTypeSelector);
        return insuranceTypeViewHolder;
    }

    @Override
    public void onBindViewHolder(InsuranceTypeViewHolder holder, int position) {
        // The model must be set before updateView, which reads it back to fill the row.
        holder.setModel(insuranceTypes.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(insuranceTypes);
    }

    /**
     * Only swaps the reference; no change notification is sent here.
     */
    public void setInsuranceTypes(ArrayList<InsuranceType> insuranceTypes) {
        this.insuranceTypes = insuranceTypes;
    }

}
