/*
 * A section header row that names either the hospital or the pharmacy section, depending on the
 * model's type, and opens the matching search screen when tapped. updateView sets the title and
 * flag. onClick reads the stored city from shared preferences and adds it to the coordinates given
 * at construction. Both go into the arguments of the chosen selector fragment, which
 * DetailSearchActivity then hosts. updateView must run before a click so that flag matches the
 * current model.
 */
package com.rennotia.healthcenter.modules.center.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailSearchActivity;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modle.QueryCityInfo;
import com.rennotia.healthcenter.modules.hospital.ui.fragments.FragmentHospitalSelectorForHospitalDetail;
import com.rennotia.healthcenter.modules.pharmacy.fragments.FragmentPharmacySelectorForPharmacyDetail;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

public class ItemHeaderViewHolder extends BaseViewHolder {

    private LinearLayout findHeaderLayout;
    private TextView title;
    /**
     * Set to true when the model is a hospital and false for a pharmacy; it selects the hospital
     * search on click.
     */
    private boolean flag = false;
    /**
     * Fixed at construction; updateView does not change them, so every click searches around the
     * same point.
     */
    private double latitude;
    private double longitude;

    private Context context;

    public ItemHeaderViewHolder(View rootView, Activity activity, double latitude, double longitude) {
        super(rootView, activity);
        // The activity is also kept as a Context to read shared preferences on click.
        this.context = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        title = (TextView) view.findViewById(R.id.find_header_title);
        findHeaderLayout = (LinearLayout) view.findViewById(R.id.find_head_layout);

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        findHeaderLayout.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);

        Object o = getModel();
        // A model of any other type leaves the title and flag from the previous bind unchanged.
        if (o instanceof DetailedHospitalInfo) {
            title.setText(R.string.find_center_search_by_hospital);
            flag = true;
        } else if (o instanceof DetailedPharmacyInfo) {
            title.setText(R.string.find_center_pharmacy);
            flag = false;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.find_head_layout:
                // The city is read when the header is tapped, not when it is bound, so a city
                // stored after binding is used; the result is dereferenced directly and must not
                // be null.
                QueryCityInfo cityInfo = SharedPreferencesUtil.getQueryCityInfo(context);
                String cityName = cityInfo.getName();
                String cityKey = cityInfo.getKey();

                Intent i;
                // Both branches pass the same coordinates, city name and key, and null as the last
                // argument; only the fragment class differs.
                if (flag) {
                    i = DetailSearchActivity.makeIntent(activity, FragmentHospitalSelectorForHospitalDetail.class.getName(),
                            FragmentHospitalSelectorForHospitalDetail.makeArguments(latitude, longitude, cityName, cityKey, null));
                } else {
                    i = DetailSearchActivity.makeIntent(activity, FragmentPharmacySelectorForPharmacyDetail.class.getName(),
                            FragmentPharmacySelectorForPharmacyDetail.makeArguments(latitude, longitude, cityName, cityKey, null));
                }

                activity.startActivity(i);
                break;
        }
    }
}
