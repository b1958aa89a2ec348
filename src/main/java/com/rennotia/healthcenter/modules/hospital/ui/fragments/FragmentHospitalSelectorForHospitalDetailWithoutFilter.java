/*
 * Hospital selector with the district, tier, speciality and sort-by filters hidden, which opens a
 * picked hospital in a detail screen.
 */
package com.rennotia.healthcenter.modules.hospital.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.umeng.analytics.MobclickAgent;

public class FragmentHospitalSelectorForHospitalDetailWithoutFilter extends FragmentHospitalSelector {
    @Override
    public void findViews(View view) {
        super.findViews(view);
        hideDistrictSelector();
        hideTierSelector();
        hideSpecialitySelector();
        hideSortBySelector();
    }



    @Override
    public void openHospital(DetailedHospitalInfo hospitalInfo) {
        // The event is logged before the null check, so it also counts taps that carry no
        // hospital.
        MobclickAgent.onEvent(activity, "hospital_hospital_item_select");
        if (hospitalInfo != null) {
            // The detail screen is FragmentHospitalDetail hosted in DetailActivity, found by class
            // name and given arguments built from hospitalInfo.
            Intent intent = DetailActivity.makeIntent(activity,
                    FragmentHospitalDetail.class.getName(),
                    FragmentHospitalDetail.makeArguments(hospitalInfo));

            startActivity(intent);
        }
    }
}
