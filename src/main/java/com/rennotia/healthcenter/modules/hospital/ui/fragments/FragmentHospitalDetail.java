/*
 * Hospital detail screen built on the facility detail fragment. Its arguments come from the
 * parent's makeArguments with a DetailedHospitalInfo, and onResume sets the hospital detail title
 * after the parent's onResume has run.
 */
package com.rennotia.healthcenter.modules.hospital.ui.fragments;

import android.os.Bundle;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.facilities.fragments.FragmentFacilityDetail;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;

/**
 *  医院详情页面
 */
public class FragmentHospitalDetail extends FragmentFacilityDetail {

    public static Bundle makeArguments(DetailedHospitalInfo hospitalInfo) {
        Bundle args = FragmentFacilityDetail.makeArguments(hospitalInfo);

        return args;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.hospital_detail_title);
    }
}
