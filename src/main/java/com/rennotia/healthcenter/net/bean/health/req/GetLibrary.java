/*
 * Carries a library lookup as a culture code, a list of disease ids and a user key, each stored as
 * given.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.BaseBean;

import java.util.ArrayList;

/**
 * Fetches the health library pages for the given diseases, or for the user.
 */
public class GetLibrary extends BaseBean {

	private static final long serialVersionUID = 5083978340113225226L;

	private String CultureCode;
	/**
	 * The list is kept by reference, so adding ids to it after setDiseaseIdList still changes what
	 * this request holds; it stays null until set.
	 */
	private ArrayList<String> DiseaseIdList;
	private String UserKey;

	public String getCultureCode() {
		return CultureCode;
	}

	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}

	public ArrayList<String> getDiseaseIdList() {
		return DiseaseIdList;
	}

	public void setDiseaseIdList(ArrayList<String> diseaseIdList) {
		DiseaseIdList = diseaseIdList;
	}

	public String getUserKey() {
		return UserKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
}
