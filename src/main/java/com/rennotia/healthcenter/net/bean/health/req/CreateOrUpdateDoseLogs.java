/*
 * Describes one dose taken against a drug remind, linked by DrugRemindKey, with its amount,
 * comments and several stamps kept as text. Unlike the log requests it extends BaseObject, and its
 * constructor fills the creation stamp at once, so the stamp is present before any setter runs.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.BaseObject;

import java.util.Date;

/**
 * One dose of a drug remind to create or update.
 */
public class CreateOrUpdateDoseLogs extends BaseObject {

	private static final long serialVersionUID = -1017601865735381429L;

	/**
	 * Amount is text, so a value such as 0.5 travels unchanged with no numeric parsing here.
	 */
	private String Amount;
	private String Comments;
	private String CreatedBy;
	private String DeviceLocalCreatedStamp;
	private String DeviceLocalLastUpdatedStamp;
	private String DoseStamp;
	private String DrugRemindKey;
	/**
	 * An int flag rather than a boolean; a dose built without setting it reads 0.
	 */
	private int IsScheduled;
	private String RemindStamp;

	/**
	 * A new dose is stamped now, in the device's local time as the device-local stamps are: the drug
	 * screens copy this stamp into DeviceLocalCreatedStamp, which the dose list selects by day.
	 */
	public CreateOrUpdateDoseLogs() {
		// Runs after BaseObject's constructor, so it replaces any creation stamp set there; the
		// time is taken when the object is built, not when it is sent, so an instance kept for a
		// while carries the older time.
		setCreatedStamp(DateTime.toUniversalStringNoGMT(new Date()));
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getComments() {
		return Comments;
	}

	public void setComments(String comments) {
		Comments = comments;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	public String getDeviceLocalCreatedStamp() {
		return DeviceLocalCreatedStamp;
	}

	public void setDeviceLocalCreatedStamp(String deviceLocalCreatedStamp) {
		DeviceLocalCreatedStamp = deviceLocalCreatedStamp;
	}

	public String getDeviceLocalLastUpdatedStamp() {
		return DeviceLocalLastUpdatedStamp;
	}

	public void setDeviceLocalLastUpdatedStamp(String deviceLocalLastUpdatedStamp) {
		DeviceLocalLastUpdatedStamp = deviceLocalLastUpdatedStamp;
	}

	public String getDoseStamp() {
		return DoseStamp;
	}

	public void setDoseStamp(String doseStamp) {
		DoseStamp = doseStamp;
	}

	public String getDrugRemindKey() {
		return DrugRemindKey;
	}

	public void setDrugRemindKey(String drugRemindKey) {
		DrugRemindKey = drugRemindKey;
	}

	public int getIsScheduled() {
		return IsScheduled;
	}

	public void setIsScheduled(int isScheduled) {
		IsScheduled = isScheduled;
	}

	public String getRemindStamp() {
		return RemindStamp;
	}

	public void setRemindStamp(String remindStamp) {
		RemindStamp = remindStamp;
	}
}
