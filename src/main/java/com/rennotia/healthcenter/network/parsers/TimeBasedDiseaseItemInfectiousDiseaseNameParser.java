/*
 * Parses JSON into TimeBasedDiseaseItem<InfectiousDiseaseName> entries, each pairing a time string
 * with an infectious disease name. The name comes from the nested DiseaseItem object through
 * InfectiousDiseaseNameParser. The list method runs the single-object method over each array
 * element in order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.InfectiousDiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.TimeBasedDiseaseItem;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data structure 'TimeBasedDiseaseItem Of InfectiousDiseaseName' parser
 */
public class TimeBasedDiseaseItemInfectiousDiseaseNameParser extends BaseParser {
    // TimeBasedDiseaseItem JSON keys
    public static final String DISEASE_ITEM = "DiseaseItem";
    public static final String TIME = "Time";

    /**
     * Builds a new item on every call, even for a null argument, and never calls parseBaseObject.
     * The disease part is whatever InfectiousDiseaseNameParser returns for the nested object.
     */
    public static TimeBasedDiseaseItem<InfectiousDiseaseName> parseTimeBasedDiseaseItemInfectiousDiseaseName(JSONObject jsonObject) {
        TimeBasedDiseaseItem<InfectiousDiseaseName> timeBasedDiseaseItem = new TimeBasedDiseaseItem<InfectiousDiseaseName>();

        // TimeBasedDiseaseItem part
        timeBasedDiseaseItem.setDiseaseItem(InfectiousDiseaseNameParser.parseInfectiousDiseaseName(JsonUtils.getJsonObject(jsonObject, DISEASE_ITEM)));
        // Time is copied as the raw string from the JSON; no conversion to a date is done here.
        timeBasedDiseaseItem.setTime(JsonUtils.getString(jsonObject, TIME));

        return timeBasedDiseaseItem;
    }

    /**
     * A null array yields null. Otherwise a new list is filled in array order, and an empty array
     * gives an empty list.
     */
    public static ArrayList<TimeBasedDiseaseItem<InfectiousDiseaseName>> parseTimeBasedDiseaseItemInfectiousDiseaseNames(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        ArrayList<TimeBasedDiseaseItem<InfectiousDiseaseName>> timeBasedDiseaseItems = new ArrayList<TimeBasedDiseaseItem<InfectiousDiseaseName>>();
        for (int i = 0; i < jsonArray.length(); i++) {
            TimeBasedDiseaseItem<InfectiousDiseaseName> timeBasedDiseaseItem = parseTimeBasedDiseaseItemInfectiousDiseaseName(JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (timeBasedDiseaseItem != null) {
                timeBasedDiseaseItems.add(timeBasedDiseaseItem);
            }
        }

        return timeBasedDiseaseItems;
    }

}
