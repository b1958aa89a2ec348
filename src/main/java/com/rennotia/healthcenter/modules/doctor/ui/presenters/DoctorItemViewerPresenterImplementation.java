/*
 * Opens a doctor's profile screen by building an intent with DoctorProfileActivity.makeIntent from
 * the profile, key and avatar URL, then starting it from the context given at construction.
 */
package com.rennotia.healthcenter.modules.doctor.ui.presenters;

import android.content.Context;
import android.content.Intent;

import com.rennotia.healthcenter.activity.DoctorProfileActivity;
import com.rennotia.healthcenter.modules.doctor.ui.DoctorItemViewer;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

public class DoctorItemViewerPresenterImplementation implements DoctorItemViewerPresenter{

    private DoctorItemViewer doctorItemViewer;
    private Context context;

    public DoctorItemViewerPresenterImplementation(Context context, DoctorItemViewer doctorItemViewer){
        this.context = context;
        this.doctorItemViewer = doctorItemViewer;
    }

    @Override
    public void openDoctorProfile(DoctorProfile doctorProfile, String key,String avatarUrl) {
        Intent intent = DoctorProfileActivity.makeIntent(context,doctorProfile,key,avatarUrl);
        // The launch runs on the stored context, and FragmentDoctorList passes its activity here.
        context.startActivity(intent);
    }

}
