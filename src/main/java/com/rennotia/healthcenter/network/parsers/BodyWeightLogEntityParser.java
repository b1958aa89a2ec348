/*
 * Maps server JSON to BodyWeightLogEntity records: the shared log fields via parseBaseLogEntity,
 * plus the weight in kilograms. The list parser runs each array element through the item parser,
 * skips null results and keeps the order. A null array returns null rather than an empty list.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.db.entity.BodyWeightLogEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BodyWeightLogEntityParser extends BaseLogEntityParser {


    public static final String BODY_WEIGHT_IN_KG = "BodyWeightInKg";

    public static BodyWeightLogEntity parseBodyWeightLogEntity(JSONObject json) {
        if (json == null) {
            return null;
        }

        BodyWeightLogEntity bodyWeightLogEntity = new BodyWeightLogEntity();
        parseBaseLogEntity(bodyWeightLogEntity, json);
        // The weight is held as a string and is not converted to a number here.
        bodyWeightLogEntity.setBodyWeightInKg(JsonUtils.getString(json, BODY_WEIGHT_IN_KG));
        return bodyWeightLogEntity;
    }

    public static List<BodyWeightLogEntity> parseBodyWeightLogEntities(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<BodyWeightLogEntity> result = new ArrayList<>();
        BodyWeightLogEntity item;
        JSONObject jsonItem;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonItem = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            item = parseBodyWeightLogEntity(jsonItem);
            if (item != null) {
                result.add(item);
            }
        }

        return result;
    }
}
