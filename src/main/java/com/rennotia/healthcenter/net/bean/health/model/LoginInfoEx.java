/*
 * Extends LoginInfo with what a login response carries beyond the base class: an optional doctor
 * profile and prescription, where and how the account was registered, a first-login flag, a list
 * of programs and a doctor-invite flag. Each method only reads or writes one field without checks,
 * so values come back exactly as stored and callers do any validation.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.health.ApplicationSource;

import java.util.ArrayList;

public class LoginInfoEx extends LoginInfo
{
	/**
	 * The two constants differ in letter case, so any equals comparison against them must match
	 * the case exactly.
	 */
	public static final String CELLPHONE = "cellphone";
	public static final String WECHAT = "Wechat";
	private static final long serialVersionUID = -7551276342705826458L;
	
	/**
	 * Both start as null, so callers must null-check getDoctorProfile and getPrescription before
	 * using them.
	 */
	private DoctorProfile DoctorProfile = null;
	private Prescription Prescription = null;
	/**
	 * Defaults to the numeric value of ApplicationSource.Unknown, so an object whose source was
	 * never set reports Unknown.
	 */
	private int RegistFrom = ApplicationSource.Unknown.value();
	private int registerPath;
	private String registByPlatform= "";
	/**
	 * Used as an int flag starting at 0; IsRegisteredByDoctorInvite gets the same 0 from Java's
	 * default.
	 */
	private int IsFirstLogin = 0;
	/**
	 * Starts as an empty list rather than null, but setProgramList accepts null, which would
	 * replace it.
	 */
	private ArrayList<ProgramShort> ProgramList = new ArrayList<ProgramShort>();
	private int IsRegisteredByDoctorInvite;
	
	public int getRegisterPath() {
		return registerPath;
	}
	public void setRegisterPath(int registerPath) {
		this.registerPath = registerPath;
	}
	public String getRegistByPlatform() {
		return registByPlatform;
	}
	public void setRegistByPlatform(String registByPlatform) {
		this.registByPlatform = registByPlatform;
	}
	public DoctorProfile getDoctorProfile() {
		return DoctorProfile;
	}
	public void setDoctorProfile(DoctorProfile doctorProfile) {
		DoctorProfile = doctorProfile;
	}
	public Prescription getPrescription() {
		return Prescription;
	}
	public void setPrescription(Prescription prescription) {
		Prescription = prescription;
	}
	public int getRegistFrom() {
		return RegistFrom;
	}
	public void setRegistFrom(int registFrom) {
		RegistFrom = registFrom;
	}
	public int getIsFirstLogin() {
		return IsFirstLogin;
	}
	public void setIsFirstLogin(int isFirstLogin) {
		IsFirstLogin = isFirstLogin;
	}


	/**
	 * Returns the stored list itself, so adding to or removing from it changes this object.
	 */
	public ArrayList<ProgramShort> getProgramList() {
		return ProgramList;
	}
	public void setProgramList(ArrayList<ProgramShort> programList) {
		ProgramList = programList;
	}
	public int getIsRegisteredByDoctorInvite() {
		return IsRegisteredByDoctorInvite;
	}
	public void setIsRegisteredByDoctorInvite(int isRegisteredByDoctorInvite) {
		IsRegisteredByDoctorInvite = isRegisteredByDoctorInvite;
	}
}
