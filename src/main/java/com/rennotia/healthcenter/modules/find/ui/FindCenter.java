/*
 * Declares the screen contract for a find page that extends DoctorItemViewer with two
 * recommended-doctor lists, a general one and one by disease. Each list has set, update, header
 * and position-lookup calls. The contract also adds entry points to search by disease, hospital,
 * name or location.
 */
package com.rennotia.healthcenter.modules.find.ui;

import com.rennotia.healthcenter.modules.doctor.ui.DoctorItemViewer;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

import java.util.List;

public interface FindCenter extends DoctorItemViewer{

    void openRecommendedDoctorList();

    void setRecommendedDoctorsList(List<DoctorProfile> items);

    void updateRecommendedDoctors();

    void setRecommendedDoctorsHeader(String header);

    DoctorProfile getRecommendedDoctor(int position);

    void openRecommendedDoctorsByDiseaseList();

    void setRecommendedByDiseaseDoctorsList(List<DoctorProfile> items);

    void updateLists();

    void updateRecommendedDoctorsByDisease();

    void setRecommendedByDiseaseDoctorsHeader(String header);

    DoctorProfile getRecommendedDoctorByDisase(int position);

    void openSearchByDisease();

    void openSearchByHospital();

    void openSearchByName();

    void openSearchByLocation();
}
