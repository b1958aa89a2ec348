package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * A smoking or drinking history: how many months, how much a day, and when the habit was quit
 * (a universal time string, empty while it goes on).
 */
public class DurationBasedHistory extends BaseBean {

	private static final long serialVersionUID = -813999380237182605L;

	private int DailyQuantity = 0;
	private int DurationMonth = 0;
	private String QuitStamp;

	public int getDailyQuantity() {
		return DailyQuantity;
	}

	public void setDailyQuantity(int dailyQuantity) {
		DailyQuantity = dailyQuantity;
	}

	public int getDurationMonth() {
		return DurationMonth;
	}

	public void setDurationMonth(int durationMonth) {
		DurationMonth = durationMonth;
	}

	public String getQuitStamp() {
		return QuitStamp;
	}

	public void setQuitStamp(String quitStamp) {
		QuitStamp = quitStamp;
	}
}
