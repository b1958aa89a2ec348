/*
 * Maps one referral record from JSON onto a ReferralInfo. The record describes three people, two
 * doctors labelled A and B and a patient. For each person, the first, middle and last name fields
 * are joined into one full name, while avatar URLs, user keys, status fields, symptom, pictures
 * and timestamps are each copied from one field to one setter. Every lookup uses the key constants
 * declared in the class, so editing a constant changes which JSON field is read.
 */
package com.rennotia.healthcenter.network.parsers.support;

import com.rennotia.healthcenter.net.bean.health.model.ReferralInfo;
import com.rennotia.healthcenter.network.parsers.BaseParser;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

/**
 * 转诊-获取转诊信息
 */
public class GetReferralBaseInfoParser extends BaseParser {

	/**
	 * The A and B prefixes keep the two doctors' name, avatar and user-key fields apart within one
	 * flat JSON object.
	 */
	public static final String DOCTORA_FIRST_NAME = "DoctorAFirstName";
	public static final String DOCTORA_MIDDLE_NAME = "DoctorAMiddleName";
	public static final String DOCTORA_LAST_NAME = "DoctorALastName";
	public static final String DOCTORB_FIRST_NAME = "DoctorBFirstName";
	public static final String DOCTORB_MIDDLE_NAME = "DoctorBMiddleName";
	public static final String DOCTORB_LAST_NAME = "DoctorBLastName";
	public static final String DOCTORA_AVATARURL = "DoctorAAvatarURL";
	public static final String DOCTORB_AVATARURL = "DoctorBAvatarURL";
	/**
	 * The patient name, avatar, gender and address keys are spelled Paitent, while
	 * PATIENT_USER_KEY uses Patient; lookups compare exact strings, so changing either spelling
	 * changes which field is read.
	 */
	public static final String PATIENT_FIRST_NAME = "PaitentFirstName";
	public static final String PATIENT_MIDDLE_NAME = "PaitentMiddleName";
	public static final String PATIENT_LAST_NAME = "PaitentLastName";
	public static final String PATIENT_AVATARURL = "PaitentAvatarURL";
	public static final String PATIENT_GENDER = "PaitentGender";
	public static final String PATIENT_ADDRESS = "PaitentAddress";
	public static final String KEY = "Key";
	public static final String SYMPTOM = "Symptom";
	public static final String CREATED_STAMP = "CreatedStamp";
	public static final String LAST_UPDATED_STAMP = "LastUpdatedStamp";
	public static final String VERIFICATION_MESSAGE = "VerificationMessage";
	public static final String STATUS = "Status";
	public static final String STATUS_DESC = "StatusDesc";
	public static final String DOCTORA_USER_KEY = "DoctorAUserKey";
	public static final String DOCTORB_USER_KEY = "DoctorBUserKey";
	public static final String PATIENT_USER_KEY = "PatientUserKey";
	public static final String PICTURE = "Picture";
	public static final String PICTURE_ARRAY = "PictureArray";
	public static final String STATE = "State";

	/**
	 * Despite its name, the argument is a single JSONObject; null input gives null, and any other
	 * input gives a new ReferralInfo.
	 */
	public static ReferralInfo parseReferralInfo(JSONObject jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		ReferralInfo info = new ReferralInfo();

		String docAFirstName = JsonUtils.getString(jsonArray, DOCTORA_FIRST_NAME);
		String docAMidName = JsonUtils.getString(jsonArray, DOCTORA_MIDDLE_NAME);
		String docALastName = JsonUtils.getString(jsonArray, DOCTORA_LAST_NAME);
		// The three parts are appended with no separator, so first "A", middle "" and last "C"
		// give "AC"; the doctor B and patient names below follow the same rule. If
		// JsonUtils.getString ever returns null, StringBuilder writes the text null into the name.
		info.setDoctorAFullName(new StringBuilder().append(docAFirstName).append(docAMidName).append(docALastName).toString());

		String docBFirstName = JsonUtils.getString(jsonArray, DOCTORB_FIRST_NAME);
		String docBMidName = JsonUtils.getString(jsonArray, DOCTORB_MIDDLE_NAME);
		String docBLastName = JsonUtils.getString(jsonArray, DOCTORB_LAST_NAME);
		info.setDoctorBFullName(new StringBuilder().append(docBFirstName).append(docBMidName).append(docBLastName).toString());

		String paFirstName = JsonUtils.getString(jsonArray, PATIENT_FIRST_NAME);
		String paMidName = JsonUtils.getString(jsonArray, PATIENT_MIDDLE_NAME);
		String paLastName = JsonUtils.getString(jsonArray, PATIENT_LAST_NAME);
		info.setPatientFullName(new StringBuilder().append(paFirstName).append(paMidName).append(paLastName).toString());

		info.setDoctorAAvatarURL(JsonUtils.getString(jsonArray, DOCTORA_AVATARURL));
		info.setDoctorBAvatarURL(JsonUtils.getString(jsonArray, DOCTORB_AVATARURL));
		info.setPatientAvatarURL(JsonUtils.getString(jsonArray, PATIENT_AVATARURL));
		// Gender, Status and State are read as ints through JsonUtils.getInt rather than as
		// strings.
		info.setPatientGender(JsonUtils.getInt(jsonArray, PATIENT_GENDER));
		info.setPatientAddress(JsonUtils.getString(jsonArray, PATIENT_ADDRESS));
		info.setSymptom(JsonUtils.getString(jsonArray, SYMPTOM));
		info.setPicture(JsonUtils.getString(jsonArray, PICTURE));
		// PictureArray is read as a list of strings and kept alongside the single Picture string
		// read just above.
		info.setPictureArray(JsonUtils.getStringList(jsonArray, PICTURE_ARRAY));
		info.setVerificationMessage(JsonUtils.getString(jsonArray, VERIFICATION_MESSAGE));
		info.setStatus(JsonUtils.getInt(jsonArray, STATUS));
		info.setState(JsonUtils.getInt(jsonArray, STATE));
		info.setStatusDesc(JsonUtils.getString(jsonArray, STATUS_DESC));
		info.setDoctorAUserKey(JsonUtils.getString(jsonArray, DOCTORA_USER_KEY));
		info.setDoctorBUserKey(JsonUtils.getString(jsonArray, DOCTORB_USER_KEY));
		info.setPatientUserKey(JsonUtils.getString(jsonArray, PATIENT_USER_KEY));
		info.setCreatedStamp(JsonUtils.getString(jsonArray, CREATED_STAMP));
		info.setLastUpdatedStamp(JsonUtils.getString(jsonArray, LAST_UPDATED_STAMP));
		return info;
	}
}
