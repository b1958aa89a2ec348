package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.db.entity.SurveyLogWithAdviceEntity;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data structure 'SurveyLogWithAdviceEntity' parser
 */
public class SurveyLogWithAdviceEntityParser extends BaseLogEntityParser {
    // SurveyLogWithAdviceEntity JSON keys
    public static final String OVERALL_SCORE = "OverallScore";
    public static final String SURVEY_WITH_ADVICE_INFO = "SurveyWithAdviceInfo";

    /**
     * Parse a {@link SurveyLogWithAdviceEntity} object.
     *
     * @param jsonObject
     * @return {@link SurveyLogWithAdviceEntity} object, null if the jsonObject is null.
     */
    public static SurveyLogWithAdviceEntity parseSurveyLogEntity(JSONObject jsonObject) {
        // A null input yields null, which the list parser below relies on to skip entries.
        if (jsonObject == null) {
            return null;
        }
        SurveyLogWithAdviceEntity surveyLogWithAdviceEntity = new SurveyLogWithAdviceEntity();

        // BaseLogEntity part
        parseBaseLogEntity(surveyLogWithAdviceEntity, jsonObject);

        // SurveyLogWithAdviceEntity part
        surveyLogWithAdviceEntity.setCultureCode(JsonUtils.getString(jsonObject, "CultureCode"));
        surveyLogWithAdviceEntity.setOverallScore(JsonUtils.getInt(jsonObject, OVERALL_SCORE));
        // The nested object goes through SurveyWithAdviceParser, so it carries the survey fields
        // plus its advice configs; if the lookup yields null, the field stays null.
        surveyLogWithAdviceEntity.setSurveyWithAdviceInfo(SurveyWithAdviceParser.parseSurveyWithAdvice(JsonUtils.getJsonObject(jsonObject, SURVEY_WITH_ADVICE_INFO)));
        surveyLogWithAdviceEntity.setSurveyKey(JsonUtils.getString(jsonObject, "SurveyKey"));
        surveyLogWithAdviceEntity.setUserKey(JsonUtils.getString(jsonObject, "UserKey"));

        return surveyLogWithAdviceEntity;
    }

    /**
     * Parse a list of {@link SurveyLogWithAdviceEntity} object.
     *
     * @param jsonArray
     * @return a list of {@link SurveyLogWithAdviceEntity} object, null if the jsonArray is null.
     */
    public static List<SurveyLogWithAdviceEntity> parseSurveyLogWithAdviceEntities(JSONArray jsonArray) {
        // A null array yields null and an empty array an empty list. Each element goes through
        // this class's parseSurveyLogEntity, which builds the with-advice type; null elements are
        // dropped and the order is kept.
        if (jsonArray == null) {
            return null;
        }

        List<SurveyLogWithAdviceEntity> surveyLogWithAdviceEntities = new ArrayList<SurveyLogWithAdviceEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            SurveyLogWithAdviceEntity surveyLogWithAdviceEntity = parseSurveyLogEntity(JsonUtils.getJSONObjectFromArray(i, jsonArray));
            if (surveyLogWithAdviceEntity != null) {
                surveyLogWithAdviceEntities.add(surveyLogWithAdviceEntity);
            }
        }

        return surveyLogWithAdviceEntities;
    }

}
