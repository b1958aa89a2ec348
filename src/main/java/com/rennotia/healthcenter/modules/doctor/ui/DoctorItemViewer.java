/*
 * Callback that a doctor list row uses to open a profile, passing along its two tracking strings.
 */
package com.rennotia.healthcenter.modules.doctor.ui;

import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

public interface DoctorItemViewer {
    void openDoctorProfile(final DoctorProfile item, final String umengTrackingDescription, final String umengTrackingKey);
}
