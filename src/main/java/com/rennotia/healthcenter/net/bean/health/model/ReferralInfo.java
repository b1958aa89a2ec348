/*
 * Holds one two-way referral record: the requesting doctor (A), the receiving doctor (B), the
 * patient and the patient's details, a symptom text, pictures, a reply message and a status code
 * with its text. Every member is a plain field with a getter and setter, and nothing is computed,
 * checked or kept in step between fields. The record key, state and the created and last-updated
 * stamps are kept in this class's own fields behind overridden inherited accessors. Full names,
 * the single picture string and the picture list are each stored on their own, apart from any
 * parts they might be built from.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;

public class ReferralInfo extends BaseObject {

	/**
	 * These four fields back the overridden getKey, getState, getCreatedStamp and
	 * getLastUpdatedStamp and their setters, so reads and writes through this class touch only
	 * these fields; they hold null or 0 until a setter runs.
	 */
	private String key;
	private int state;
	private String createdStamp;
	private String lastUpdatedStamp;
	
	/** 双向转诊的 请求医生的ID */
	private String doctorAUserKey;
	/** 双向转诊的 接收医生的ID */
	private String doctorBUserKey;
	/** 双向转诊的 病人ID */
	private String patientUserKey;
	
	/** 双向转诊的请求医生的"名" */
	private  String doctorAFirstName;
	/** 双向转诊的请求医生的 "姓" */
	private String doctorALastName;
	/** 双向转诊的请求医生的"中间名" */
	private String doctorAMiddleName;
	/** 双向转诊的 请求医生的"头像" */
	private String doctorAAvatarURL;
	
	/** 双向转诊的 接收医生的"名" */
	private  String doctorBFirstName;
	/** 双向转诊的 接收医生的 "姓" */
	private String doctorBLastName;
	/** 双向转诊的 接收医生的"中间名" */
	private String doctorBMiddleName;
	/** 双向转诊的 接收医生的"头像" */
	private String doctorBAvatarURL;
	
	/** 病人的"名" */
	private String paitentFirstName;
	/** 双向转诊病人的 "姓" */
	private String paitentLastName;
	/** 双向转诊的病人的"中间名" */
	private String paitentMiddleName;
	
	/** 双向转诊  病人的"性别" */
	private int patientGender;
	/** 双向转诊  病人的"头像" */
	private String patientAvatarURL;
	/** 双向转诊 病人的"家庭住址" */
	private String patientAddress;
	/** 双向转诊 的"恶性病状" */
	private String symptom;
	/** 双向转诊 的病人"照片" */
	private String picture;
	/** 双向转诊  "医生回诊" */
	private String verificationMessage;
	/** 双向转诊  目前"状态" */
	private int status;
	/** 双向转诊  目前"状态描述" */
	private String statusDesc;
	/**
	 * Callers must set full names whole: the getters never join the first, middle and last parts,
	 * so a record whose parts were set but whose full name was not returns null.
	 */
	private String doctorAFullName;
	private String doctorBFullName;
	private String patientFullName;
	
	/**
	 * Starts as an empty list, so getPictureArray gives an empty list rather than null until
	 * setPictureArray replaces it.
	 */
	private ArrayList<String> pictureArray = new ArrayList<String>();
	
	public String getDoctorAAvatarURL() {
		return doctorAAvatarURL;
	}
	public void setDoctorAAvatarURL(String doctorAAvatarURL) {
		this.doctorAAvatarURL = doctorAAvatarURL;
	}
	public void setDoctorAFullName(String doctorAFullName) {
		this.doctorAFullName = doctorAFullName;
	}
	public void setDoctorBFullName(String doctorBFullName) {
		this.doctorBFullName = doctorBFullName;
	}
	public void setPatientFullName(String patientFullName) {
		this.patientFullName = patientFullName;
	}
	public String getDoctorAFullName() {
		return doctorAFullName;
	}
	public String getDoctorBFullName() {
		return doctorBFullName;
	}
	public String getPatientFullName() {
		return patientFullName;
	}
	/**
	 * Returns the stored list itself, so adding to or clearing the result changes this record.
	 */
	public ArrayList<String> getPictureArray() {
		return pictureArray;
	}
	public String getDoctorAFirstName() {
		return doctorAFirstName;
	}
	public String getDoctorALastName() {
		return doctorALastName;
	}
	public String getDoctorAMiddleName() {
		return doctorAMiddleName;
	}
	public String getDoctorBFirstName() {
		return doctorBFirstName;
	}
	public String getDoctorBLastName() {
		return doctorBLastName;
	}
	public String getDoctorBMiddleName() {
		return doctorBMiddleName;
	}
	public String getDoctorBAvatarURL() {
		return doctorBAvatarURL;
	}
	public String getPaitentFirstName() {
		return paitentFirstName;
	}
	public String getPaitentLastName() {
		return paitentLastName;
	}
	public String getPaitentMiddleName() {
		return paitentMiddleName;
	}
	/**
	 * Stored as a raw int code that is not interpreted here; it reads 0 until set.
	 */
	public int getPatientGender() {
		return patientGender;
	}
	public String getPatientAvatarURL() {
		return patientAvatarURL;
	}
	public String getPatientAddress() {
		return patientAddress;
	}
	public String getSymptom() {
		return symptom;
	}
	/**
	 * Reads only the single picture string, which is separate from pictureArray; setting one never
	 * changes the other.
	 */
	public String getPicture() {
		return picture;
	}
	public String getVerificationMessage() {
		return verificationMessage;
	}
	/**
	 * The status code and statusDesc are set separately and nothing keeps the text in step with
	 * the code, so update both together; status is also separate from state.
	 */
	public int getStatus() {
		return status;
	}
	public String getStatusDesc() {
		return statusDesc;
	}
	public String getDoctorAUserKey() {
		return doctorAUserKey;
	}
	public String getDoctorBUserKey() {
		return doctorBUserKey;
	}
	public String getPatientUserKey() {
		return patientUserKey;
	}
	@Override
	public String getKey() {
		return key;
	}
	@Override
	public String getCreatedStamp() {
		return createdStamp;
	}
	@Override
	public String getLastUpdatedStamp() {
		return lastUpdatedStamp;
	}
	@Override
	public int getState() {
		return state;
	}
	/**
	 * Stores the caller's list as it is, including null, after which getPictureArray returns null
	 * instead of an empty list.
	 */
	public void setPictureArray(ArrayList<String> pictureArray) {
		this.pictureArray = pictureArray;
	}
	public void setDoctorAFirstName(String doctorAFirstName) {
		this.doctorAFirstName = doctorAFirstName;
	}
	public void setDoctorALastName(String doctorALastName) {
		this.doctorALastName = doctorALastName;
	}
	public void setDoctorAMiddleName(String doctorAMiddleName) {
		this.doctorAMiddleName = doctorAMiddleName;
	}
	public void setDoctorBFirstName(String doctorBFirstName) {
		this.doctorBFirstName = doctorBFirstName;
	}
	public void setDoctorBLastName(String doctorBLastName) {
		this.doctorBLastName = doctorBLastName;
	}
	public void setDoctorBMiddleName(String doctorBMiddleName) {
		this.doctorBMiddleName = doctorBMiddleName;
	}
	public void setDoctorBAvatarURL(String doctorBAvatarURL) {
		this.doctorBAvatarURL = doctorBAvatarURL;
	}
	public void setPaitentFirstName(String paitentFirstName) {
		this.paitentFirstName = paitentFirstName;
	}
	public void setPaitentLastName(String paitentLastName) {
		this.paitentLastName = paitentLastName;
	}
	public void setPaitentMiddleName(String paitentMiddleName) {
		this.paitentMiddleName = paitentMiddleName;
	}
	public void setPatientGender(int patientGender) {
		this.patientGender = patientGender;
	}
	public void setPatientAvatarURL(String patientAvatarURL) {
		this.patientAvatarURL = patientAvatarURL;
	}
	public void setPatientAddress(String patientAddress) {
		this.patientAddress = patientAddress;
	}
	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setVerificationMessage(String verificationMessage) {
		this.verificationMessage = verificationMessage;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}
	public void setDoctorAUserKey(String doctorAUserKey) {
		this.doctorAUserKey = doctorAUserKey;
	}
	public void setDoctorBUserKey(String doctorBUserKey) {
		this.doctorBUserKey = doctorBUserKey;
	}
	public void setPatientUserKey(String patientUserKey) {
		this.patientUserKey = patientUserKey;
	}
	/**
	 * The overridden setters only assign this class's fields; no validation or conversion takes
	 * place.
	 */
	@Override
	public void setKey(String key) {
		this.key = key;
	}
	@Override
	public void setCreatedStamp(String createdStamp) {
		this.createdStamp = createdStamp;
	}
	@Override
	public void setLastUpdatedStamp(String lastUpdatedStamp) {
		this.lastUpdatedStamp = lastUpdatedStamp;
	}
	@Override
	public void setState(int state) {
		this.state = state;
	}
	
}
