/*
 * Holds one symptom entry on top of BaseLogObject's log fields: an ICD key naming the symptom and
 * three int fields for duration, strength and trigger.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseLogObject;

/**
 * A symptom record to create or update.
 */
public class CreateOrUpdateSymptomLog extends BaseLogObject {

	private static final long serialVersionUID = 4901769371750354077L;

	/**
	 * Like Strength and TriggerId, this int reads 0 until set, and no setter checks its range.
	 */
	private int Duration;
	private String ICDKey;
	private int Strength;
	private int TriggerId;

	public int getDuration() {
		return Duration;
	}

	public void setDuration(int duration) {
		Duration = duration;
	}

	public String getICDKey() {
		return ICDKey;
	}

	public void setICDKey(String icdKey) {
		ICDKey = icdKey;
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
