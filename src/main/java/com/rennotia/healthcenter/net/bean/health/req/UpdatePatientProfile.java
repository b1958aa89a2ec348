/*
 * Request bean that is itself a PatientProfile. The copy constructor fills it from another profile
 * field by field, through the getters and setters, and Parser.dataParser reads the answer as
 * UpdatePatientProfileResponse.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;

/**
 * Updates the patient's profile. A screen that edits part of it starts from the cached profile,
 * so that the parts it leaves alone are sent back unchanged.
 */
public class UpdatePatientProfile extends PatientProfile {

	private static final long serialVersionUID = -4561354762132204739L;

	/**
	 * Leaves every field at its default, so only what the caller sets afterwards is filled.
	 */
	public UpdatePatientProfile() {
	}

	/**
	 * profile must not be null, because the first getter call would throw NullPointerException.
	 * Only the fields listed below are copied. A field added to PatientProfile but not listed here
	 * stays at its default in the copy, so the cached value is not carried back.
	 */
	public UpdatePatientProfile(PatientProfile profile) {
		this.setUserKey(profile.getUserKey());
		this.setFirstName(profile.getFirstName());
		this.setMiddleName(profile.getMiddleName());
		this.setLastName(profile.getLastName());
		this.setAvatarURL(profile.getAvatarURL());
		this.setGender(profile.getGender());
		this.setProgramKeyList(profile.getProgramKeyList());
		this.setNickName(profile.getNickName());
		this.setBodyHeight(profile.getBodyHeight());
		this.setBodyWeight(profile.getBodyWeight());
		this.setAllergies(profile.getAllergies());
		this.setBirthLocation(profile.getBirthLocation());
		this.setDrinkingHistory(profile.getDrinkingHistory());
		this.setEmergencyContact(profile.getEmergencyContact());
		this.setFamilyHistory(profile.getFamilyHistory());
		this.setInfections(profile.getInfections());
		this.setMainDisease(profile.getMainDisease());
		this.setMedicalHistory(profile.getMedicalHistory());
		this.setOtherDisease(profile.getOtherDisease());
		this.setOverall(profile.getOverall());
		this.setResidence(profile.getResidence());
		this.setSmokingHistory(profile.getSmokingHistory());
		this.setSymptoms(profile.getSymptoms());
		this.setDrugRemind(profile.getDrugRemind());
		this.setSurgeryHistory(profile.getSurgeryHistory());
		this.setPatientLocation(profile.getPatientLocation());
		this.setProgramList(profile.getProgramList());
	}
}
