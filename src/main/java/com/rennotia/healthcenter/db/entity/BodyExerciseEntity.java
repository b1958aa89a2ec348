/*
 * Holds one exercise log on top of the common BaseLogEntity fields. Calorie, Others and Source
 * have setters but no getters in this class.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseLogEntity;

/**
 * Exercise log (table BodyExercise); ExerciseType is a BodyExerciseRes LoggerId.
 */
public class BodyExerciseEntity extends BaseLogEntity {

	private static final long serialVersionUID = 8331425039941284446L;

	/**
	 * Numbers start at 0 and strings as empty text until a setter runs, and every setter stores
	 * its value as given.
	 */
	private int Calorie = 0;

	private int DurationInMinute = 0;

	private int ExerciseType = 0;

	private String Others = "";

	private String Source = "";

	private int Strength = 0;

	public void setCalorie(int calorie) {
		Calorie = calorie;
	}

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

	public void setOthers(String others) {
		Others = others;
	}

	public void setSource(String source) {
		Source = source;
	}

	public int getStrength() {
		return Strength;
	}

	public void setStrength(int strength) {
		Strength = strength;
	}
}
