/*
 * Converts server JSON into ReportNormalMeasureStandard objects, either one object or a whole
 * array. The array method hands each element to the single-object method. That method first fills
 * the shared base fields through parseBaseObject, then copies the item name in three keyed forms,
 * the unit, the value bounds and the age bounds, using the key constants below. A null input at
 * either level gives null rather than an empty result.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.ReportNormalMeasureStandard;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data structure 'ReportNormalMeasureStandard' parser
 */
public class ReportNormalMeasureStandardParser extends BaseParser {
    // ReportNormalMeasureStandard JSON keys
    protected static final String LOG_TYPE = "LogType";
    /**
     * The item name comes under three separate keys, and each is copied unchanged into its own
     * setter.
     */
    protected static final String PROJECT_ITEM = "ProjectItem";
    protected static final String PROJECT_ITEM_EN = "ProjectItem_EN";
    protected static final String PROJECT_ITEM_CN = "ProjectItem_CN";
    protected static final String UNIT = "Unit";
    /**
     * These bounds and the two age limits are read as doubles and narrowed to float in the parser
     * method.
     */
    protected static final String GREATER_EQUAL = "GreaterEqual";
    protected static final String LESS_EQUAL = "LessEqual";
    protected static final String AGE_LESS_THAN = "AgeLessThan";
    protected static final String AGE_GREATER_THAN = "AgeGreaterThan";

    /**
     * Parse a {@link ReportNormalMeasureStandard} object.
     *
     * @param jsonObject
     * @return {@link ReportNormalMeasureStandard} object, null if the jsonObject is null.
     */
    public static ReportNormalMeasureStandard parseReportNormalMeasureStandard(final JSONObject jsonObject) {
        // A null object gives null here, which the array method then uses to skip that element.
        if (jsonObject == null) {
            return null;
        }
        ReportNormalMeasureStandard reportNormalMeasureStandard = new ReportNormalMeasureStandard();

        // base object part
        parseBaseObject(reportNormalMeasureStandard, jsonObject);

        // Runs after parseBaseObject, so these setters are applied on top of whatever the base
        // step filled in.
        reportNormalMeasureStandard.setLogType(JsonUtils.getInt(jsonObject, LOG_TYPE));
        reportNormalMeasureStandard.setProjectItem(JsonUtils.getString(jsonObject, PROJECT_ITEM));
        reportNormalMeasureStandard.setProjectItem_EN(JsonUtils.getString(jsonObject, PROJECT_ITEM_EN));
        reportNormalMeasureStandard.setProjectItem_CN(JsonUtils.getString(jsonObject, PROJECT_ITEM_CN));
        reportNormalMeasureStandard.setUnit(JsonUtils.getString(jsonObject, UNIT));
        // The cast to float keeps only about seven significant digits, so a bound of 12.3456789 is
        // stored as roughly 12.345679.
        reportNormalMeasureStandard.setGreaterEqual((float) JsonUtils.getDouble(jsonObject, GREATER_EQUAL));
        reportNormalMeasureStandard.setLessEqual((float) JsonUtils.getDouble(jsonObject, LESS_EQUAL));
        reportNormalMeasureStandard.setAgeLessThan((float) JsonUtils.getDouble(jsonObject, AGE_LESS_THAN));
        reportNormalMeasureStandard.setAgeGreaterThan((float) JsonUtils.getDouble(jsonObject, AGE_GREATER_THAN));

        return reportNormalMeasureStandard;
    }

    /**
     * Parse a list of {@link ReportNormalMeasureStandard} object.
     *
     * @param jsonArray
     * @return a list of {@link ReportNormalMeasureStandard} object, null if the jsonArray is null.
     */
    public static List<ReportNormalMeasureStandard> parseReportNormalMeasureStandards(final JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        // A new list is built on every call, and elements whose object comes back null are
        // dropped. The result can therefore be shorter than the array.
        List<ReportNormalMeasureStandard> reportNormalMeasureStandards = new ArrayList<ReportNormalMeasureStandard>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ReportNormalMeasureStandard reportNormalMeasureStandard = parseReportNormalMeasureStandard(JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (reportNormalMeasureStandard != null) {
                reportNormalMeasureStandards.add(reportNormalMeasureStandard);
            }
        }

        // An empty JSON array gives an empty list, not null.
        return reportNormalMeasureStandards;
    }

}
