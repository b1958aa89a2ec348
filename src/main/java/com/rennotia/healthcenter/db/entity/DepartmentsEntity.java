package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;

/**
 * A hospital department (table Departments); a top-level department is its own parent.
 */
public class DepartmentsEntity extends BaseEntity {

	private static final long serialVersionUID = 171692097309753604L;

	private String ParentKey = "";

	private String DisplayName = "";

	public String getParentKey() {
		return ParentKey;
	}

	public String getDisplayName() {
		return DisplayName;
	}
}
