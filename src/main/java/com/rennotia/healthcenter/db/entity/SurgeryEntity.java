/*
 * NameCN and NameEN are set by DBManager and stay empty when NULL. Its field lookup is
 * case-sensitive, so the columns must be spelled exactly NameCN and NameEN.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;

/**
 * A kind of surgery (table Surgery).
 */
public class SurgeryEntity extends BaseEntity {

	private static final long serialVersionUID = 8377196532477999165L;

	private String NameCN = "";

	private String NameEN = "";

	public String getNameCN() {
		return NameCN;
	}

	public String getNameEN() {
		return NameEN;
	}
}
