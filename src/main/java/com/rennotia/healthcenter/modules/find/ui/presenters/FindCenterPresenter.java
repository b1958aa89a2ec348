/*
 * Declares what a find screen's presenter handles: doctor searches by name, hospital, disease or
 * location, hospital and pharmacy searches, lifecycle callbacks, and refreshing or opening both
 * recommended doctor lists.
 */
package com.rennotia.healthcenter.modules.find.ui.presenters;

public interface FindCenterPresenter {
    void clickSearchDoctorByName();

    void clickSearchDoctorByHospital();

    void clickSearchDoctorByDisease();

    void clickSearchDoctorByLocation();

    void clickSearchHospital();

    void onCreate();

    void onResume();

    void onPause();

    void refreshRecommendedDoctorsList();

    void refreshRecommendedDoctorsByDiseaseList();

    void openRecommendedDoctors();

    void openRecommendedDoctorsByDisease();

    void clickSearchPharmacy();
}
