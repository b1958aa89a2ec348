/*
 * Shows a patient's profile with the accept, reject and delete buttons and the settings panel
 * together.
 */
package com.rennotia.healthcenter.modules.details.patient;

import android.os.Bundle;

public class FragmentPatientDetial extends BaseFragmentPatientDetail {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void updateView() {
        // The base updateView is empty, so this call adds nothing of its own.
        super.updateView();
        showAccept();
        showDelete();
        showSwitch();
    }
}
