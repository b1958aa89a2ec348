/*
 * Carries one medication reminder as string fields with setters and getters and no logic of its
 * own. Every field starts as an empty string, so a getter returns null only after a setter was
 * given null.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;

public class DrugRemindEntity extends BaseEntity {

	private static final long serialVersionUID = 8880216320420915069L;

	private String TargetUserKey = "";

	private String CreatedBy = "";

	private String DrugKey = "";

	private String DrugName = "";

	/**
	 * The generic, Chinese and English drug names are three independent fields. Setting one never
	 * updates the others, so callers must keep them consistent themselves.
	 */
	private String DrugName_CN = "";

	private String DrugName_EN = "";

	private String BrandKey = "";

	private String BrandName = "";

	/**
	 * Amount, box size and dose strength are all held as text. Nothing here parses or checks them
	 * as numbers, so any string is accepted.
	 */
	private String Amount = "";

	private String BoxSize = "";

	private String DoseStrength = "";

	private String Unit = "";

	/**
	 * Stored verbatim as a string; its format is left entirely to the code that sets and reads it.
	 */
	private String DoseTimePin = "";

	public String getTargetUserKey() {
		return TargetUserKey;
	}

	public void setTargetUserKey(String targetUserKey) {
		TargetUserKey = targetUserKey;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	public String getDrugKey() {
		return DrugKey;
	}

	public void setDrugKey(String drugKey) {
		DrugKey = drugKey;
	}

	public String getDrugName() {
		return DrugName;
	}

	public void setDrugName(String drugName) {
		DrugName = drugName;
	}

	public String getDrugName_CN() {
		return DrugName_CN;
	}

	public void setDrugName_CN(String drugName_CN) {
		DrugName_CN = drugName_CN;
	}

	public String getDrugName_EN() {
		return DrugName_EN;
	}

	public void setDrugName_EN(String drugName_EN) {
		DrugName_EN = drugName_EN;
	}

	public String getBrandKey() {
		return BrandKey;
	}

	public void setBrandKey(String brandKey) {
		BrandKey = brandKey;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getBoxSize() {
		return BoxSize;
	}

	public void setBoxSize(String boxSize) {
		BoxSize = boxSize;
	}

	public String getDoseStrength() {
		return DoseStrength;
	}

	public void setDoseStrength(String doseStrength) {
		DoseStrength = doseStrength;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public String getDoseTimePin() {
		return DoseTimePin;
	}

	public void setDoseTimePin(String doseTimePin) {
		DoseTimePin = doseTimePin;
	}

}
