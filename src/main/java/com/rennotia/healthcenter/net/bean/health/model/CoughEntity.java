/*
 * Holds one duration value as a string; declaring this constructor means the class has no
 * no-argument constructor.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class CoughEntity extends BaseObject {
	private String DurationValue;

	public CoughEntity(String value) {
		this.DurationValue = value;
	}

	public String getDurationValue() {
		return DurationValue;
	}

	public void setDurationValue(String durationValue) {
		DurationValue = durationValue;
	}

}
