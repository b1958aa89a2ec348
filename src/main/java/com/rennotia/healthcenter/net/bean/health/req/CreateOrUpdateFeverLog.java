package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseLogObject;

/**
 * A body temperature record to create or update, in degrees as text.
 */
public class CreateOrUpdateFeverLog extends BaseLogObject {

	private static final long serialVersionUID = 807245392750664142L;

	private String TemperatureDegree;

	public String getTemperatureDegree() {
		return TemperatureDegree;
	}

	public void setTemperatureDegree(String temperatureDegree) {
		TemperatureDegree = temperatureDegree;
	}
}
