package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;

/**
 * A reminder of one log type at one time of day for a user (table LogReminder); ReminderStatus 1
 * means it was done.
 */
public class LogReminderEntity extends BaseEntity {

	private static final long serialVersionUID = 6478585657170423775L;

	private String UserKey = "";

	private int LogType = 0;

	private String ReminderStamp = "";

	private int ReminderStatus = 0;

	public String getUserKey() {
		return UserKey;
	}

	public int getLogType() {
		return LogType;
	}

	public String getReminderStamp() {
		return ReminderStamp;
	}

	public int getReminderStatus() {
		return ReminderStatus;
	}
}
