/*
 * Converts server JSON into BloodPressureLogEntity records. The shared log fields come from
 * parseBaseLogEntity, and then the maximum and minimum pressure are read as ints. The list parser
 * maps each array element through the single-item parser, skips null results and keeps the array
 * order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.db.entity.BloodPressureLogEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BloodPressureLogEntityParser extends BaseLogEntityParser {

    public static final String MAXIMUM_PRESSURE = "MaximumPressure";

    public static final String MINIMUM_PRESSURE = "MinimumPressure";

    public static BloodPressureLogEntity parseBloodPressureLogEntity(JSONObject json) {
        // A null object gives null, which the list parser then leaves out of its result.
        if (json == null) {
            return null;
        }

        BloodPressureLogEntity bloodPressureLogEntity = new BloodPressureLogEntity();
        parseBaseLogEntity(bloodPressureLogEntity, json);
        bloodPressureLogEntity.setMaximumPressure(JsonUtils.getInt(json, MAXIMUM_PRESSURE));
        bloodPressureLogEntity.setMinimumPressure(JsonUtils.getInt(json, MINIMUM_PRESSURE));
        return bloodPressureLogEntity;
    }

    public static List<BloodPressureLogEntity> parseBloodPressureLogEntities(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        // An empty array gives an empty list, while a null array has already returned null.
        List<BloodPressureLogEntity> result = new ArrayList<>();
        BloodPressureLogEntity item;
        JSONObject jsonItem;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonItem = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            item = parseBloodPressureLogEntity(jsonItem);
            if (item != null) {
                result.add(item);
            }
        }

        return result;
    }
}
