/*
 * Describes one drug reminder: amount, box size, brand, creator, dose strength, drug, target user,
 * unit and a DoseTimePin. Every string field starts as an empty string and the DoseTimePin starts
 * as null. Each member is a plain field with an accessor pair, and no method combines or checks
 * them.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.health.DoseTimePin;

public class DrugRemind extends BaseObject {

    /**
     * Under Java serialization, keeping this value fixed lets earlier written instances still read
     * back.
     */
    private static final long serialVersionUID = -5056818139772256386L;

    /**
     * Amount is a string here, whereas DoseLogInfo holds its amount as an int.
     */
    private String Amount = "";
    private String BoxSize = "";
    private String BrandKey = "";
    private String BrandName = "";
    private String CreatedBy = "";
    private String DoseStrength = "";
    /**
     * Stored independently of DoseStrength and Unit; setting either of those does not rebuild this
     * value, so callers must keep the three consistent.
     */
    private String DoseStrengthWithUnit = "";
    /**
     * The field shares its simple name with its type, and Java resolves each use by context.
     * Unlike the string fields, it starts as null.
     */
    private DoseTimePin DoseTimePin = null;
    private String DrugKey = "";
    private String DrugName = "";
    private String TargetUserKey = "";
    private String Unit = "";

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

    public String getDoseStrengthWithUnit() {
        return DoseStrengthWithUnit;
    }

    public void setDoseStrengthWithUnit(String doseStrengthWithUnit) {
        DoseStrengthWithUnit = doseStrengthWithUnit;
    }
}
