/*
 * Carries a health log summary: a log type code, a red-point flag, a list of SummaryValue entries
 * and a unit. Every member is a plain field with an accessor pair.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.LogTypes;

import java.util.ArrayList;

public class HealthLogSummary extends BaseBean {
    private static final long serialVersionUID = 7890055592142811869L;

    /**
     * Stored as the int code rather than the enum, and it starts at the code of LogTypes.None, so
     * an unset summary reports that type.
     */
    private int logType = LogTypes.None.value();
    private boolean IsHasRedPoint;
    /**
     * Starts empty, so getSummaryValues returns a non-null list unless set to null.
     */
    private ArrayList<SummaryValue> SummaryValues = new ArrayList<SummaryValue>();
    private String Unit;


    public boolean isHasRedPoint() {
        return IsHasRedPoint;
    }

    public void setIsHasRedPoint(boolean isHasRedPoint) {
        IsHasRedPoint = isHasRedPoint;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public ArrayList<SummaryValue> getSummaryValues() {
        return SummaryValues;
    }

    public void setSummaryValues(ArrayList<SummaryValue> SummaryValues) {
        this.SummaryValues = SummaryValues;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }
}
