/*
 * Turns a patient key into a chat user id by removing every hyphen; null or empty keys come back
 * unchanged.
 */
package com.rennotia.healthcenter.controllers;

import android.text.TextUtils;

public class PatientKeyController {

    public static String getPatientChatUserId(String patientUserKey) {
        if (!TextUtils.isEmpty(patientUserKey)) {
            return patientUserKey.replace("-", "");
        }
        return patientUserKey;
    }

}
