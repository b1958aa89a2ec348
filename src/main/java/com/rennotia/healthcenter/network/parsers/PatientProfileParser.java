/*
 * Builds a PatientProfile from a user-profile JSON object. It first reuses parseUserProfile from
 * the parent parser for the fields shared with other user profiles. It then reads the patient-only
 * fields: strings for places and an overall note, a body height, and several nested arrays. Each
 * array goes to its own list parser, for example allergies, disease histories, symptoms and
 * emergency contacts.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

/**
 * Subclassing UserProfileParser gives this static entry point direct access to parseUserProfile.
 */
public class PatientProfileParser extends UserProfileParser {

	public static final String RESIDENCE = "Residence";
	public static final String BODY_HEIGHT = "BodyHeight";
	public static final String SYMPTOMS = "Symptoms";
	public static final String MEDICAL_HISTORY = "MedicalHistory";
	public static final String INFECTIONS = "Infections";
	public static final String FAMILY_HISTORY = "FamilyHistory";
	public static final String OTHER_DISEASE = "OtherDisease";
	public static final String MAIN_DISEASE = "MainDisease";
	public static final String ALLERGIES = "Allergies";
	public static final String BIRTH_LOCATION = "BirthLocation";
	public static final String DRINKING_HISTORY = "DrinkingHistory";
	public static final String SMOKING_HISTORY = "SmokingHistory";
	public static final String EMERGENCY_CONTACT = "EmergencyContact";
	public static final String OVERALL = "Overall";

	/**
	 * Has no null check of its own; every key below is looked up on the same object.
	 */
	public static PatientProfile parsePatientProfile(JSONObject jsonObject) {

		PatientProfile t = new PatientProfile();

		// Runs first so the inherited profile fields are on t before the patient fields are added.
		parseUserProfile(t, jsonObject);

		// Each list field is read as a JSONArray and passed to its matching parser, so the model
		// holds parsed lists rather than raw JSON.
		t.setAllergies(AnaphylactogenParser.parseAnaphylactogens(JsonUtils.getJsonArray(jsonObject, ALLERGIES)));

		t.setBirthLocation((JsonUtils.getString(jsonObject, BIRTH_LOCATION)));
		// Drinking and smoking histories share one element format and both go through
		// DurationBasedHistoryParser.
		t.setDrinkingHistory(DurationBasedHistoryParser.parseDurationBasedHistories(JsonUtils.getJsonArray(jsonObject, DRINKING_HISTORY)));
		t.setEmergencyContact(ContactInfoParser.parseContactInfos(JsonUtils.getJsonArray(jsonObject, EMERGENCY_CONTACT)));
		t.setFamilyHistory(GeneticDiseaseNameParser.parseGeneticDiseaseNames(JsonUtils.getJsonArray(jsonObject, FAMILY_HISTORY)));
		t.setInfections(TimeBasedDiseaseItemInfectiousDiseaseNameParser.parseTimeBasedDiseaseItemInfectiousDiseaseNames(JsonUtils.getJsonArray(jsonObject, INFECTIONS)));
		// MainDisease, MedicalHistory and OtherDisease share one element format and all use
		// TimeBasedDiseaseItemDiseaseNameParser; Infections uses its separate infectious-disease
		// parser.
		t.setMainDisease(TimeBasedDiseaseItemDiseaseNameParser.parseTimeBasedDiseaseItemDiseaseNames(JsonUtils.getJsonArray(jsonObject, MAIN_DISEASE)));
		t.setMedicalHistory(TimeBasedDiseaseItemDiseaseNameParser.parseTimeBasedDiseaseItemDiseaseNames(JsonUtils.getJsonArray(jsonObject, MEDICAL_HISTORY)));
		t.setSymptoms(SymptomsParser.parseSymptoms(JsonUtils.getJsonArray(jsonObject, SYMPTOMS)));
		t.setOtherDisease(TimeBasedDiseaseItemDiseaseNameParser.parseTimeBasedDiseaseItemDiseaseNames(JsonUtils.getJsonArray(jsonObject, OTHER_DISEASE)));
		t.setOverall((JsonUtils.getString(jsonObject, OVERALL)));
		t.setResidence((JsonUtils.getString(jsonObject, RESIDENCE)));
		t.setSmokingHistory(DurationBasedHistoryParser.parseDurationBasedHistories(JsonUtils.getJsonArray(jsonObject, SMOKING_HISTORY)));
		// The JSON number comes back as a double and is narrowed to float; for example 172.5
		// survives exactly, but digits beyond float's precision are dropped.
		t.setBodyHeight((float) (JsonUtils.getDouble(jsonObject, BODY_HEIGHT)));

		return t;
	}

}
