/*
 * Summarises one drug's dose log: taken and missed counts, drug name, amount, recurrence values,
 * unit and a list of DoseLogDetail entries. Every member is a plain field with an accessor pair.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;

public class DoseLogInfo extends BaseObject {

    private int TakenCount = 0; /// default 0
    /**
     * The counts are stored, not counted from DoseLogDetails, so a caller that changes the list
     * must set the counts itself.
     */
    private int MissedCount = 0;
    private String DrugName;
    /**
     * Amount, RecurrenceCount and Recurrence are plain ints that start at 0 and are not
     * range-checked.
     */
    private int Amount;
    private int RecurrenceCount;
    private int Recurrence;
    private String Unit;
    /**
     * Null until set, so an instance built with the no-argument constructor has no detail list to
     * iterate.
     */
    private ArrayList<DoseLogDetail> DoseLogDetails;

    public String getDrugName() {
        return DrugName;
    }

    public void setDrugName(String DrugName) {
        this.DrugName = DrugName;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }

    public int getRecurrenceCount() {
        return RecurrenceCount;
    }

    public void setRecurrenceCount(int RecurrenceCount) {
        this.RecurrenceCount = RecurrenceCount;
    }

    public int getRecurrence() {
        return Recurrence;
    }

    public void setRecurrence(int Recurrence) {
        this.Recurrence = Recurrence;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public int getTakenCount() {
        return TakenCount;
    }

    public void setTakenCount(int TakenCount) {
        this.TakenCount = TakenCount;
    }

    public int getMissedCount() {
        return MissedCount;
    }

    public void setMissedCount(int MissedCount) {
        this.MissedCount = MissedCount;
    }

    public ArrayList<DoseLogDetail> getDoseLogDetails() {
        return DoseLogDetails;
    }

    public void setDoseLogDetails(ArrayList<DoseLogDetail> DoseLogDetails) {
        this.DoseLogDetails = DoseLogDetails;
    }
}
