package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;

/**
 * A symptom trigger (table SymptomRes), listed in the order of the symptom_icon arrays.
 */
public class SymptomResEntity extends BaseEntityObject {

	private static final long serialVersionUID = 8071674536392358179L;

	private int LoggerId = 0;

	private String Cn = "";

	private String En = "";

	public int getLoggerId() {
		return LoggerId;
	}

	public String getCn() {
		return Cn;
	}

	public String getEn() {
		return En;
	}
}
