/*
 * Supplies doctor profiles to a RecyclerView. Each row is inflated from the doctor item layout
 * into a DoctorListItemViewHolder, which gets the activity, the DoctorItemViewer and the two
 * tracking strings. Binding hands the profile at a position to that holder and then asks it to
 * redraw for that position.
 */
package com.rennotia.healthcenter.modules.doctor.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.doctor.ui.DoctorItemViewer;
import com.rennotia.healthcenter.modules.doctor.ui.DoctorListItemViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

import java.util.List;

public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListItemViewHolder> {
    private final List<DoctorProfile> items;
    private final Activity activity;
    private final DoctorItemViewer doctorItemViewer;
    private String umengTrackingDescription;
    private String umengTrackingKey;

    public DoctorListAdapter(Activity activity, DoctorItemViewer doctorItemViewer, List<DoctorProfile> items, String umengTrackingDescription, String umengTrackingKey) {
        this.activity = activity;
        this.doctorItemViewer = doctorItemViewer;
        this.items = items;
        this.umengTrackingDescription = umengTrackingDescription;
        this.umengTrackingKey = umengTrackingKey;
    }

    /**
     * Returns null instead of throwing when the list is null or the position is past its end; with
     * two items, position 2 gives null.
     */
    public DoctorProfile getItem(int position) {
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public DoctorListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent view, and every holder shares the same viewer and
        // tracking strings.
        return new DoctorListItemViewHolder(View.inflate(activity, R.layout.item_doctor, null), activity, doctorItemViewer, umengTrackingDescription, umengTrackingKey);
    }

    @Override
    public void onBindViewHolder(DoctorListItemViewHolder holder, int position) {
        // The model must be set before updateView so the holder draws the profile for this
        // position.
        holder.setModel(getItem(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
