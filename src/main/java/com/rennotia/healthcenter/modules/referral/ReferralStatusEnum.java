/*
 * Converts a status name from a referral record into a status constant, with None as the fallback
 * for anything unrecognized.
 */
package com.rennotia.healthcenter.modules.referral;

import android.text.TextUtils;

public enum ReferralStatusEnum {

    DoctorBPending,
    DoctorBReject,
    DoctorBExpired,
    PatientAccept,
    PatientPending,
    PatientReject,
    PatientCancel,
    /**
     * None is never matched by name; it only marks missing or unrecognized input.
     */
    None;

    /**
     * Matching is exact and case-sensitive on the constant names. "PatientAccept" gives
     * PatientAccept, while "patientaccept", null, an empty string or any unknown text gives None;
     * unlike valueOf, it never throws.
     */
    public static ReferralStatusEnum initValue(String type) {
        ReferralStatusEnum status = None;
        if(!TextUtils.isEmpty(type)) {
            switch (type) {
                case "DoctorBPending":
                    status = DoctorBPending;
                    break;
                case "DoctorBReject":
                    status = DoctorBReject;
                    break;
                case "DoctorBExpired":
                    status = DoctorBExpired;
                    break;
                case "PatientPending":
                    status = PatientPending;
                    break;
                case "PatientReject":
                    status = PatientReject;
                    break;
                case "PatientCancel":
                    status = PatientCancel;
                    break;
                case "PatientAccept":
                    status = PatientAccept;
                    break;
                default:
                    status = None;
                    break;
            }
        }
        return status;
    }
}
