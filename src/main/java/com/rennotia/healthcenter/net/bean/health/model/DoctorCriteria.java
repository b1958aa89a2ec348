/*
 * Search terms posted to find doctors, one page at a time: a keyword and optional disease,
 * hospital, department and patient keys narrow the search.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Search terms for finding doctors, a page at a time.
 */
public class DoctorCriteria extends BaseBean {

	private static final long serialVersionUID = 7089751803588202534L;

	/**
	 * Count is an int and so is always written, 0 when unset; the String terms stay null until
	 * set, and Gson's default leaves null members out of the JSON.
	 */
	private int Count = 0;
	private String Page;
	private String Keyword;
	private String DiseaseKey;
	private String HospitalKey;
	private String DepartmentKey;
	private String PatientKey;

	public void setCount(int count) {
		Count = count;
	}

	public void setPage(String page) {
		Page = page;
	}

	public void setKeyword(String keyword) {
		Keyword = keyword;
	}

	public void setDiseaseKey(String diseaseKey) {
		DiseaseKey = diseaseKey;
	}

	public void setHospitalKey(String hospitalKey) {
		HospitalKey = hospitalKey;
	}

	public void setDepartmentKey(String departmentKey) {
		DepartmentKey = departmentKey;
	}

	public void setPatientKey(String patientKey) {
		PatientKey = patientKey;
	}
}
