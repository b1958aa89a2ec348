/*
 * Binds one GeographyTier row of the geography picker: the row shows the tier's name, and a tap
 * anywhere on it reports the tier's name and key to the GeographySelector.
 */
package com.rennotia.healthcenter.modules.selectors.geography.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.selectors.geography.GeographySelector;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;

public class GeographyViewHolder extends BaseViewHolder {
    private GeographySelector geographySelector;
    private TextView tv_name;

    public GeographyViewHolder(View view, Activity activity, GeographySelector geographySelector) {
        super(view, activity);
        this.geographySelector = geographySelector;
    }

    public GeographyTier getModel() {
        // Narrows the model stored by the base holder; it assumes setModel was given a
        // GeographyTier.
        return (GeographyTier) super.getModel();
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        GeographyTier geographyTier = getModel();
        // Relies on findViews having set tv_name before the first bind.
        tv_name.setText(geographyTier.getName());
    }
    @Override
    protected void findViews(View view) {
        super.findViews(view);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The whole row, not just the text, is the click target.
        rootView.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // No id has its own case, so every click reaches the default branch; a missing selector or
        // model makes the tap do nothing.
        switch (view.getId()){
            default:
                if (geographySelector != null) {
                    GeographyTier geographyTier = getModel();
                    if (geographyTier != null) {
                        geographySelector.onGeographySelected(geographyTier.getName(), geographyTier.getKey());
                    }
                }
                break;
        }
    }
}
