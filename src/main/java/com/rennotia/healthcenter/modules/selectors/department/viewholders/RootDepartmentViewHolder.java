/*
 * Binds one Department row in the root department list and forwards taps to a
 * RootDepartmentSelector. updateView compares the row's key with the selector's current root key
 * to decide the highlight. onClick hands the row's display name and key back to the same selector,
 * so the selector holds the current choice that every row reads.
 */
package com.rennotia.healthcenter.modules.selectors.department.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.selectors.department.RootDepartmentSelector;
import com.rennotia.healthcenter.net.bean.health.model.Department;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class RootDepartmentViewHolder extends BaseViewHolder {

    private TextView departmentName;
    private LinearLayout departmentLayout;
    private RootDepartmentSelector rootDepartmentSelector;

    public RootDepartmentViewHolder(View rootView, Activity activity, RootDepartmentSelector rootDepartmentSelector) {
        super(rootView, activity);
        this.rootDepartmentSelector = rootDepartmentSelector;
    }

    @Override
    public Department getModel() {
        // The cast throws ClassCastException if the holder was given a model that is not a
        // Department.
        return (Department) super.getModel();
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        departmentName = (TextView) rootView.findViewById(R.id.tv_name);
        departmentLayout = (LinearLayout) rootView.findViewById(R.id.item_layout);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        Department model = getModel();
        departmentName.setText(model.getDisplayName());
        // The root view's selection is always rewritten here, so a reused row loses any highlight
        // left over from an earlier position.
        updateSelectionStatus(model.getKey());
        String rootDepartmentKey = rootDepartmentSelector.getRootDepartmentKey();
        // With no root key chosen yet, row 0 is highlighted as the default. For example, an empty
        // key at position 0 selects the row, while at position 2 it stays off.
        if (TextUtils.isEmpty(rootDepartmentKey) && 0 == position) {
            rootView.setSelected(true);
        }
    }

    private void updateSelectionStatus(String departmentKey) {
        boolean selected = false;
        // An empty or null model key never counts as selected, even when the selector's key is
        // also empty.
        if (!TextUtils.isEmpty(departmentKey)) {
            selected = departmentKey.equals(rootDepartmentSelector.getRootDepartmentKey());
        }
        rootView.setSelected(selected);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        v.getId();
        if (rootDepartmentSelector != null) {
            Department department = getModel();
            if (department != null) {
                rootDepartmentSelector.onRootDepartmentSelected(department.getDisplayName(), department.getKey());
            }
        }
    }
}
