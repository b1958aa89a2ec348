/*
 * Extends the message object with disease IDs and disease names, each kept both as a list and as a
 * single string.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;

//询问记录／回复记录独有属性
public class CheckUPMessageForWeb extends CheckUPMessage {

	// 疾病ID数组
	private ArrayList<String> DiseaseIdList;

	// 疾病ID字符串
	private String DiseaseIdString;

	// 疾病名称数组
	private ArrayList<String> DiseaseNameList;

	// 疾病名称字符串
	private String DiseaseNameString;

	public CheckUPMessageForWeb() {
		super();
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object; the
	 * value is null until set.
	 */
	public ArrayList<String> getDiseaseIdList() {
		return DiseaseIdList;
	}

	public void setDiseaseIdList(ArrayList<String> diseaseIdList) {
		DiseaseIdList = diseaseIdList;
	}

	/**
	 * Not built from DiseaseIdList; the string and list forms are set separately, so one can be
	 * present while the other is null or out of step.
	 */
	public String getDiseaseIdString() {
		return DiseaseIdString;
	}

	public void setDiseaseIdString(String diseaseIdString) {
		DiseaseIdString = diseaseIdString;
	}

	public ArrayList<String> getDiseaseNameList() {
		return DiseaseNameList;
	}

	public void setDiseaseNameList(ArrayList<String> diseaseNameList) {
		DiseaseNameList = diseaseNameList;
	}

	public String getDiseaseNameString() {
		return DiseaseNameString;
	}

	public void setDiseaseNameString(String diseaseNameString) {
		DiseaseNameString = diseaseNameString;
	}

}
