/*
 * Carries a single breath-rate reading as a string on BaseObject; it can be given at construction
 * or set afterwards.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class BreathRateEntity extends BaseObject {
	// "BRValue": "string"
	private String BRValue;

	public BreathRateEntity() {
		super();
	}

	public BreathRateEntity(String breathRate) {
		super();
		this.BRValue = breathRate;
	}

	public String getBRValue() {
		return BRValue;
	}

	public void setBRValue(String bRValue) {
		BRValue = bRValue;
	}

}
