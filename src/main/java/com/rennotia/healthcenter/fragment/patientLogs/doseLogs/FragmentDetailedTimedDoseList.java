/*
 * A FragmentTimedDoseList for one date range that uses DetailedDoseLogInfoAdapter, hides the
 * view-all control and reports that it is not a summary list; makeFragment packs the range with
 * the inherited makeArguments.
 */
package com.rennotia.healthcenter.fragment.patientLogs.doseLogs;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.android.volley.toolbox.JsonObjectRequest;
import com.rennotia.healthcenter.adapter.DetailedDoseLogInfoAdapter;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.network.NetworkResponseInterface;

import java.util.Date;

public class FragmentDetailedTimedDoseList extends FragmentTimedDoseList implements SwipeRefreshLayout.OnRefreshListener,
        NetworkResponseInterface {

    private JsonObjectRequest refreshRequest;

    /**
     * Both dates go into the arguments, where the parent class reads them back.
     */
    public static FragmentDetailedTimedDoseList makeFragment(Date startDate, Date endDate) {

        Bundle args = makeArguments(startDate, endDate);

        FragmentDetailedTimedDoseList fragment = new FragmentDetailedTimedDoseList();
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    protected void initAdapter() {

        // Creates the adapter only once, so an adapter that already exists is kept.
        if (adapter == null) {
            adapter = new DetailedDoseLogInfoAdapter(baseCompatActivity, dosageInfo);
        }
    }

    @Override
    protected void findViews(View contentView) {
        super.findViews(contentView);
        // Hidden after super.findViews has bound tv_view_all.
        ViewController.hideView(tv_view_all);
    }

    @Override
    protected boolean isSummaryList() {
        return false;
    }

}
