package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;

/**
 * A kind of exercise (table BodyExerciseRes), listed in the order of the exercise_icon arrays.
 */
public class BodyExerciseResEntity extends BaseEntityObject {

	private static final long serialVersionUID = 2958113704543255995L;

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
