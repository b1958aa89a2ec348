/*
 * Holds a referral ID plus first, middle and last name strings for two doctors, labelled A and B.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class CoraReferral extends BaseObject {
	/**
	 * Public like the name fields below, so direct field access and the getters and setters read
	 * and write the same value; it defaults to 0 until set.
	 */
	public int ReferralId;
	/*
	 * "ReferralId": 0, "DoctorAFirstName": "string", "DoctorALastName":
	 * "string", "DoctorAMiddleName": "string", "DoctorBFirstName": "string",
	 * "DoctorBLastName": "string", "DoctorBMiddleName": "string"
	 */
	public String DoctorAFirstName;
	/**
	 * The name fields are independent strings; nothing joins them into a full name, so a caller
	 * building a display name must combine the parts itself and cope with nulls.
	 */
	public String DoctorALastName;
	public String DoctorAMiddleName;
	public String DoctorBFirstName;
	public String DoctorBLastName;
	public String DoctorBMiddleName;

	public String getDoctorALastName() {
		return DoctorALastName;
	}

	public void setDoctorALastName(String doctorALastName) {
		DoctorALastName = doctorALastName;
	}

	public String getDoctorAMiddleName() {
		return DoctorAMiddleName;
	}

	public void setDoctorAMiddleName(String doctorAMiddleName) {
		DoctorAMiddleName = doctorAMiddleName;
	}

	public String getDoctorBFirstName() {
		return DoctorBFirstName;
	}

	public void setDoctorBFirstName(String doctorBFirstName) {
		DoctorBFirstName = doctorBFirstName;
	}

	public String getDoctorBLastName() {
		return DoctorBLastName;
	}

	public void setDoctorBLastName(String doctorBLastName) {
		DoctorBLastName = doctorBLastName;
	}

	public String getDoctorBMiddleName() {
		return DoctorBMiddleName;
	}

	public void setDoctorBMiddleName(String doctorBMiddleName) {
		DoctorBMiddleName = doctorBMiddleName;
	}

	public String getDoctorAFirstName() {
		return DoctorAFirstName;
	}

	public void setDoctorAFirstName(String doctorAFirstName) {
		this.DoctorAFirstName = doctorAFirstName;
	}

	public int getReferralId() {
		return ReferralId;
	}

	public void setReferralId(int referralId) {
		this.ReferralId = referralId;
	}

}
