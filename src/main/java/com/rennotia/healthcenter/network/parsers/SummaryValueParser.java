/*
 * Maps JSON objects to SummaryValue items that carry a data string, a summary type and a danger
 * flag, either one at a time or for a whole array. The array method feeds each element to the
 * single-object method and collects the results in array order.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.SummaryValue;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * entity data parse
 *
 */
public class SummaryValueParser extends BaseParser {


    // define the key element
    public static final String SUMMARY_TYPE = "summaryType";
    public static final String IS_DANGER = "IsDanger";

    /**
     * Unlike the other single-object parsers here, this one does not test its argument for null
     * and does not call parseBaseObject. It always builds and returns a new SummaryValue.
     */
    public static SummaryValue parseSummaryValue(JSONObject jsonObject) {
        SummaryValue summaryValue = new SummaryValue();
        summaryValue.setData(JsonUtils.getString(jsonObject, "Data"));
        summaryValue.setSummaryType(JsonUtils.getInt(jsonObject, SUMMARY_TYPE));
        summaryValue.setIsDanger(JsonUtils.getBoolean(jsonObject, IS_DANGER));

        return summaryValue;
    }

    /**
     * Returns null for a null array and an empty list for an empty one.
     */
    public static ArrayList<SummaryValue> parseSummaryValues(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        ArrayList<SummaryValue> summaryValues = new ArrayList<SummaryValue>();
        SummaryValue summaryValue = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            summaryValue = parseSummaryValue(JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (summaryValue != null) {
                summaryValues.add(summaryValue);
            }
        }

        return summaryValues;
    }
}
