/*
 * Read-only row: the fields have getters only, so they are set only by DBManager, which matches
 * each field to the column of the same name.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;

/**
 * A notifiable infectious disease and its class (table InfectiousDiseases).
 */
public class InfectiousDiseasesEntity extends BaseEntityObject {

	private static final long serialVersionUID = 8877561957784764375L;

	private int Id = 0;

	private String Name_cn = "";

	private String Name_en = "";

	/**
	 * Sortname_cn and Sortname_en stay empty when the row has no such column or its value is NULL.
	 */
	private String Sortname_cn = "";

	private String Sortname_en = "";

	public int getId() {
		return Id;
	}

	public String getName_cn() {
		return Name_cn;
	}

	public String getName_en() {
		return Name_en;
	}

	public String getSortname_cn() {
		return Sortname_cn;
	}

	public String getSortname_en() {
		return Sortname_en;
	}
}
