/*
 * Displays one pharmacy in a list row by reusing the facility row binding and adding a distance
 * label. The base holder binds the shared fields first, then this holder shows or hides the
 * distance, and tapping the row hands the pharmacy model to the injected viewer.
 */
package com.rennotia.healthcenter.modules.pharmacy.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.facilities.viewHolders.FacilityViewHolder;
import com.rennotia.healthcenter.modules.pharmacy.PharmacyItemViewer;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;

public class PharmacyViewHolder extends FacilityViewHolder {
    /**
     * Receives the bound pharmacy whenever the row opens its detailed view.
     */
    private final PharmacyItemViewer pharmacyItemViewer;
    private TextView tv_distance;

    public PharmacyViewHolder(View view, Activity activity, PharmacyItemViewer pharmacyItemViewer) {
        super(view, activity);
        this.pharmacyItemViewer = pharmacyItemViewer;
    }

    @Override
    protected void findViews(View view) {

        super.findViews(view);
        // Runs after the base lookup so the shared facility views are found before the distance
        // label.
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
    }

    @Override
    public DetailedPharmacyInfo getModel() {
        // Narrows the base model to a pharmacy; the cast throws if a non-pharmacy model was bound
        // to this holder.
        return (DetailedPharmacyInfo) super.getModel();
    }

    @Override
    protected void openDetailedView(){
        this.pharmacyItemViewer.openPharmacy(getModel());
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        // Distance is refreshed on every bind so a recycled row never keeps another pharmacy's
        // distance.
        updateDistance(getModel());
    }

    /**
     * A null model or an empty distance text hides the label. Otherwise the text is set and the
     * label shown.
     */
    protected void updateDistance(DetailedPharmacyInfo a_pharmacyInfo)
    {
        if(a_pharmacyInfo==null)
        {
            tv_distance.setVisibility(View.GONE);
            return;
        }
        String distanceDescription = a_pharmacyInfo.getDistanceDescription();
        if(TextUtils.isEmpty(distanceDescription))
        {
            tv_distance.setVisibility(View.GONE);
        } else {
            tv_distance.setText(distanceDescription);
            tv_distance.setVisibility(View.VISIBLE);
        }
    }

}
