package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;

/**
 * One dose of a drug reminder (table DoseLog), owned by CreatedBy. RemindStamp carries only the
 * time of day (on 2000-01-01); DoseStamp is when the dose was taken.
 */
public class DoseLogsEntity extends BaseEntity {

	private static final long serialVersionUID = 2503775826833055269L;

	private String DrugRemindKey = "";

	private String Amount = "";

	private String Comments = "";

	private int IsScheduled = 0;

	private String DoseStamp = "";

	private String RemindStamp = "";

	private String CreatedBy = "";

	private String DeviceLocalCreatedStamp = "";

	private String DeviceLocalLastUpdatedStamp = "";

	public String getDrugRemindKey() {
		return DrugRemindKey;
	}

	public String getAmount() {
		return Amount;
	}

	public String getComments() {
		return Comments;
	}

	public int getIsScheduled() {
		return IsScheduled;
	}

	public String getDoseStamp() {
		return DoseStamp;
	}

	public void setDoseStamp(String doseStamp) {
		DoseStamp = doseStamp;
	}

	public String getRemindStamp() {
		return RemindStamp;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public String getDeviceLocalCreatedStamp() {
		return DeviceLocalCreatedStamp;
	}

	public String getDeviceLocalLastUpdatedStamp() {
		return DeviceLocalLastUpdatedStamp;
	}
}
