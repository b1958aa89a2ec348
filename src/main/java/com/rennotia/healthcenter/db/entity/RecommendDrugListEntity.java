/*
 * Name is set only by DBManager from a column called Name; a NULL value leaves it as the empty
 * string.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;

/**
 * A recommended drug name (table RecommendDrugList).
 */
public class RecommendDrugListEntity extends BaseEntityObject {

	private static final long serialVersionUID = 278528813520669916L;

	private String Name = "";

	public String getName() {
		return Name;
	}
}
