/*
 * Extends the shared facility row with a distance label for a hospital. It overrides the
 * openDetailedView hook to pass the bound hospital to HospitalItemViewer.openHospital. updateView
 * lets the base class fill the common fields first, then shows or hides the distance taken from
 * the bound DetailedHospitalInfo.
 */
package com.rennotia.healthcenter.modules.hospital.ui.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.facilities.viewHolders.FacilityViewHolder;
import com.rennotia.healthcenter.modules.hospital.ui.HospitalItemViewer;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;

public class HospitalViewHolder extends FacilityViewHolder {

    private final HospitalItemViewer hospitalItemViewer;

    private TextView tv_distance;

    public HospitalViewHolder(View rootView, Activity activity, HospitalItemViewer hospitalItemViewer) {
        super(rootView, activity);
        this.hospitalItemViewer = hospitalItemViewer;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
    }

    @Override
    public DetailedHospitalInfo getModel() {
        return (DetailedHospitalInfo) super.getModel();
    }

    @Override
    protected void openDetailedView() {
        hospitalItemViewer.openHospital(getModel());
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        DetailedHospitalInfo hospital = getModel();
        updateDistance(hospital);
    }

    /**
     * The label is hidden for a null model or an empty or null description, so no blank space is
     * left. For example, "1.2 km" is set and shown, while "" hides the label. Visibility is set on
     * every branch, so a reused holder never keeps its previous state.
     */
    protected void updateDistance(DetailedHospitalInfo hospital) {
        if (hospital == null) {
            tv_distance.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(hospital.getDistanceDescription())) {
            tv_distance.setVisibility(View.GONE);
        } else {
            tv_distance.setText(hospital.getDistanceDescription());
            tv_distance.setVisibility(View.VISIBLE);
        }
    }
}
