/*
 * Holds one blood sugar reading on top of BaseLogObject's log fields: the value as text plus two
 * int codes, IsBeforeMeal and BGTimeState, each stored as given.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseLogObject;

/**
 * A blood sugar reading to create or update; the value is the text the logger shows.
 */
public class CreateOrUpdateBloodSugarLog extends BaseLogObject {

	private static final long serialVersionUID = 8178487946830493815L;

	/**
	 * Kept as a String, so the text is sent exactly as entered, with no parsing or unit conversion
	 * here.
	 */
	private String BloodSugarValue;
	/**
	 * An int flag rather than a boolean; left unset it reads 0, as BGTimeState does.
	 */
	private int IsBeforeMeal;
	private int BGTimeState;

	public String getBloodSugarValue() {
		return BloodSugarValue;
	}

	public void setBloodSugarValue(String bloodSugarValue) {
		BloodSugarValue = bloodSugarValue;
	}

	public int getIsBeforeMeal() {
		return IsBeforeMeal;
	}

	public void setIsBeforeMeal(int isBeforeMeal) {
		IsBeforeMeal = isBeforeMeal;
	}

	public int getBGTimeState() {
		return BGTimeState;
	}

	public void setBGTimeState(int bgTimeState) {
		BGTimeState = bgTimeState;
	}
}
