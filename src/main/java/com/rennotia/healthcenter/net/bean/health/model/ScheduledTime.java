/*
 * Pairs a recurrence type with a list of time stamps kept as strings. The list is null until set,
 * and its getter returns this same list rather than a copy.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

import java.util.ArrayList;

/**
 * Times of day (universal time strings) on the days RecurrenceType names.
 */
public class ScheduledTime extends BaseBean {

	private static final long serialVersionUID = 124586240038408900L;

	private int RecurrenceType = 0;
	private ArrayList<String> Stamp;

	public int getRecurrenceType() {
		return RecurrenceType;
	}

	public void setRecurrenceType(int recurrenceType) {
		RecurrenceType = recurrenceType;
	}

	public ArrayList<String> getStamp() {
		return Stamp;
	}

	public void setStamp(ArrayList<String> stamp) {
		Stamp = stamp;
	}
}
