/*
 * Carries a drug's id and its two names. DBManager fills fields by column name, so rows from
 * either table need columns named pid, nameCn and nameEn to set them.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;

/**
 * A drug with its Chinese and English names, from DrugProduct or BrandInfo.
 */
public class DrugProductEntity extends BaseEntityObject {

	private static final long serialVersionUID = 8077893721468565738L;

	/**
	 * Left at 0 when the row has no pid column or its value is NULL.
	 */
	private int pid = 0;

	private String nameCn = "";

	private String nameEn = "";

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getNameCn() {
		return nameCn;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}
}
