package com.rennotia.healthcenter.net.bean.health;

import com.rennotia.healthcenter.net.bean.BaseBean;

import java.util.ArrayList;

/**
 * 服药时间配置：a drug reminder's recurrence (RecurrenceType value), the times of day it reminds
 * at (universal time strings) and the span it runs over. Stored as JSON in the drug reminder.
 */
public class DoseTimePin extends BaseBean {

	private static final long serialVersionUID = -2319087364905217311L;

	private int Recurrence = 0;
	private ArrayList<String> ReferenceStamps = null;
	private String StartStamp = "";
	private String EndStamp = "";

	public int getRecurrence() {
		return Recurrence;
	}

	public void setRecurrence(int recurrence) {
		Recurrence = recurrence;
	}

	public ArrayList<String> getReferenceStamps() {
		return ReferenceStamps;
	}

	public void setReferenceStamps(ArrayList<String> referenceStamps) {
		ReferenceStamps = referenceStamps;
	}

	public void setStartStamp(String startStamp) {
		StartStamp = startStamp;
	}

	public void setEndStamp(String endStamp) {
		EndStamp = endStamp;
	}
}
