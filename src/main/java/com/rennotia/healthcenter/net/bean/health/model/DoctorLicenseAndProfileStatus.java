/*
 * Holds a licence URL and a profile validation status code, without extending any base bean.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.health.DoctorProfileValidationStatus;

public class DoctorLicenseAndProfileStatus {

	private String LicenseURL;
	/**
	 * Kept as the int from DoctorProfileValidationStatus and starts at Unknown's value; the setter
	 * accepts any int without checking it.
	 */
	private int ProfileValidationStatus = DoctorProfileValidationStatus.Unknown.value();

	public String getLicenseURL() {
		return LicenseURL;
	}

	public void setLicenseURL(String licenseURL) {
		LicenseURL = licenseURL;
	}

	public int getProfileValidationStatus() {
		return ProfileValidationStatus;
	}

	public void setProfileValidationStatus(int profileValidationStatus) {
		ProfileValidationStatus = profileValidationStatus;
	}
}
