/*
 * Binds one Department row in the secondary department list and reports taps to a
 * SecondaryDepartmentSelector. The row's highlight comes from comparing its key with the
 * selector's current secondary key. A tap hands the row's display name and key to that selector.
 */
package com.rennotia.healthcenter.modules.selectors.department.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.selectors.department.SecondaryDepartmentSelector;
import com.rennotia.healthcenter.net.bean.health.model.Department;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SecondaryDepartmentViewHolder extends BaseViewHolder {

    private TextView departmentName;
    private LinearLayout departmentLayout;
    private SecondaryDepartmentSelector secondaryDepartmentSelector;

    public SecondaryDepartmentViewHolder(View rootView, Activity activity, SecondaryDepartmentSelector secondaryDepartmentSelector) {
        super(rootView, activity);
        this.secondaryDepartmentSelector = secondaryDepartmentSelector;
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
        // This sets or clears the root view's selection on every bind, so a reused row drops a
        // highlight it had for a previous position.
        updateSelectionStatus(model.getKey());
        String secondaryDepartmentKey = secondaryDepartmentSelector.getSecondaryDepartmentKey();
        // When no secondary key is chosen, row 0 is marked as the default, but on departmentLayout
        // rather than on the root view that updateSelectionStatus sets. For example, an empty key
        // at position 0 selects the inner item_layout.
        if (TextUtils.isEmpty(secondaryDepartmentKey) && 0 == position) {
            departmentLayout.setSelected(true);
        }
    }

    private void updateSelectionStatus(String departmentKey) {
        boolean selected = false;
        // An empty or null model key never matches, so such a row is never highlighted by key.
        if (!TextUtils.isEmpty(departmentKey)) {
            selected = departmentKey.equals(secondaryDepartmentSelector.getSecondaryDepartmentKey());
        }
        rootView.setSelected(selected);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rootView.setOnClickListener(this);
    }

    @Override
    public Department getModel() {
        // The cast throws ClassCastException when the bound model is not a Department.
        return (Department) super.getModel();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        v.getId();
        // Without a selector or a bound Department, the tap does nothing beyond the base class
        // handling.
        if (secondaryDepartmentSelector != null) {
            Department department = getModel();
            if (department != null) {
                secondaryDepartmentSelector.onSecondaryDepartmentSelected(department.getDisplayName(), department.getKey());
            }
        }
    }
}
