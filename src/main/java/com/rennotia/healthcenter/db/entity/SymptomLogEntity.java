/*
 * Symptom entry that DBManager fills from columns of the same names, or that code builds through
 * the setters.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseLogEntity;

/**
 * Symptom log (table SymptomLog): an ICD symptom, its strength 1-3, its trigger (a SymptomRes
 * LoggerId) and its duration in minutes.
 */
public class SymptomLogEntity extends BaseLogEntity {

	private static final long serialVersionUID = 243253333936504648L;

	/**
	 * Whole minutes as an int; for example, an hour and a half is 90.
	 */
	private int Duration = 0;

	private String ICDItem = "";

	private String ICDKey = "";

	/**
	 * 0 means the column was NULL or the value was never set.
	 */
	private int Strength = 0;

	/**
	 * Matches the LoggerId of a SymptomResEntity; 0 when unset.
	 */
	private int TriggerId = 0;

	public int getDuration() {
		return Duration;
	}

	public void setDuration(int duration) {
		Duration = duration;
	}

	public void setICDItem(String iCDItem) {
		ICDItem = iCDItem;
	}

	public String getICDKey() {
		return ICDKey;
	}

	public void setICDKey(String iCDKey) {
		ICDKey = iCDKey;
	}

	public int getStrength() {
		return Strength;
	}

	public void setStrength(int strength) {
		Strength = strength;
	}

	public int getTriggerId() {
		return TriggerId;
	}

	public void setTriggerId(int triggerId) {
		TriggerId = triggerId;
	}
}
