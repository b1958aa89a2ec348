/*
 * Holds the request fields for adding or updating a drug reminder: drug, brand, amount, box size,
 * strength, unit, creator, target user and a DoseTimePin schedule object. Callers fill it through
 * plain setters and read it back through matching getters. No field depends on another, so the
 * calls can come in any order.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.DoseTimePin;
import com.rennotia.healthcenter.net.bean.health.model.BaseObject;

public class CreateOrUpdateDrugRemind extends BaseObject {

	/** 用药提醒 更新or新增 请求对象
	 * 
	 */
	private static final long serialVersionUID = -2931785882161258412L;
	
	/**
	 * Every String field starts as an empty string, so its getter returns "" until it is set. The
	 * setters still store null if they are given null.
	 */
	private String Amount = "";
	private String BoxSize = "";
	private String BrandKey = "";
	private String BrandName = "";
	private String CreatedBy = "";
	private String DoseStrength = "";
	/**
	 * The field has the same name as its type. Java tells them apart by context, so DoseTimePin
	 * still works as a type in the accessor signatures below. It is the one field that starts as
	 * null, so readers must check it before use.
	 */
	private DoseTimePin DoseTimePin = null;
	private String DrugKey = "";
	private String DrugName = "";
	private String TargetUserKey = "";
	private String Unit = "";
	/**
	 * Kept apart from DrugName. Nothing here copies a value between the three name fields or keeps
	 * them in step.
	 */
	private String DrugName_CN = "";
	private String DrugName_EN = "";
	
	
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
	public String getCreatedBy() {
		return CreatedBy;
	}
	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}
	public String getDoseStrength() {
		return DoseStrength;
	}
	public void setDoseStrength(String doseStrength) {
		DoseStrength = doseStrength;
	}
	public DoseTimePin getDoseTimePin() {
		return DoseTimePin;
	}
	public void setDoseTimePin(DoseTimePin doseTimePin) {
		DoseTimePin = doseTimePin;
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
	public String getTargetUserKey() {
		return TargetUserKey;
	}
	public void setTargetUserKey(String targetUserKey) {
		TargetUserKey = targetUserKey;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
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
	
}
