/*
 * Has setters only, so its values are filled in code; nothing here reads them back.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseLogEntity;
import com.rennotia.healthcenter.net.bean.health.model.Survey;

/**
 * A filled questionnaire with its overall score.
 */
public class SurveyLogEntity extends BaseLogEntity {

	private static final long serialVersionUID = 3441696677604451793L;

	private String CultureCode = "";

	private int OverallScore = 0;

	/**
	 * Holds a Survey object, not text. DBManager reads such a field by parsing its column as JSON
	 * with Gson, and BaseSQL writes any non-text value as its JSON.
	 */
	private Survey Survey = null;

	private String SurveyKey = "";

	private String UserKey = "";

	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}

	public void setOverallScore(int overallScore) {
		OverallScore = overallScore;
	}

	public void setSurvey(Survey survey) {
		Survey = survey;
	}

	public void setSurveyKey(String surveyKey) {
		SurveyKey = surveyKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
}
