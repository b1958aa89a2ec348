/*
 * Holds one exercise session on top of BaseLogObject's log fields as three ints (duration, type
 * code and strength), each stored as given with no range check.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseLogObject;

/**
 * An exercise record to create or update.
 */
public class CreateOrUpdateBodyExercise extends BaseLogObject {

	private static final long serialVersionUID = -7135090535216748403L;

	/**
	 * Whole minutes, so a session of one and a half hours is 90; an unset duration reads 0.
	 */
	private int DurationInMinute;
	private int ExerciseType;
	private int Strength;

	public int getDurationInMinute() {
		return DurationInMinute;
	}

	public void setDurationInMinute(int durationInMinute) {
		DurationInMinute = durationInMinute;
	}

	public int getExerciseType() {
		return ExerciseType;
	}

	public void setExerciseType(int exerciseType) {
		ExerciseType = exerciseType;
	}

	public int getStrength() {
		return Strength;
	}

	public void setStrength(int strength) {
		Strength = strength;
	}
}
