/*
 * Row with two text fields, each filled by DBManager from the column of the same name and left
 * empty when that column is NULL.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;

/**
 * A doctor's job and professional title.
 */
public class ProfessionalTitleEntity extends BaseEntityObject {

	private static final long serialVersionUID = 4230961652864098743L;

	private String Job = "";

	private String JobTitle = "";

	public String getJob() {
		return Job;
	}

	public String getJobTitle() {
		return JobTitle;
	}
}
