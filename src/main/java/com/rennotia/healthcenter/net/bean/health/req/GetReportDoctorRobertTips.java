/*
 * Adds a user key and a previous sync time to the criteria fields inherited from
 * ReportDoctorRobertTipsCriteria, so a sync can ask only for what changed since then.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.ReportDoctorRobertTipsCriteria;

/**
 * Fetches the user's reports and tips changed after the previous sync time.
 */
public class GetReportDoctorRobertTips extends ReportDoctorRobertTipsCriteria {

	private static final long serialVersionUID = -3711689638677909673L;

	/**
	 * Kept as text in whatever format the caller writes; null until set.
	 */
	private String PreviousSyncTime;
	private String UserKey;

	public String getPreviousSyncTime() {
		return PreviousSyncTime;
	}

	public void setPreviousSyncTime(String previousSyncTime) {
		PreviousSyncTime = previousSyncTime;
	}

	public String getUserKey() {
		return UserKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
}
