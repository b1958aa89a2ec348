/*
 * Shows top-level departments in a RecyclerView. Each row gets the RootDepartmentSelector so it
 * can report the picked department back to it.
 */
package com.rennotia.healthcenter.modules.selectors.department.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.department.RootDepartmentSelector;
import com.rennotia.healthcenter.modules.selectors.department.viewholders.RootDepartmentViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.Department;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class RootDepartmentAdapter extends RecyclerView.Adapter<RootDepartmentViewHolder> {
    /**
     * Held as passed in, not copied, so the adapter reads the caller's list directly.
     */
    private ArrayList<Department> departments;
    private Activity activity;
    private RootDepartmentSelector rootDepartmentSelector;

    public RootDepartmentAdapter(ArrayList<Department> departments, Activity activity,
                                 RootDepartmentSelector rootDepartmentSelector) {
        this.departments = departments;
        this.activity = activity;
        this.rootDepartmentSelector = rootDepartmentSelector;
    }

    @Override
    public RootDepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Root rows use the layout with an indicator, unlike secondary rows, and carry the
        // selector for reporting a choice.
        RootDepartmentViewHolder departmentViewHolder = new RootDepartmentViewHolder(LayoutInflater.from(activity).inflate(
                R.layout.item_text_with_indicator, parent, false), activity, rootDepartmentSelector);

        return departmentViewHolder;
    }

    @Override
    public void onBindViewHolder(RootDepartmentViewHolder holder, int position) {
        // The model is set before updateView so the row draws the department at this position.
        holder.setModel(departments.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        // The count follows the list size, so bind positions stay below it.
        return CollectionUtils.size(departments);
    }
}
