/*
 * Records one dose event with its dose and reminder stamps and whether it was taken and scheduled.
 * Each field is a plain value with an accessor pair, and a list of these objects is held by
 * DoseLogInfo.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class DoseLogDetail extends BaseObject {

    /**
     * Both stamps are kept as raw strings, and nothing here parses or compares them.
     */
    private String DoseStamp;
    private String ReminderStamp;
    private boolean IsTaken;
    private boolean IsScheduled;

    public String getDoseStamp() {
        return DoseStamp;
    }

    public void setDoseStamp(String DoseStamp) {
        this.DoseStamp = DoseStamp;
    }

    public String getReminderStamp() {
        return ReminderStamp;
    }

    public void setReminderStamp(String ReminderStamp) {
        this.ReminderStamp = ReminderStamp;
    }

    /**
     * The read accessors are named isTaken and isScheduled, while the setters are setIsTaken and
     * setIsScheduled; both flags start false.
     */
    public boolean isTaken() {
        return IsTaken;
    }

    public void setIsTaken(boolean IsTaken) {
        this.IsTaken = IsTaken;
    }

    public boolean isScheduled() {
        return IsScheduled;
    }

    public void setIsScheduled(boolean IsScheduled) {
        this.IsScheduled = IsScheduled;
    }
}
