/*
 * Feeds a list of GeographyTier districts into a RecyclerView, inflating an indicator row for each
 * entry and giving every holder the DistrictSelector so it can call back to the owner.
 */
package com.rennotia.healthcenter.modules.selectors.hospital.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.hospital.DistrictSelector;
import com.rennotia.healthcenter.modules.selectors.hospital.viewholders.DistrictViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class DistrictListAdapter extends RecyclerView.Adapter<DistrictViewHolder> {

    /**
     * Held by reference, not copied, so changes to the passed list appear after
     * notifyDataSetChanged.
     */
    private ArrayList<GeographyTier> districts;
    private Activity activity;
    private DistrictSelector districtSelector;

    public DistrictListAdapter(ArrayList<GeographyTier> districts, Activity activity, DistrictSelector districtSelector) {
        this.districts = districts;
        this.activity = activity;
        this.districtSelector = districtSelector;
    }

    @Override
    public DistrictViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DistrictViewHolder districtViewHolder = new DistrictViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_text_with_indicator, parent, false), activity, districtSelector);
        return districtViewHolder;
    }

    @Override
    public void onBindViewHolder(DistrictViewHolder holder, int position) {
        // The model is set before updateView so the holder draws the entry at this position.
        holder.setModel(districts.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        // Counts through CollectionUtils.size, so the row count follows the held list's current
        // length.
        return CollectionUtils.size(districts);
    }
}
