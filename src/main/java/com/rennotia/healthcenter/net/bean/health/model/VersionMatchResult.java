/*
 * Holds the result of a version check: an update suggestion code, the latest version and its
 * download link.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * 版本匹配结果
 */
public class VersionMatchResult extends BaseBean {

	private static final long serialVersionUID = 4807098420304499518L;
	
	/**
	 * The field is declared at the end of the class; Java allows it to be used here before its
	 * declaration.
	 */
	public String getDownloadUrl() {
		return DownloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		DownloadUrl = downloadUrl;
	}

	/**
	 * Starts at 0, while LatestVersion and DownloadUrl start null, so check those two for null
	 * when no result has been filled in.
	 */
	private int UpdateSuggestion = 0;

	/**
	 * 升级建议
	 * 
	 * @return
	 */
	public int getUpdateSuggestion() {
		return UpdateSuggestion;
	}

	public void setUpdateSuggestion(int updateSuggestion) {
		UpdateSuggestion = updateSuggestion;
	}

	private String LatestVersion = null;
	/**
	 * 最新提示版本号
	 * @return
	 */
	public String getLatestVersion() {
		return LatestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		LatestVersion = latestVersion;
	}

	private String DownloadUrl = null;

}
