/*
 * Fills a Survey from JSON, including its nested question list, which SurveyQuestionParser parses.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.Survey;
import com.rennotia.healthcenter.util.JsonUtils;

import org.json.JSONObject;

/**
 * Data structure 'Survey' parser
 */
public class SurveyParser extends BaseParser {
     // Survey JSON keys
    public static final String OPTION_LIST = "OptionlList";


    /**
     * Accepts an existing Survey so that a subclass instance, such as the one
     * SurveyWithAdviceParser passes, can be filled in place; when none is given, a new one is
     * made. A null JSON object returns null and leaves any passed survey untouched.
     */
    public static Survey parseSurvey(Survey survey, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        if (survey == null) {
            survey = new Survey();
        }
        // base object part
        parseBaseObject(survey, jsonObject);

        // Survey part
        survey.setCountryKey(JsonUtils.getString(jsonObject, "CountryKey"));
        survey.setCultureCode(JsonUtils.getString(jsonObject, "CultureCode"));
        // If the array lookup yields null, parseSurveyQuestions returns null and the question list
        // is set to null rather than empty.
        survey.setQuestionList(SurveyQuestionParser.parseSurveyQuestions(JsonUtils.getJsonArray(jsonObject, OPTION_LIST)));
        survey.setTitle(JsonUtils.getString(jsonObject, "Title"));

        return survey;
    }

    public static Survey parseSurvey(JSONObject jsonObject) {
        return parseSurvey(null, jsonObject);
    }
}
