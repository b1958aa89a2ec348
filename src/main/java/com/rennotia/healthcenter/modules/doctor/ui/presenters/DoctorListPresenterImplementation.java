/*
 * Presenter that asks the DoctorList view to load pages, requesting the first one when created.
 */
package com.rennotia.healthcenter.modules.doctor.ui.presenters;

import android.content.Context;
import android.os.Bundle;

import com.rennotia.healthcenter.modules.doctor.ui.DoctorList;

public class DoctorListPresenterImplementation implements DoctorListPresenter {
    private DoctorList doctorList;
    private Context context;

    public DoctorListPresenterImplementation(Context context, DoctorList doctorList) {
        this.context = context;
        this.doctorList = doctorList;
    }

    @Override
    public void onCreate(Bundle savedInstancestate) {
        // Pages are counted from 1 here, and the saved state is ignored, so each creation reloads
        // page 1.
        loadDoctors(1);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void loadDoctors(int pageIndex) {
        doctorList.loadDoctors(pageIndex);
    }
}
