/*
 * Pharmacy list that shows the district, drug type and insurance filters but hides sort-by, and
 * opens a tapped pharmacy's detail screen in a new DetailActivity instead of returning it as a
 * result, so this list stays open.
 */
package com.rennotia.healthcenter.modules.pharmacy.fragments;

import android.content.Intent;
import android.view.View;

import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;
import com.umeng.analytics.MobclickAgent;

public class FragmentPharmacySelectorForPharmacyDetail extends FragmentPharmacySelector {
    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);
        // Must run after super.findViews, which looks up the filter views shown and hidden here.
        showDistrictSelector();
        showDrugTypeSelector();
        showInsuranceTypeSelector();
        hideSortBySelector();
    }

    @Override
    public void openPharmacy(DetailedPharmacyInfo pharmacyInfo) {
        // The analytics event is recorded before the null check, so a tap with no pharmacy is
        // counted as well.
        MobclickAgent.onEvent(activity, "pharmacy_pharmacy_item_select");//友盟统计点击事件
        if (pharmacyInfo == null) {
            return;
        }

        // Unlike the parent, this does not finish the activity, so back returns to the list.
        Intent intent = DetailActivity.makeIntent(activity,
                FragmentPharmacyDetail.class.getName(),
                FragmentPharmacyDetail.makeArguments(pharmacyInfo));
        startActivity(intent);
    }
}
