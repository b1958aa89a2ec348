/*
 * Describes the normal range of one measured item for one age band. It holds a log type, the item
 * name in a plain, a Chinese and an English form, a unit, the bounds GreaterEqual and LessEqual,
 * and the ages AgeGreaterThan and AgeLessThan. Only the log type, the item and the two bounds can
 * be read back here.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * The normal range of a measured item (between LessEqual and GreaterEqual) for an age range.
 */
public class ReportNormalMeasureStandard extends BaseObject {

	private static final long serialVersionUID = 8794320610731130579L;

	private int LogType = 0;
	private String ProjectItem;
	private String ProjectItem_CN;
	private String ProjectItem_EN;
	private String Unit;
	/**
	 * Both bounds and both ages default to 0, and the class cannot tell that default apart from a
	 * bound that was actually set to 0.
	 */
	private float GreaterEqual = 0;
	private float LessEqual = 0;
	private float AgeGreaterThan = 0;
	private float AgeLessThan = 0;

	public int getLogType() {
		return LogType;
	}

	public void setLogType(int logType) {
		LogType = logType;
	}

	public String getProjectItem() {
		return ProjectItem;
	}

	public void setProjectItem(String projectItem) {
		ProjectItem = projectItem;
	}

	public void setProjectItem_CN(String projectItem_CN) {
		ProjectItem_CN = projectItem_CN;
	}

	public void setProjectItem_EN(String projectItem_EN) {
		ProjectItem_EN = projectItem_EN;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public float getGreaterEqual() {
		return GreaterEqual;
	}

	public void setGreaterEqual(float greaterEqual) {
		GreaterEqual = greaterEqual;
	}

	public float getLessEqual() {
		return LessEqual;
	}

	public void setLessEqual(float lessEqual) {
		LessEqual = lessEqual;
	}

	public void setAgeGreaterThan(float ageGreaterThan) {
		AgeGreaterThan = ageGreaterThan;
	}

	public void setAgeLessThan(float ageLessThan) {
		AgeLessThan = ageLessThan;
	}
}
