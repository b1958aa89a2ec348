package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.SurveyAdviceConfig;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data structure 'SurveyAdviceConfig' parser
 */
public class SurveyAdviceConfigParser extends BaseParser {
    // SurveyAdviceConfig JSON keys
    public static final String ADVICE_CN = "AdviceCn";
    /**
     * Both language variants are stored on the same object; neither replaces the other.
     */
    public static final String ADVICE_EN = "AdviceEn";
    public static final String OVERALL_SCORE = "OverallScore";
    public static final String SURVEY_KEY = "SurveyKey";

    /**
     * Parse a {@link SurveyAdviceConfig} object.
     *
     * @param jsonObject
     * @return {@link SurveyAdviceConfig} object, null if the jsonObject is null.
     */
    public static SurveyAdviceConfig parseSurveyAdviceConfig(JSONObject jsonObject) {
        // A null input yields null, which the list parser below relies on to skip entries.
        if (jsonObject == null) {
            return null;
        }
        SurveyAdviceConfig surveyAdviceConfig = new SurveyAdviceConfig();

        // base object part
        parseBaseObject(surveyAdviceConfig, jsonObject);

        // survey advice config's special part
        surveyAdviceConfig.setAdviceCn(JsonUtils.getString(jsonObject, ADVICE_CN));
        surveyAdviceConfig.setAdviceEn(JsonUtils.getString(jsonObject, ADVICE_EN));
        // The score is read as an int.
        surveyAdviceConfig.setOverallScore(JsonUtils.getInt(jsonObject, OVERALL_SCORE));
        surveyAdviceConfig.setSurveyKey(JsonUtils.getString(jsonObject, SURVEY_KEY));

        return surveyAdviceConfig;
    }

    /**
     * Parse a list of {@link SurveyAdviceConfig} object.
     *
     * @param jsonArray
     * @return a list of {@link SurveyAdviceConfig} object, null if the jsonArray is null.
     */
    public static ArrayList<SurveyAdviceConfig> parseSurveyAdviceConfigs(JSONArray jsonArray) {
        // A null array yields null and an empty array an empty list. Null elements are dropped, so
        // the list can be shorter than the array but keeps its order.
        if (jsonArray == null) {
            return null;
        }

        ArrayList<SurveyAdviceConfig> surveyAdviceConfigs = new ArrayList<SurveyAdviceConfig>();
        for (int i = 0; i < jsonArray.length(); i++) {
            SurveyAdviceConfig surveyAdviceConfig = parseSurveyAdviceConfig(JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (surveyAdviceConfig != null) {
                surveyAdviceConfigs.add(surveyAdviceConfig);
            }
        }

        return surveyAdviceConfigs;
    }

}
