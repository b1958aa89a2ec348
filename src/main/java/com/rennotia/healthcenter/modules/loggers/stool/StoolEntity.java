/*
 * Holds one stool log entry: a frequency string and an optional shape name. StoolLoggerActivity
 * turns it into JSON with Gson to form the saved payload.
 */
package com.rennotia.healthcenter.modules.loggers.stool;

import com.rennotia.healthcenter.net.bean.health.model.BaseObject;

public class StoolEntity extends BaseObject {

    /**
     * Gson uses these field names as the JSON keys, so renaming a field changes the saved payload.
     */
    private String FrequencyValue;
    private String StoolShape;

    public String getStoolShape() {
        return StoolShape;
    }

    public void setStoolShape(String stoolShape) {
        StoolShape = stoolShape;
    }

    public StoolEntity(String FrequencyValue) {
        this.FrequencyValue = FrequencyValue;
    }

    public String getFrequencyValue() {
        return FrequencyValue;
    }

    public void setFrequencyValue(String frequencyValue) {
        FrequencyValue = frequencyValue;
    }
}
