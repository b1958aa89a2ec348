/*
 * Carries one reading for a patient: an item name, a numeric reading, a log type code and a
 * client-side creation stamp.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.LogTypes;

public class CalcLoggerAlertItemReading extends BaseBean {

	private String ClientCreatedStamp;
	private String Item;

	/**
	 * Kept as the int from LogTypes rather than the enum itself, starting at None's value; callers
	 * compare against LogTypes values through value().
	 */
	private int LogType = LogTypes.None.value();

	private String PatientKey;
	/**
	 * A double that defaults to 0.0, so an unset reading cannot be told apart from an actual
	 * reading of zero.
	 */
	private double Reading;

	public CalcLoggerAlertItemReading() {
		super();
	}

	public String getClientCreatedStamp() {
		return ClientCreatedStamp;
	}

	public void setClientCreatedStamp(String clientCreatedStamp) {
		ClientCreatedStamp = clientCreatedStamp;
	}

	public String getItem() {
		return Item;
	}

	public void setItem(String item) {
		Item = item;
	}

	public int getLogType() {
		return LogType;
	}

	public void setLogType(int logType) {
		LogType = logType;
	}

	public String getPatientKey() {
		return PatientKey;
	}

	public void setPatientKey(String patientKey) {
		PatientKey = patientKey;
	}

	public double getReading() {
		return Reading;
	}

	public void setReading(double reading) {
		Reading = reading;
	}

}
