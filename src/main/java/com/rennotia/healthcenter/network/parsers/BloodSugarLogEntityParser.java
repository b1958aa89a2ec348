/*
 * Builds BloodSugarLogEntity records from JSON. It first fills the shared log fields through
 * parseBaseLogEntity, then reads the blood-sugar reading, the before-meal flag and the time-state
 * code. The array parser applies this to each element in order and leaves out any null result.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.db.entity.BloodSugarLogEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BloodSugarLogEntityParser extends BaseLogEntityParser {
    public static final String BLOOD_SUGAR_VALUE = "BloodSugarValue";

    public static final String IS_BEFORE_MEAL = "IsBeforeMeal";

    public static final String BG_TIME_STATE = "BGTimeState";

    public static BloodSugarLogEntity parseBloodSugarLogEntity(JSONObject json) {
        if (json == null) {
            return null;
        }

        BloodSugarLogEntity bloodSugarLogEntity = new BloodSugarLogEntity();
        parseBaseLogEntity(bloodSugarLogEntity, json);
        // The reading is kept as a string and is not parsed into a number here.
        bloodSugarLogEntity.setBloodSugarValue(JsonUtils.getString(json, BLOOD_SUGAR_VALUE));
        // IsBeforeMeal is stored as an int code, not a boolean, as is BGTimeState below.
        bloodSugarLogEntity.setIsBeforeMeal(JsonUtils.getInt(json, IS_BEFORE_MEAL));
        bloodSugarLogEntity.setBGTimeState(JsonUtils.getInt(json, BG_TIME_STATE));
        return bloodSugarLogEntity;
    }

    /**
     * A null array returns null rather than an empty list.
     */
    public static List<BloodSugarLogEntity> parseBloodSugarLogEntities(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<BloodSugarLogEntity> result = new ArrayList<>();
        BloodSugarLogEntity item;
        JSONObject jsonItem;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonItem = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            item = parseBloodSugarLogEntity(jsonItem);
            if (item != null) {
                result.add(item);
            }
        }

        return result;
    }
}
