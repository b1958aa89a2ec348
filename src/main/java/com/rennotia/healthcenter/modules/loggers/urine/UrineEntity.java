/*
 * Holds one urine log entry as two strings, the color name and the frequency text, which
 * UrineLoggerActivity turns into JSON with Gson, using the field names as keys.
 */
package com.rennotia.healthcenter.modules.loggers.urine;

import com.rennotia.healthcenter.net.bean.health.model.BaseObject;

/**
 * 尿液记录
 */
public class UrineEntity extends BaseObject {

    private String UrineColor;
    private String FrequencyValue;

    public String getUrineColor() {
        return UrineColor;
    }

    public void setUrineColor(String UrineColor) {
        this.UrineColor = UrineColor;
    }

    public String getFrequencyValue() {
        return FrequencyValue;
    }

    public void setFrequencyValue(String FrequencyValue) {
        this.FrequencyValue = FrequencyValue;
    }

}
