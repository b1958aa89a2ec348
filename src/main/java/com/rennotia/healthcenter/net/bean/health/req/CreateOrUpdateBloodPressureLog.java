/*
 * Carries one blood pressure reading as two int fields on top of the common log fields from
 * BaseLogObject; setters store values as given, so a reading of 120 over 80 is MaximumPressure 120
 * and MinimumPressure 80.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseLogObject;

/**
 * A blood pressure reading to create or update (mmHg).
 */
public class CreateOrUpdateBloodPressureLog extends BaseLogObject {

	private static final long serialVersionUID = 6278314744523580143L;

	/**
	 * Nothing keeps the maximum above the minimum, and an unset field reads 0.
	 */
	private int MaximumPressure;
	private int MinimumPressure;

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
