package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;

/**
 * A Chinese province or city with its Chinese name (table Geography_zh_cn).
 */
public class Geography_zh_cnEntity extends BaseEntity {

	private static final long serialVersionUID = 274444196353755104L;

	private String Name = "";

	public String getName() {
		return Name;
	}
}
