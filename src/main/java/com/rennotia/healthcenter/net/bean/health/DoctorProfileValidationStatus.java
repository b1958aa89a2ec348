/*
 * Tracks the validation stage of a doctor profile as codes 0 to 3, converted both ways by value()
 * and valueOf(int).
 */
package com.rennotia.healthcenter.net.bean.health;

/*
 * This define the customer's validation status.
 */
public enum DoctorProfileValidationStatus {

	Unknown(0x0),

	ProfileComplete(0x1),

	CredentialSubmitted(0x2),

	ServicesActive(0x3);

	private DoctorProfileValidationStatus(int value) {
		this.value = value;
	}

	private int value = 0x00;

	public int value() {
		return this.value;
	}

	/**
	 * Codes outside 0 to 3 map to Unknown instead of throwing, so callers never get null here.
	 */
	public static DoctorProfileValidationStatus valueOf(int value) {
		switch (value) {
		case 0x00:
			return Unknown;
		case 0x01:
			return ProfileComplete;
		case 0x02:
			return CredentialSubmitted;
		case 0x03:
			return ServicesActive;
		default:
			return Unknown;
		}
	}
}
