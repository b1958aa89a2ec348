package com.rennotia.healthcenter.net.bean;

import java.io.Serializable;

/**
 * One row of the reminder settings: a log type with its icon and title, its reminder config
 * (key, flags, how many daily and weekly times) or one reminder time of it. The list row reads
 * some members directly.
 */
public class LogReminderData implements Serializable {

	private static final long serialVersionUID = -6021748851806563095L;

	public int img = 0;
	public String title = "";
	public int LogType = 0;
	/** 0: weekly times, 1: daily times */
	public int IsDaily = 0;
	public int dailytimes = 0;
	public int weektimes = 0;

	private String Key = "";
	private int IsNotify = 0;
	/**
	 * Nothing on the screens sets it, and a saved config that is not shown takes its logger off the
	 * diary, so it starts shown.
	 */
	private int IsShow = 1;
	private int RecurrenceType = 0;
	private String ReminderStamp = "";
	private int ReminderStatus = 0;

	public void setImg(int img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLogType() {
		return LogType;
	}

	public void setLogType(int logType) {
		LogType = logType;
	}

	public int getIsDaily() {
		return IsDaily;
	}

	public void setIsDaily(int isDaily) {
		IsDaily = isDaily;
	}

	public void setDailytimes(int dailytimes) {
		this.dailytimes = dailytimes;
	}

	public void setWeektimes(int weektimes) {
		this.weektimes = weektimes;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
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

	public void setRecurrenceType(int recurrenceType) {
		RecurrenceType = recurrenceType;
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
