/*
 * Adds a patient count, starting at 0, to what a DoctorProfile holds; the setter accepts any int.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class RecommendedDoctorProfileDetail extends DoctorProfile{

	private int patientCount = 0;

	public int getPatientCount() {
		return patientCount;
	}

	public void setPatientCount(int patientCount) {
		this.patientCount = patientCount;
	}
	
}
