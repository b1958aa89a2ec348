/*
 * Maps a drug form or strength row to an object: DBManager fills each field from the column of the
 * same name, so these field names must match the columns exactly.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;

/**
 * A drug form (table DrugForm) or one strength of a form (table DrugStrength).
 */
public class DrugFormEntity extends BaseEntityObject {

	private static final long serialVersionUID = 5975612052247772182L;

	private String Form_cn = "";

	private String Form_en = "";

	/**
	 * Stays at its empty default on any row that has no Strength_en column, just as the form
	 * fields do on rows without theirs.
	 */
	private String Strength_en = "";

	public String getForm_cn() {
		return Form_cn;
	}

	public void setForm_cn(String form_cn) {
		Form_cn = form_cn;
	}

	public String getForm_en() {
		return Form_en;
	}

	public void setForm_en(String form_en) {
		Form_en = form_en;
	}

	public String getStrength_en() {
		return Strength_en;
	}

	public void setStrength_en(String strength_en) {
		Strength_en = strength_en;
	}
}
