/*
 * Builds a DoctorLicenseAndProfileStatus from a JSON response. It copies the license URL as a
 * string and the profile validation status as an integer code.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.DoctorLicenseAndProfileStatus;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

public class EasemobMsgServiceParser extends BaseParser {

    public static final String LICENSE_URL = "LicenseURL";
    public static final String PROFILE_VALIDATION_STATUS = "ProfileValidationStatus";
    
    /**
     * 解析医生执照及资料审核状态
     */
    public static DoctorLicenseAndProfileStatus parseDoctorLicenseAndProfileStatus(JSONObject jsonObject) {
        DoctorLicenseAndProfileStatus status;
        // A null object gives null rather than a status object with default values.
        if (jsonObject == null) {
            status = null;
        } else {
            status = new DoctorLicenseAndProfileStatus();
            status.setLicenseURL(JsonUtils.getString(jsonObject, LICENSE_URL));
            status.setProfileValidationStatus(JsonUtils.getInt(jsonObject, PROFILE_VALIDATION_STATUS));
        }
        
        return status;
        
    }
    
}
