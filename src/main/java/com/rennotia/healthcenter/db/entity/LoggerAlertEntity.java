package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;

/**
 * Thresholds of one reading item (FBG, 2hPG, SBP, DBP...) of a log type (table LoggerAlert); 0
 * means unset.
 */
public class LoggerAlertEntity extends BaseEntity {

	private static final long serialVersionUID = 6728399354970240483L;

	private int LogType = 0;

	private String Item = "";

	private float GreatEqual = 0;

	private float GreatThan = 0;

	private float LessEqual = 0;

	private float LessThan = 0;

	public int getLogType() {
		return LogType;
	}

	public String getItem() {
		return Item;
	}

	public float getGreatEqual() {
		return GreatEqual;
	}

	public float getGreatThan() {
		return GreatThan;
	}

	public float getLessEqual() {
		return LessEqual;
	}

	public float getLessThan() {
		return LessThan;
	}
}
