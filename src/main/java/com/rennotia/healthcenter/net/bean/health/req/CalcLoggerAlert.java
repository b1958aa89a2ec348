/*
 * Holds the inputs of an alert check for one logged reading: a patient key, an item, content text,
 * a numeric reading, four bound strings and a log type. Each field has a plain getter and setter.
 * The base type is parameterised with a list of CalcLoggerAlertItemReading.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.LogTypes;
import com.rennotia.healthcenter.net.bean.health.model.BaseBasicType;
import com.rennotia.healthcenter.net.bean.health.model.CalcLoggerAlertItemReading;

import java.util.ArrayList;

public class CalcLoggerAlert extends BaseBasicType<ArrayList<CalcLoggerAlertItemReading>> {

	private String Content;
	/**
	 * All four bounds are kept as strings. No code here parses them or compares them with Reading.
	 */
	private String GreatEqual;
	private String GreatThan;
	private String Item;
	private String LessEqual;
	private String LessThan;
	private String PatientKey;
	/**
	 * A primitive double, so a reading that was never set is 0.0, not null, and looks the same as
	 * a real zero.
	 */
	private double Reading;
	/**
	 * Starts at LogTypes.None's value rather than a bare 0. setLogType stores any int without
	 * checking it against LogTypes.
	 */
	private int LogType=LogTypes.None.value();

	public String getContent(){
		return Content;
	}

	public void setContent(String value) {
		this.Content = value;
	}

	public String getGreatEqual(){
		return GreatEqual;
	}

	public void setGreatEqual(String value) {
		this.GreatEqual = value;
	}

	public String getGreatThan(){
		return GreatThan;
	}

	public void setGreatThan(String value) {
		this.GreatThan = value;
	}

	public String getItem(){
		return Item;
	}

	public void setItem(String value) {
		this.Item = value;
	}

	public String getLessEqual(){
		return LessEqual;
	}

	public void setLessEqual(String value) {
		this.LessEqual = value;
	}

	public String getLessThan(){
		return LessThan;
	}

	public void setLessThan(String value) {
		this.LessThan = value;
	}

	public int getLogType(){
		return LogType;
	}

	public void setLogType(int value) {
		this.LogType = value;
	}

	public String getPatientKey(){
		return PatientKey;
	}

	public void setPatientKey(String value) {
		this.PatientKey = value;
	}

	public double getReading(){
		return Reading;
	}

	public void setReading(double value) {
		this.Reading = value;
	}

}
