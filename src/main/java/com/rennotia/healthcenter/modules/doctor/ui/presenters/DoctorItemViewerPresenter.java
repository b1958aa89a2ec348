/*
 * Declares how a presenter opens a doctor's profile from the profile, key and avatar URL.
 */
package com.rennotia.healthcenter.modules.doctor.ui.presenters;

import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

public interface DoctorItemViewerPresenter {
    void openDoctorProfile(DoctorProfile doctorProfile, String key,String avatarUrl);
}
