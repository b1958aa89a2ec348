/*
 * Turns JSON into SurveyQuestion objects and sits in the middle of the nested parse: survey, then
 * its questions, then each question's options. Each question gets base fields through
 * parseBaseObject, then its culture code, option list, survey key, question type key and title.
 * SurveyParser calls the list method on a survey's question array.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.SurveyQuestion;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data structure 'SurveyQuestion' parser
 */
public class SurveyQuestionParser extends BaseParser {
    // SurveyQuestion JSON keys
    public static final String OPTION_LIST = "OptionlList";
    public static final String SURVEY_QUESTION_TYPE_KEY = "SurveyQuestionTypeKey";

    public static SurveyQuestion parseSurveyQuestion(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SurveyQuestion surveyQuestion = new SurveyQuestion();

        // BaseObject part
        parseBaseObject(surveyQuestion, jsonObject);

        // SurveyQuestion part
        surveyQuestion.setCultureCode(JsonUtils.getString(jsonObject, "CultureCode"));
        // Options come from the array under OPTION_LIST, the same key text SurveyParser uses for
        // its question list. A null array leaves the option list null, not empty.
        surveyQuestion.setOptionlList(SurveyOptionParser.parseSurveyOptions(JsonUtils.getJsonArray(jsonObject, OPTION_LIST)));
        surveyQuestion.setSurveyKey(JsonUtils.getString(jsonObject, "SurveyKey"));
        surveyQuestion.setSurveyQuestionTypeKey(JsonUtils.getString(jsonObject, SURVEY_QUESTION_TYPE_KEY));
        surveyQuestion.setTitle(JsonUtils.getString(jsonObject, "Title"));

        return surveyQuestion;
    }

    /**
     * Null in gives null out. An empty array gives an empty list, and null elements are skipped.
     */
    public static ArrayList<SurveyQuestion> parseSurveyQuestions(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        ArrayList<SurveyQuestion> surveyQuestions = new ArrayList<SurveyQuestion>();
        for (int i = 0; i < jsonArray.length(); i++) {
            SurveyQuestion surveyQuestion = parseSurveyQuestion(JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (surveyQuestion != null) {
                surveyQuestions.add(surveyQuestion);
            }
        }

        return surveyQuestions;
    }

}
