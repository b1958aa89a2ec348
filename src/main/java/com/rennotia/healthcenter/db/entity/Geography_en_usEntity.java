/*
 * DBManager sets Name from the column of the same name; a NULL or absent column leaves it empty.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;

/**
 * A place with its English name.
 */
public class Geography_en_usEntity extends BaseEntity {

	private static final long serialVersionUID = 4445027920708315722L;

	private String Name = "";

	public String getName() {
		return Name;
	}
}
