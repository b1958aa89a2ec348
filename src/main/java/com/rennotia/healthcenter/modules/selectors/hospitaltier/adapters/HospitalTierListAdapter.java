/*
 * Binds a list of hospital tiers to RecyclerView rows. Each row is a HospitalTierViewHolder that
 * gets the same activity and selector, so a tap on any row reports back to that selector. The list
 * can be swapped through setHospitalTiers. The new list is not shown until the caller also calls
 * notifyDataSetChanged, as the fragment does.
 */
package com.rennotia.healthcenter.modules.selectors.hospitaltier.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.hospitaltier.HospitalTierSelector;
import com.rennotia.healthcenter.modules.selectors.hospitaltier.viewholders.HospitalTierViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.HospitalTier;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class HospitalTierListAdapter extends RecyclerView.Adapter<HospitalTierViewHolder> {

    private LayoutInflater layoutInflater;
    private Activity activity;
    private ArrayList<HospitalTier> hospitalTiers;
    private HospitalTierSelector hospitalTierSelector;

    public HospitalTierListAdapter(ArrayList<HospitalTier> hospitalTiers, Activity activity,
                                   HospitalTierSelector hospitalTierSelector) {
        this.hospitalTiers = hospitalTiers;
        this.activity = activity;
        this.hospitalTierSelector = hospitalTierSelector;
    }

    @Override
    public HospitalTierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is rebuilt from the activity on each call, so it never has to be set before
        // the first row is created.
        layoutInflater = LayoutInflater.from(activity);
        HospitalTierViewHolder hospitalTierViewHolder = new HospitalTierViewHolder(
                layoutInflater.inflate(R.layout.item_text_without_indicator, parent, false),
                activity, hospitalTierSelector);
        return hospitalTierViewHolder;
    }

    @Override
    public void onBindViewHolder(HospitalTierViewHolder holder, int position) {
        // The model must be set before updateView, because updateView reads the row text from
        // getModel().
        holder.setModel(hospitalTiers.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        // Delegates to CollectionUtils.size, so the count comes from whatever list is current,
        // including one passed in later through setHospitalTiers.
        return CollectionUtils.size(hospitalTiers);
    }

    /**
     * Only replaces the reference and does not notify the RecyclerView; callers must call
     * notifyDataSetChanged afterwards.
     */
    public void setHospitalTiers(ArrayList<HospitalTier> hospitalTiers) {
        this.hospitalTiers = hospitalTiers;
    }
}
