/*
 * Reads a doctor's license URL and profile validation status from one JSON object into a
 * DoctorLicenseAndProfileStatus, or returns null when no object is given.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.DoctorLicenseAndProfileStatus;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

public class DoctorLicenseAndProfileStatusParser extends BaseParser
{
    public static final String LICENSE_URL = "LicenseURL";
    public static final String PROFILE_VALIDATION_STATUS = "ProfileValidationStatus";

    public static DoctorLicenseAndProfileStatus parseDoctorLicenseAndProfileStatus(JSONObject josnItem)
    {
        DoctorLicenseAndProfileStatus doctorLicenseAndProfileStatus = null;
        // Unlike most parsers here, parseBaseObject is not called, so only the two keys below are
        // read.
        if (josnItem == null)
        {
            return doctorLicenseAndProfileStatus;
        }
        else
        {
            doctorLicenseAndProfileStatus = new DoctorLicenseAndProfileStatus();
            doctorLicenseAndProfileStatus.setLicenseURL(JsonUtils.getString(josnItem, LICENSE_URL));

            // The validation status is kept as the raw int from JSON, with no mapping to named
            // states here.
            doctorLicenseAndProfileStatus.setProfileValidationStatus(JsonUtils.getInt(josnItem, PROFILE_VALIDATION_STATUS));

            return doctorLicenseAndProfileStatus;
        }
    }
}
