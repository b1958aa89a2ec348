/*
 * Request bean combining search filters (disease key, role string, keyword) with two paging ints.
 * Parser.dataParser maps it by simple name to QueryUsersExtResponse, whose payload is a List of
 * GbiUserInfo.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Searches users by keyword and disease, a page at a time.
 */
public class QueryUsersExt extends BaseBean {

	private static final long serialVersionUID = -870275754132048363L;

	private String DiseaseKey;
	private String FunctionalRole;
	private String Keyword;
	/**
	 * PageCount and PageIndex are not checked here, so zero or negative values pass through this
	 * bean unchanged; an unset one stays 0.
	 */
	private int PageCount;
	private int PageIndex;

	public String getDiseaseKey() {
		return DiseaseKey;
	}

	public void setDiseaseKey(String diseaseKey) {
		DiseaseKey = diseaseKey;
	}

	public String getFunctionalRole() {
		return FunctionalRole;
	}

	public void setFunctionalRole(String functionalRole) {
		FunctionalRole = functionalRole;
	}

	public String getKeyword() {
		return Keyword;
	}

	public void setKeyword(String keyword) {
		Keyword = keyword;
	}

	public int getPageCount() {
		return PageCount;
	}

	public void setPageCount(int pageCount) {
		PageCount = pageCount;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
}
