package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseLogObject;

/**
 * A body weight record to create or update, in kilograms as text.
 */
public class CreateOrUpdateBodyWeightLog extends BaseLogObject {

	private static final long serialVersionUID = 6796619034484074658L;

	private String BodyWeightInKg;

	public String getBodyWeightInKg() {
		return BodyWeightInKg;
	}

	public void setBodyWeightInKg(String bodyWeightInKg) {
		BodyWeightInKg = bodyWeightInKg;
	}
}
