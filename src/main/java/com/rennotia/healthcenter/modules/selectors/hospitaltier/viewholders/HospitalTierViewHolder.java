/*
 * Displays one hospital tier's name in a list row and reports a tap on that row to the selector.
 * The adapter calls setModel and then updateView to fill the text. The whole row view is the click
 * target, and onClick forwards the model's name and key to
 * HospitalTierSelector.onHospitalTierSelected.
 */
package com.rennotia.healthcenter.modules.selectors.hospitaltier.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.selectors.hospitaltier.HospitalTierSelector;
import com.rennotia.healthcenter.net.bean.health.model.HospitalTier;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class HospitalTierViewHolder extends BaseViewHolder {

    /**
     * Views
     */
    private TextView tv_name;

    private HospitalTierSelector hospitalTierSelector;

    public HospitalTierViewHolder(View view, Activity activity,
                                  HospitalTierSelector hospitalTierSelector) {
        super(view, activity);
        this.hospitalTierSelector = hospitalTierSelector;
    }

    @Override
    public HospitalTier getModel() {
        // The cast assumes the adapter only ever sets HospitalTier models.
        return (HospitalTier)super.getModel();
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        HospitalTier hospitalTier = getModel();
        // Uses tv_name, which findViews fills from R.id.tv_name.
        tv_name.setText(hospitalTier.getName());
    }

    @Override
    protected void findViews(View view){
        super.findViews(view);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The whole row is clickable, not just the text.
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The click is reported to NBSEventTrace before any other handling.
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        // This switch has only a default branch, so taps are handled the same whatever view id was
        // clicked.
        switch (view.getId()) {
            default:
                break;
        }
        // Both null checks mean a tap with no selector or no model does nothing. Otherwise the
        // selector gets the name and key; in the fragment, that ends the activity.
        if (hospitalTierSelector != null) {
            HospitalTier hospitalTier = getModel();
            if (hospitalTier != null) {
                hospitalTierSelector.onHospitalTierSelected(hospitalTier.getName(), hospitalTier.getKey());
            }
        }
    }
}
