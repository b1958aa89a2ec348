/*
 * Turns a list of HospitalDepartment objects into RecyclerView rows. Each row is a
 * HospitalDepartmentNameViewHolder built from item_hospital_department_list and given the activity
 * and the department viewer. Binding sets the holder's model from getItem and then calls
 * updateView.
 */
package com.rennotia.healthcenter.modules.hospital.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.hospital.ui.HospitalDepartmentItemViewer;
import com.rennotia.healthcenter.modules.hospital.ui.viewHolders.HospitalDepartmentNameViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.HospitalDepartment;

import java.util.List;

/**
 * A simple adapter to put hospital department data to views.
 */
public class HospitalDepartmentListAdapter
        extends RecyclerView.Adapter<HospitalDepartmentNameViewHolder> {

    private final List<HospitalDepartment> items;
    private final Activity activity;
    private final LayoutInflater layoutInflater;
    private final HospitalDepartmentItemViewer hospitalDepartmentItemViewer;

    public HospitalDepartmentListAdapter(Activity activity,
                                       List<HospitalDepartment> items,
                                       final HospitalDepartmentItemViewer hospitalDepartmentItemViewer) {
        this.activity = activity;
        // The inflater is taken once from the activity and reused for every row.
        this.layoutInflater = activity.getLayoutInflater();
        // The caller's list is kept by reference, so its changes show up in later counts and
        // binds.
        this.items = items;
        this.hospitalDepartmentItemViewer = hospitalDepartmentItemViewer;
    }

    @Override
    public HospitalDepartmentNameViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflating with parent and false gives the row layout params from the RecyclerView
        // without attaching it; the RecyclerView attaches the row itself.
        return new HospitalDepartmentNameViewHolder(layoutInflater.inflate(R.layout.item_hospital_department_list, parent, false),
                                                  activity,
                                                  hospitalDepartmentItemViewer);
    }

    @Override
    public void onBindViewHolder(final HospitalDepartmentNameViewHolder holder, final int position) {
        holder.setModel(getItem(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public HospitalDepartment getItem(final int position) {
        // Returns null instead of throwing for a null list or an out-of-range index. For example,
        // position 4 of a 3-item list gives null.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
