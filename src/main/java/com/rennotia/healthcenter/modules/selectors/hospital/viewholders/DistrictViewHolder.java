/*
 * Binds one district row in the selector list and reports clicks back to the owning
 * DistrictSelector. updateView shows the tier name and marks the row selected when its key matches
 * the selector's current district key. It also marks it selected when no district key is chosen
 * and the row sits at position 0, where the presenter places the all-districts entry. The whole
 * row is the click target.
 */
package com.rennotia.healthcenter.modules.selectors.hospital.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.selectors.hospital.DistrictSelector;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class DistrictViewHolder extends BaseViewHolder {

    private TextView districtName;
    private LinearLayout districtLayout;
    private DistrictSelector districtSelector;

    public DistrictViewHolder(View itemView, Activity activity, DistrictSelector rootDepartmentSelector) {
        super(itemView, activity);
        districtSelector = rootDepartmentSelector;
    }

    @Override
    public GeographyTier getModel() {
        return (GeographyTier) super.getModel();
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        districtName = (TextView) view.findViewById(R.id.tv_name);
        districtLayout = (LinearLayout) view.findViewById(R.id.item_layout);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        GeographyTier geographyTier = getModel();
        districtName.setText(geographyTier.getName());
        updateSelectionStatus(geographyTier.getKey());
        String rootDepartmentKey = districtSelector.getDistrictKey();
        // Runs after updateSelectionStatus so it can override a false result for the first row.
        if (TextUtils.isEmpty(rootDepartmentKey) && position == 0) {
            rootView.setSelected(true);
        }
    }

    /**
     * An empty key never matches any selection, so a row without a key is selected only by the
     * position-0 rule in updateView.
     */
    private void updateSelectionStatus(String key) {
        boolean isSelected;
        if (TextUtils.isEmpty(key)) {
            isSelected = false;
        } else {
            isSelected = key.equals(districtSelector.getDistrictKey());
        }
        rootView.setSelected(isSelected);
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

        // With a null selector or model the click stops after the base handling; otherwise the
        // tier's name and key go to onDistrictSelected.
        if (districtSelector != null) {
            GeographyTier department = getModel();
            if (department != null) {
                districtSelector.onDistrictSelected(department.getName(), department.getKey());
            }
        }
    }
}
