/*
 * Contract for a presenter that loads one hospital's departments page by page and also handles
 * pull-to-refresh, with pages counted from 1.
 */
package com.rennotia.healthcenter.modules.hospital.ui.presenters;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.JsonObjectRequest;

public interface HospitalDepartmentListPresenter extends SwipeRefreshLayout.OnRefreshListener {
    int FIRST_PAGE_INDEX = 1;

    void onCreate();

    @Override
    void onRefresh();

    JsonObjectRequest queryDepartments(String hospitalKey, int pageIndex);
}
