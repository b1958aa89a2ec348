/*
 * Pharmacy detail screen that reuses the facility detail fragment and changes only the title.
 */
package com.rennotia.healthcenter.modules.pharmacy.fragments;

import android.os.Bundle;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.facilities.fragments.FragmentFacilityDetail;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;

public class FragmentPharmacyDetail extends FragmentFacilityDetail implements View.OnClickListener {
    /**
     * Builds the same bundle as the facility detail, passing the pharmacy info straight through.
     */
    public static Bundle makeArguments(DetailedPharmacyInfo pharmacyInfo) {
        Bundle args = FragmentFacilityDetail.makeArguments(pharmacyInfo);
        return args;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.pharmacy_detail_title);
    }
}
