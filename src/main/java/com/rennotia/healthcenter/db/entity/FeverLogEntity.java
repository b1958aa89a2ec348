package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseLogEntity;

/**
 * Body temperature log (table FeverLog); the temperature is kept as text in degrees Celsius.
 */
public class FeverLogEntity extends BaseLogEntity {

	private static final long serialVersionUID = 378968558878002155L;

	private String TemperatureDegree = "";

	public String getTemperatureDegree() {
		return TemperatureDegree;
	}

	public void setTemperatureDegree(String temperatureDegree) {
		TemperatureDegree = temperatureDegree;
	}
}
