/*
 * A list row that shows the name and address of a hospital or a pharmacy and opens its detail
 * screen when tapped. updateView records the model's type in flag and keeps the model object.
 * onClick uses flag to choose FragmentHospitalDetail or FragmentPharmacyDetail inside
 * DetailActivity. The layout's distance field is hidden, and the whole row is the click target.
 */
package com.rennotia.healthcenter.modules.center.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.hospital.ui.fragments.FragmentHospitalDetail;
import com.rennotia.healthcenter.modules.pharmacy.fragments.FragmentPharmacyDetail;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;

public class ItemViewHolder extends BaseViewHolder {

    /**
     * onClick reads only the field that matches flag; the other may still hold an object from an
     * earlier bind.
     */
    private DetailedHospitalInfo hospitalInfo;
    private DetailedPharmacyInfo pharmacyInfo;
    private TextView tvName;
    private TextView tvAddress;

    /**
     * Set to true when the model is a hospital and false for a pharmacy; it chooses the detail
     * screen on click.
     */
    private boolean flag = false;

    public ItemViewHolder(View rootView, Activity activity) {
        super(rootView, activity);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);

        TextView tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        // The distance is hidden once, at view lookup, so no bind shows it.
        tvDistance.setVisibility(View.GONE);

        // The whole row is clickable, with this holder as its listener.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);

        Object o = getModel();

        if (o instanceof DetailedPharmacyInfo) {
            flag = false;
            pharmacyInfo = (DetailedPharmacyInfo) o;
            tvName.setText(pharmacyInfo.getName());
            tvAddress.setText(pharmacyInfo.getAddress());
        } else if (o instanceof DetailedHospitalInfo) {
            flag = true;
            hospitalInfo = (DetailedHospitalInfo) o;
            tvName.setText(hospitalInfo.getName());
            tvAddress.setText(hospitalInfo.getAddress());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent i;
        // Until a hospital is bound, flag stays false and the pharmacy branch is taken with
        // whatever pharmacyInfo holds.
        if (flag) {
            i = DetailActivity.makeIntent(activity, FragmentHospitalDetail.class.getName(), FragmentHospitalDetail.makeArguments(hospitalInfo));
        } else {
            i = DetailActivity.makeIntent(activity, FragmentPharmacyDetail.class.getName(), FragmentPharmacyDetail.makeArguments(pharmacyInfo));
        }
        activity.startActivity(i);
    }
}
