/*
 * Converts JSON into SymptomLogEntity records, either one object or a whole array. Each record
 * first gets the fields common to log entities through parseBaseLogEntity from the parent parser.
 * It then gets the symptom's duration, ICD item, ICD key, strength and trigger id. The list method
 * passes every array element through the single-object method and keeps only non-null results.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.db.entity.SymptomLogEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data structure 'SymptomLogEntity' parser
 */
public class SymptomLogEntityParser extends BaseLogEntityParser {
    // SymptomLogEntity JSON keys
    public static final String DURATION = "Duration";
    /**
     * The ICD item is stored as a plain string here; it is not parsed into an ICDItem object as
     * SymptomsParser does.
     */
    public static final String ICD_ITEM = "ICDItem";
    public static final String ICD_KEY = "ICDKey";
    public static final String STRENGTH = "Strength";
    public static final String TRIGGER_ID = "TriggerId";

    /**
     * Returns null for a null object and otherwise a new entity each call.
     */
    public static SymptomLogEntity parseSymptomLogEntity(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SymptomLogEntity symptomLogEntity = new SymptomLogEntity();

        // BaseLogEntity part
        parseBaseLogEntity(symptomLogEntity, jsonObject);

        // SymptomLogEntity part
        symptomLogEntity.setDuration(JsonUtils.getInt(jsonObject, DURATION));
        symptomLogEntity.setICDItem(JsonUtils.getString(jsonObject, ICD_ITEM));
        symptomLogEntity.setICDKey(JsonUtils.getString(jsonObject, ICD_KEY));
        // Strength and trigger id are read as ints, like duration.
        symptomLogEntity.setStrength(JsonUtils.getInt(jsonObject, STRENGTH));
        symptomLogEntity.setTriggerId(JsonUtils.getInt(jsonObject, TRIGGER_ID));

        return symptomLogEntity;
    }

    /**
     * Parse a list of {@link SymptomLogEntity} object.
     *
     * @param jsonArray
     * @return a list of {@link SymptomLogEntity} object, null if the jsonArray is null.
     */
    public static List<SymptomLogEntity> parseSymptomLogEntities(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        // The result follows the array's order, and an empty array gives an empty list.
        List<SymptomLogEntity> symptomLogEntities = new ArrayList<SymptomLogEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            SymptomLogEntity symptomLogEntity = parseSymptomLogEntity(JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (symptomLogEntity != null) {
                symptomLogEntities.add(symptomLogEntity);
            }
        }

        return symptomLogEntities;
    }
}
