/*
 * Wraps a single heart-rate value kept as a string.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class HeartRateEntity extends BaseObject {

    /**
     * Leaves HRValue null.
     */
    public HeartRateEntity() {

    }

    /**
     * Keeps the string as given, without parsing or validating it as a number.
     */
    public HeartRateEntity(String heartRateValue) {
        HRValue = heartRateValue;
    }

    private String HRValue;

    public String getHRValue() {
        return HRValue;
    }

    public void setHRValue(String HRValue) {
        this.HRValue = HRValue;
    }
}
