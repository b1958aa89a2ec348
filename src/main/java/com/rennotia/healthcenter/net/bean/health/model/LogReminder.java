package com.rennotia.healthcenter.net.bean.health.model;

/**
 * One reminder to record a log at a time of day (a universal time string).
 */
public class LogReminder extends BaseObject {

	private static final long serialVersionUID = 3112547234678603056L;

	private int LogType = 0;
	private String UserKey;
	private String ReminderStamp;
	private int ReminderStatus = 0;

	public void setLogType(int logType) {
		LogType = logType;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}

	public String getReminderStamp() {
		return ReminderStamp;
	}

	public void setReminderStamp(String reminderStamp) {
		ReminderStamp = reminderStamp;
	}

	public void setReminderStatus(int reminderStatus) {
		ReminderStatus = reminderStatus;
	}
}
