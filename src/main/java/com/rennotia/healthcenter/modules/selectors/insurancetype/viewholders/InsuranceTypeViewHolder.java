/*
 * Shows one insurance type's name in a list row and reports a tap on the row to the selector,
 * passing that type's name and key.
 */
package com.rennotia.healthcenter.modules.selectors.insurancetype.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.selectors.insurancetype.InsuranceTypeSelector;
import com.rennotia.healthcenter.net.bean.health.model.InsuranceType;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class InsuranceTypeViewHolder extends BaseViewHolder {

    private TextView tv_name;
    private InsuranceTypeSelector insuranceTypeSelector;

    public InsuranceTypeViewHolder(View rootView, Activity activity, InsuranceTypeSelector insuranceTypeSelector) {
        super(rootView, activity);
        this.insuranceTypeSelector = insuranceTypeSelector;
    }

    @Override
    public InsuranceType getModel() {
        // The base class holds the model untyped, and the adapter sets it before updateView; the
        // cast assumes it is an InsuranceType.
        return (InsuranceType) super.getModel();
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        InsuranceType insuranceType = getModel();
        tv_name.setText(insuranceType.getName());
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The whole row, not only the text view, is clickable, with this holder as the listener.
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is first passed to the event trace hook and then to the base handler; the
        // selection is skipped when either the selector or the model is null.
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        if (insuranceTypeSelector != null) {
            InsuranceType insuranceType = getModel();
            if (insuranceType != null) {
                insuranceTypeSelector.onInsuranceTypeSelected(insuranceType.getName(), insuranceType.getKey());
            }
        }
    }

}
