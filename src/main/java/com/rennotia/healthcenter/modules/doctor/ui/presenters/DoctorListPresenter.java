/*
 * Lifecycle and paging calls that a doctor list screen makes on its presenter.
 */
package com.rennotia.healthcenter.modules.doctor.ui.presenters;

import android.os.Bundle;

public interface DoctorListPresenter {

    void onCreate(Bundle savedInstancestate);

    void onResume();

    void loadDoctors(int pageIndex);
}
