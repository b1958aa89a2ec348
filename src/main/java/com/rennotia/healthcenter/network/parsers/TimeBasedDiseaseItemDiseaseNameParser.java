/*
 * Parses JSON into TimeBasedDiseaseItem<DiseaseName> entries, each pairing a time string with a
 * disease name taken from the nested DiseaseItem object. The nested object is handed to
 * DiseaseNameParser. The list method runs the single-object method over each array element in
 * order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.DiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.TimeBasedDiseaseItem;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data structure 'TimeBasedDiseaseItem Of DiseaseName' parser
 */
public class TimeBasedDiseaseItemDiseaseNameParser extends BaseParser {
    // TimeBasedDiseaseItem JSON keys
    public static final String DISEASE_ITEM = "DiseaseItem";
    public static final String TIME = "Time";

    /**
     * Always returns a new item, even when the argument is null, and never calls parseBaseObject.
     * The disease part is whatever DiseaseNameParser returns for the nested object.
     */
    public static TimeBasedDiseaseItem<DiseaseName> parseTimeBasedDiseaseItemDiseaseName(JSONObject jsonObject) {
        TimeBasedDiseaseItem<DiseaseName> timeBasedDiseaseItem = new TimeBasedDiseaseItem<DiseaseName>();

        // TimeBasedDiseaseItem part
        timeBasedDiseaseItem.setDiseaseItem(DiseaseNameParser.parseDiseaseName(JsonUtils.getJsonObject(jsonObject, DISEASE_ITEM)));
        // Time is kept as the raw string from the JSON; no date parsing is done.
        timeBasedDiseaseItem.setTime(JsonUtils.getString(jsonObject, TIME));

        return timeBasedDiseaseItem;
    }

    /**
     * A null array yields null. Otherwise the results keep the array's order, and an empty array
     * gives an empty list.
     */
    public static ArrayList<TimeBasedDiseaseItem<DiseaseName>> parseTimeBasedDiseaseItemDiseaseNames(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        ArrayList<TimeBasedDiseaseItem<DiseaseName>> timeBasedDiseaseItems = new ArrayList<TimeBasedDiseaseItem<DiseaseName>>();
        for (int i = 0; i < jsonArray.length(); i++) {
            TimeBasedDiseaseItem<DiseaseName> timeBasedDiseaseItem = parseTimeBasedDiseaseItemDiseaseName(JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (timeBasedDiseaseItem != null) {
                timeBasedDiseaseItems.add(timeBasedDiseaseItem);
            }
        }

        return timeBasedDiseaseItems;
    }

}
