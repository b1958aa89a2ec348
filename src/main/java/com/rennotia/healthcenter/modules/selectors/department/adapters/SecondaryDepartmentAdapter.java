/*
 * Shows the sub-departments of a chosen root department in a RecyclerView. Each row gets the
 * SecondaryDepartmentSelector so it can report the choice back.
 */
package com.rennotia.healthcenter.modules.selectors.department.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.selectors.department.SecondaryDepartmentSelector;
import com.rennotia.healthcenter.modules.selectors.department.viewholders.SecondaryDepartmentViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.Department;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

/**
 * Typed on BaseViewHolder, so binding goes through the base setModel and updateView, not through
 * the concrete holder.
 */
public class SecondaryDepartmentAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private ArrayList<Department> departments;
    private Activity activity;
    private SecondaryDepartmentSelector secondaryDepartmentSelector;

    public SecondaryDepartmentAdapter(ArrayList<Department> departments, Activity activity,
                                      SecondaryDepartmentSelector secondaryDepartmentSelector) {
        // Kept by reference, so the adapter reads the caller's list directly.
        this.departments = departments;
        this.activity = activity;
        this.secondaryDepartmentSelector = secondaryDepartmentSelector;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Secondary rows use the layout without an indicator and carry the selector for reporting
        // the picked sub-department.
        SecondaryDepartmentViewHolder viewHolder = new SecondaryDepartmentViewHolder(LayoutInflater.from(activity).inflate(
                R.layout.item_text_without_indicator, parent, false), activity, secondaryDepartmentSelector);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The model is assigned before updateView, so the row renders the department at this
        // position.
        holder.setModel(departments.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        // The item count tracks the list size, which bounds the positions passed to
        // onBindViewHolder.
        return CollectionUtils.size(departments);
    }
}
