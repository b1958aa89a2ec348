package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.SurveyWithAdvice;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

/**
 * Data structure 'SurveyWithAdvice' parser
 */
public class SurveyWithAdviceParser extends SurveyParser {
    // SurveyWithAdvice JSON keys
    public static final String ADVICE_CONFIGS = "AdviceConfigs";

    /**
     * Parse a {@link SurveyWithAdvice} object.
     *
     * @param jsonObject
     * @return {@link SurveyWithAdvice} object, null if the jsonObject is null.
     */
    public static SurveyWithAdvice parseSurveyWithAdvice(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SurveyWithAdvice surveyWithAdvice = new SurveyWithAdvice();

        // Survey part
        parseSurvey(surveyWithAdvice, jsonObject);

        // survey with advice's special part
        surveyWithAdvice.setAdviceConfigs(SurveyAdviceConfigParser.parseSurveyAdviceConfigs(JsonUtils.getJsonArray(jsonObject, ADVICE_CONFIGS)));

        return surveyWithAdvice;
    }

}
