/*
 * Turns a list of DetailedHospitalInfo objects into RecyclerView rows. Each row is a
 * HospitalViewHolder built from item_facility_with_distance and given the activity and the
 * hospital viewer that opens a chosen hospital.
 */
package com.rennotia.healthcenter.modules.hospital.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.hospital.ui.HospitalItemViewer;
import com.rennotia.healthcenter.modules.hospital.ui.viewHolders.HospitalViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;

import java.util.List;

/**
 * A simple adapter to put hospital data to views.
 */
public class HospitalListAdapter
        extends RecyclerView.Adapter<HospitalViewHolder> {

    private final List<DetailedHospitalInfo> items;
    private final Activity activity;
    private final LayoutInflater layoutInflater;
    private final HospitalItemViewer hospitalItemViewer;

    public HospitalListAdapter(Activity activity,
                              List<DetailedHospitalInfo> items,
                              final HospitalItemViewer hospitalItemViewer) {
        this.activity = activity;
        // Fetched once here, so creating a row does not look the inflater up again.
        this.layoutInflater = activity.getLayoutInflater();
        this.items = items;
        this.hospitalItemViewer = hospitalItemViewer;
    }

    @Override
    public HospitalViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new HospitalViewHolder(layoutInflater.inflate(R.layout.item_facility_with_distance, parent, false),
                                        activity,
                                        hospitalItemViewer);
    }

    @Override
    public void onBindViewHolder(final HospitalViewHolder holder, final int position) {
        // The model comes from the bounds-checked getItem and is set before updateView, which
        // draws from it.
        holder.setModel(getItem(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return items != null ? items.size() : 0;
    }

    public DetailedHospitalInfo getItem(final int position) {
        // Guards against a null list, negative positions and positions at or past size, returning
        // null in each of those cases.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
