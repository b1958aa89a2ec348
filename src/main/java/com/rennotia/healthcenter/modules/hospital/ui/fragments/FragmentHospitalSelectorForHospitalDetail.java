/*
 * Hospital list used for browsing rather than for picking. It shows only the district and tier
 * filters, and a tap opens the hospital detail screen in a new DetailActivity instead of returning
 * a result to the caller.
 */
package com.rennotia.healthcenter.modules.hospital.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.umeng.analytics.MobclickAgent;

/**
 *  医院列表
 */
public class FragmentHospitalSelectorForHospitalDetail extends
        FragmentHospitalSelector {
    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);

        showDistrictSelector();
        showTierSelector();
        hideSpecialitySelector();
        hideSortBySelector();
    }

    @Override
    public void openHospital(DetailedHospitalInfo hospitalMap) {
        // The tap is logged before the null check, so even a null hospital counts as an event
        // while opening nothing.
        MobclickAgent.onEvent(activity, "hospital_hospital_item_select");

        if (hospitalMap != null) {

            Intent intent = DetailActivity.makeIntent(activity,
                    FragmentHospitalDetail.class.getName(),
                    FragmentHospitalDetail
                            .makeArguments(hospitalMap));
            startActivity(intent);
        }
    }

}
