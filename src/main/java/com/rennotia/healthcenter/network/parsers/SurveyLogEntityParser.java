package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.db.entity.SurveyLogEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data structure 'SurveyLogEntity' parser
 */
public class SurveyLogEntityParser extends BaseLogEntityParser {
    // SurveyLogEntity JSON keys
    public static final String OVERALL_SCORE = "OverallScore";
    public static final String SURVEY = "Survey";

    /**
     * Parse a {@link SurveyLogEntity} object.
     *
     * @param jsonObject
     * @return {@link SurveyLogEntity} object, null if the jsonObject is null.
     */
    public static SurveyLogEntity parseSurveyLogEntity(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SurveyLogEntity surveyLogEntity = new SurveyLogEntity();

        // BaseLogEntity part
        parseBaseLogEntity(surveyLogEntity, jsonObject);

        // SurveyLogEntity part
        surveyLogEntity.setCultureCode(JsonUtils.getString(jsonObject, "CultureCode"));
        surveyLogEntity.setOverallScore(JsonUtils.getInt(jsonObject, OVERALL_SCORE));
        // SurveyParser returns null for a null object, so if the "Survey" lookup yields null, the
        // log keeps a null survey.
        surveyLogEntity.setSurvey(SurveyParser.parseSurvey(JsonUtils.getJsonObject(jsonObject, SURVEY)));
        surveyLogEntity.setSurveyKey(JsonUtils.getString(jsonObject, "SurveyKey"));
        surveyLogEntity.setUserKey(JsonUtils.getString(jsonObject, "UserKey"));

        return surveyLogEntity;
    }

    /**
     * Parse a list of {@link SurveyLogEntity} object.
     *
     * @param jsonArray
     * @return a list of {@link SurveyLogEntity} object, null if the jsonArray is null.
     */
    public static List<SurveyLogEntity> parseSurveyLogEntities(JSONArray jsonArray) {
        // A null array yields null and an empty array an empty list. Null elements are dropped and
        // the order is kept.
        if (jsonArray == null) {
            return null;
        }

        List<SurveyLogEntity> surveyLogEntities = new ArrayList<SurveyLogEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            SurveyLogEntity surveyLogEntity = parseSurveyLogEntity(JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (surveyLogEntity != null) {
                surveyLogEntities.add(surveyLogEntity);
            }
        }

        return surveyLogEntities;
    }

}
