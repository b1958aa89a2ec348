/*
 * List row holder that shows a facility's name and address and treats a tap anywhere on the row as
 * a request to open its details. updateView reads the DetailedFacilityInfo model set on the base
 * holder and writes both text fields. When the model is null it clears them, so a recycled row
 * keeps no old text.
 */
package com.rennotia.healthcenter.modules.facilities.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.DetailedFacilityInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class FacilityViewHolder extends BaseViewHolder {

    private TextView tv_name;
    private TextView tv_address;

    public FacilityViewHolder(View view, Activity activity) {
        super(view, activity, null);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The whole row is the click target, handled by this class's onClick.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);

        DetailedFacilityInfo facilityInfo = getModel();
        updateName(facilityInfo);
        updateAddress(facilityInfo);
    }

    private void updateName(DetailedFacilityInfo facilityInfo) {
        if (facilityInfo == null) {
            tv_name.setText(null);
        }
        else {
            tv_name.setText(facilityInfo.getName());
        }
    }

    private void updateAddress(DetailedFacilityInfo facilityInfo) {
        if (facilityInfo == null) {
            tv_address.setText(null);
        }
        else {
            tv_address.setText(facilityInfo.getAddress());
        }
    }

    @Override
    public DetailedFacilityInfo getModel() {
        // Narrows the base model; a model of any other type fails here with a ClassCastException.
        return (DetailedFacilityInfo) super.getModel();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        }

        // openDetailedView runs before the base click handling; here it is an empty hook that
        // subclasses can override to show the facility.
        openDetailedView();
        super.onClick(v);
    }

    protected void openDetailedView() {
    }
}
