/*
 * Binds one hospital row in the selector list and passes clicks to the owning HospitalSelector.
 * updateView shows the hospital name and marks the row selected when its key equals the selector's
 * current hospital key. It also marks it selected when no hospital key is chosen and the row is at
 * position 0, where the presenter places the all-hospitals entry on the first page. Clicking
 * anywhere on the row reports that hospital's name and key.
 */
package com.rennotia.healthcenter.modules.selectors.hospital.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.selectors.hospital.HospitalSelector;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class HospitalViewHolder extends BaseViewHolder {

    private TextView hospitalName;
    private LinearLayout hospitalLayout;
    private HospitalSelector hospitalSelector;

    public HospitalViewHolder(View itemView, Activity activity, HospitalSelector hospitalSelector) {
        super(itemView, activity);
        this.hospitalSelector = hospitalSelector;
    }

    @Override
    public DetailedHospitalInfo getModel() {
        return (DetailedHospitalInfo) super.getModel();
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        hospitalName = (TextView) view.findViewById(R.id.tv_name);
        hospitalLayout = (LinearLayout) view.findViewById(R.id.item_layout);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        DetailedHospitalInfo detailedHospitalInfo = getModel();
        hospitalName.setText(detailedHospitalInfo.getName());
        updateSelectionStatus(detailedHospitalInfo.getKey());
        String rootDepartmentKey = hospitalSelector.getHospitalKey();
        // Applied after updateSelectionStatus so it can override a false result for the first row.
        if (TextUtils.isEmpty(rootDepartmentKey) && position == 0) {
            rootView.setSelected(true);
        }
    }

    /**
     * An empty key never matches any selection, so a row without a key becomes selected only
     * through the position-0 rule above.
     */
    private void updateSelectionStatus(String key) {
        boolean isSelected;
        if (TextUtils.isEmpty(key)) {
            isSelected = false;
        } else {
            isSelected = key.equals(hospitalSelector.getHospitalKey());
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
        // name and key go to onHospitalSelected.
        if (hospitalSelector != null) {
            DetailedHospitalInfo detailedHospitalInfo = getModel();
            if (detailedHospitalInfo != null) {
                hospitalSelector.onHospitalSelected(detailedHospitalInfo.getName(), detailedHospitalInfo.getKey());
            }
        }
    }
}
