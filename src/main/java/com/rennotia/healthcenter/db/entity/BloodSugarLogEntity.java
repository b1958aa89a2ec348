package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseLogEntity;

/**
 * Blood glucose reading (table BloodSugarLog); the value is kept as text in mmol/L, BGTimeState
 * tells the meal-time slot.
 */
public class BloodSugarLogEntity extends BaseLogEntity {

	private static final long serialVersionUID = 7614998702541054743L;

	private String BloodSugarValue = "";

	private int IsBeforeMeal = 0;

	private int BGTimeState = 0;

	public String getBloodSugarValue() {
		return BloodSugarValue;
	}

	public void setBloodSugarValue(String bloodSugarValue) {
		BloodSugarValue = bloodSugarValue;
	}

	public void setIsBeforeMeal(int isBeforeMeal) {
		IsBeforeMeal = isBeforeMeal;
	}

	public int getBGTimeState() {
		return BGTimeState;
	}

	public void setBGTimeState(int bGTimeState) {
		BGTimeState = bGTimeState;
	}
}
