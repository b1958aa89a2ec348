/*
 * Shows one drug type as a list row and turns a tap on that row into a selection. The adapter sets
 * the model, updateView writes its name into the text view found in findViews, and onClick passes
 * the name and key to the DrugTypeSelector given at construction.
 */
package com.rennotia.healthcenter.modules.selectors.drugtype.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.selectors.drugtype.DrugTypeSelector;
import com.rennotia.healthcenter.net.bean.health.model.DrugType;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class DrugTypeViewHolder extends BaseViewHolder {

    private TextView tv_name;

    /**
     * Receives the chosen type. It may be null, in which case a tap only runs the base click
     * handling.
     */
    private DrugTypeSelector drugTypeSelector;

    public DrugTypeViewHolder(View itemView, Activity activity, DrugTypeSelector drugTypeSelector) {
        super(itemView, activity);

        this.drugTypeSelector = drugTypeSelector;
    }

    @Override
    public DrugType getModel() {
        return (DrugType) super.getModel();
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);

        DrugType drugType = getModel();

        tv_name.setText(drugType.getName());
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);

        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // The whole row, not just the name, is the click target, and this holder is its listener.
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);

        int id = v.getId();

        if (drugTypeSelector != null) {
            DrugType drugType = getModel();

            // A row whose model was never set sends nothing.
            if (drugType != null) {
                drugTypeSelector.onDrugTypeSelected(drugType.getName(), drugType.getKey());
            }
        }
    }
}
