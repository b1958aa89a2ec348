/*
 * Holds one blood pressure reading as two integer fields on top of the common log fields from
 * BaseLogEntity, with plain getters and setters.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseLogEntity;

/**
 * Blood pressure reading, in mmHg (table BloodPressureLog).
 */
public class BloodPressureLogEntity extends BaseLogEntity {

	private static final long serialVersionUID = 700942083813637513L;

	/**
	 * Both values start at 0 and are stored exactly as given, with no range check between them.
	 */
	private int MaximumPressure = 0;

	private int MinimumPressure = 0;

	public int getMaximumPressure() {
		return MaximumPressure;
	}

	public void setMaximumPressure(int maximumPressure) {
		MaximumPressure = maximumPressure;
	}

	public int getMinimumPressure() {
		return MinimumPressure;
	}

	public void setMinimumPressure(int minimumPressure) {
		MinimumPressure = minimumPressure;
	}
}
