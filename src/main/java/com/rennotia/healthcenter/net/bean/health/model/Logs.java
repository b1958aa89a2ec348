/*
 * Counts the logs of one type that a user recorded between a start and an end time. Type and count
 * have getters and setters, while the two times are strings that can only be set.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * How many logs of a type a user recorded between two times.
 */
public class Logs extends BaseBean {

	private static final long serialVersionUID = -3137515288514790636L;

	private int LogType = 0;
	private int LogCount = 0;
	private String StartTime;
	private String EndTime;

	public int getLogType() {
		return LogType;
	}

	public void setLogType(int logType) {
		LogType = logType;
	}

	public int getLogCount() {
		return LogCount;
	}

	public void setLogCount(int logCount) {
		LogCount = logCount;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
}
