/*
 * Turns server JSON into BodyExerciseEntity records for exercise logs. The shared log fields are
 * filled by parseBaseLogEntity before the exercise-specific ones are read. The list parser runs
 * each array element through the item parser in order and keeps only non-null results, returning
 * null when the array itself is null.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.db.entity.BodyExerciseEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BodyExerciseLogEntityParser extends BaseLogEntityParser {

    public static final String CALORIE = "Calorie";

    public static final String DURATION_IN_MINUTE = "DurationInMinute";

    public static final String EXERCISE_TYPE = "ExerciseType";

    public static final String OTHERS = "Others";

    public static final String SOURCE = "Source";

    public static final String STRENGTH = "Strength";

    /**
     * Null input returns null; otherwise a new entity is returned, with the shared log fields
     * filled first.
     */
    public static BodyExerciseEntity parseBodyExerciseLogEntity(JSONObject json) {
        if (json == null) {
            return null;
        }

        BodyExerciseEntity bodyExerciseEntity = new BodyExerciseEntity();
        parseBaseLogEntity(bodyExerciseEntity, json);
        // Calorie, duration in minutes, exercise type and strength are stored as ints; Others and
        // Source are stored as strings.
        bodyExerciseEntity.setCalorie(JsonUtils.getInt(json, CALORIE));
        bodyExerciseEntity.setDurationInMinute(JsonUtils.getInt(json, DURATION_IN_MINUTE));
        bodyExerciseEntity.setExerciseType(JsonUtils.getInt(json, EXERCISE_TYPE));
        bodyExerciseEntity.setOthers(JsonUtils.getString(json, OTHERS));
        bodyExerciseEntity.setSource(JsonUtils.getString(json, SOURCE));
        bodyExerciseEntity.setStrength(JsonUtils.getInt(json, STRENGTH));

        return bodyExerciseEntity;
    }

    public static List<BodyExerciseEntity> parseBodyExerciseLogEntities(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        // The results keep the array's order, and a null from the item parser is skipped rather
        // than added.
        List<BodyExerciseEntity> result = new ArrayList<>();
        BodyExerciseEntity item;
        JSONObject jsonItem;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonItem = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            item = parseBodyExerciseLogEntity(jsonItem);
            if (item != null) {
                result.add(item);
            }
        }

        return result;
    }

}
