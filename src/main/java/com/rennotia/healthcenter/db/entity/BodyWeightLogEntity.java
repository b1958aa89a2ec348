package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseLogEntity;

/**
 * Weight log (table BodyWeightLog); the weight is kept as text in kg.
 */
public class BodyWeightLogEntity extends BaseLogEntity {

	private static final long serialVersionUID = 6287383096528319538L;

	private String BodyWeightInKg = "";

	public String getBodyWeightInKg() {
		return BodyWeightInKg;
	}

	public void setBodyWeightInKg(String bodyWeightInKg) {
		BodyWeightInKg = bodyWeightInKg;
	}
}
