/*
 * Holds a user's reminder settings for one log type. The IsShow, IsNotify and IsDaily flags are
 * ints rather than booleans, and the times sit in two ScheduledTime lists, Scheduled and Daily.
 * Only LogType and IsShow can be read back here; the rest are set and travel with the object as a
 * whole.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;

/**
 * A user's reminder settings for one log type: shown, notified, and the daily or weekly times.
 */
public class LogReminderConfig extends BaseObject {

	private static final long serialVersionUID = -4642838440457667735L;

	private int LogType = 0;
	private int IsShow = 0;
	private int IsNotify = 0;
	private int IsDaily = 0;
	private ArrayList<ScheduledTime> Scheduled;
	private ArrayList<ScheduledTime> Daily;
	private String UserKey;

	public int getLogType() {
		return LogType;
	}

	public void setLogType(int logType) {
		LogType = logType;
	}

	public int getIsShow() {
		return IsShow;
	}

	public void setIsShow(int isShow) {
		IsShow = isShow;
	}

	public void setIsNotify(int isNotify) {
		IsNotify = isNotify;
	}

	public void setIsDaily(int isDaily) {
		IsDaily = isDaily;
	}

	public void setScheduled(ArrayList<ScheduledTime> scheduled) {
		Scheduled = scheduled;
	}

	public void setDaily(ArrayList<ScheduledTime> daily) {
		Daily = daily;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
}
