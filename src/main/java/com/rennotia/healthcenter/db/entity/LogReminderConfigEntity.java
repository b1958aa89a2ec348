/*
 * Holds a user's log reminder settings as plain fields. Unlike the other entities, its string
 * fields have no default and stay null until set, and its int flags start at 0.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;
import com.rennotia.healthcenter.net.bean.health.LogTypes;

public class LogReminderConfigEntity extends BaseEntity {

	private static final long serialVersionUID = 4283557779897561732L;

	private String Daily;

	private int IsDaily;

	private int IsNotify;

	private int IsShow;

	private String Scheduled;

	private String UserKey;

	/**
	 * The log type is the only field with an explicit default. It starts at the value of
	 * LogTypes.None, so an unset record reads as having no log type rather than 0 by assumption.
	 */
	private int LogType = LogTypes.None.value();

	public String getDaily() {
		return Daily;
	}

	public void setDaily(String daily) {
		Daily = daily;
	}

	public String getScheduled() {
		return Scheduled;
	}

	public void setScheduled(String scheduled) {
		Scheduled = scheduled;
	}

	public int getIsDaily() {
		return IsDaily;
	}

	public void setIsDaily(int isDaily) {
		IsDaily = isDaily;
	}

	public int getIsNotify() {
		return IsNotify;
	}

	public void setIsNotify(int isNotify) {
		IsNotify = isNotify;
	}

	public int getIsShow() {
		return IsShow;
	}

	public void setIsShow(int isShow) {
		IsShow = isShow;
	}

	public int getLogType() {
		return LogType;
	}

	public void setLogType(int logType) {
		LogType = logType;
	}

	public String getUserKey() {
		return UserKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
}
