/*
 * Builds SurveyOption objects from JSON; SurveyQuestionParser uses them as the option list of each
 * question. Each option gets the shared base fields through parseBaseObject, then its culture
 * code, selection flag, order index, question key, score and title. The list method runs the
 * single-object method over a question's option array.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.SurveyOption;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data structure 'SurveyOption' parser
 */
public class SurveyOptionParser extends BaseParser {
    // SurveyOption JSON keys
    public static final String QUESTION_KEY = "QuestionKey";
    public static final String SCORE = "Score";


    public static SurveyOption parseSurveyOption(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SurveyOption surveyOption = new SurveyOption();

        // BaseObject part
        parseBaseObject(surveyOption, jsonObject);

        // SurveyOption part
        surveyOption.setCultureCode(JsonUtils.getString(jsonObject, "CultureCode"));
        // IsSelected is read as an int, not as a boolean.
        surveyOption.setIsSelected(JsonUtils.getInt(jsonObject, "IsSelected"));
        surveyOption.setOrderIndex(JsonUtils.getInt(jsonObject, "OrderIndex"));
        surveyOption.setQuestionKey(JsonUtils.getString(jsonObject, QUESTION_KEY));
        // Score is kept as a string, so any code that adds scores together must convert it first.
        surveyOption.setScore(JsonUtils.getString(jsonObject, SCORE));
        surveyOption.setTitle(JsonUtils.getString(jsonObject, "Title"));

        return surveyOption;
    }

    /**
     * A null array gives null. Elements that parse to null are left out, so list positions may not
     * match array positions.
     */
    public static ArrayList<SurveyOption> parseSurveyOptions(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        ArrayList<SurveyOption> surveyOptions = new ArrayList<SurveyOption>();
        for (int i = 0; i < jsonArray.length(); i++) {
            SurveyOption surveyOption = parseSurveyOption(JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (surveyOption != null) {
                surveyOptions.add(surveyOption);
            }
        }

        return surveyOptions;
    }

}
