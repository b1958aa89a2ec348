/*
 * Stores a filled questionnaire together with its advice, with each field set by DBManager from
 * the column of the same name. The SurveyWithAdviceInfo column must hold JSON that Gson can read
 * into a SurveyWithAdvice; if it does not, Gson throws and the whole request returns false with no
 * rows.
 */
package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseLogEntity;
import com.rennotia.healthcenter.net.bean.health.model.SurveyWithAdvice;

/**
 * A filled questionnaire with its score and the advice for it (table SurveyLogWithAdvice); the
 * questionnaire is kept as JSON.
 */
public class SurveyLogWithAdviceEntity extends BaseLogEntity {

	private static final long serialVersionUID = 8405660866264263633L;

	private String CultureCode = "";

	/**
	 * Stays 0 when the column is NULL, so a missing score and a stored 0 read back the same.
	 */
	private int OverallScore = 0;

	/**
	 * Null until it is set, or read from a column that is not NULL; a NULL column leaves it null.
	 */
	private SurveyWithAdvice SurveyWithAdviceInfo = null;

	private String SurveyKey = "";

	private String UserKey = "";

	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}

	public String getCultureCode() {
		return CultureCode;
	}

	public int getOverallScore() {
		return OverallScore;
	}

	public void setOverallScore(int overallScore) {
		OverallScore = overallScore;
	}

	public SurveyWithAdvice getSurveyWithAdviceInfo() {
		return SurveyWithAdviceInfo;
	}

	public void setSurveyWithAdviceInfo(SurveyWithAdvice surveyWithAdviceInfo) {
		SurveyWithAdviceInfo = surveyWithAdviceInfo;
	}

	public void setSurveyKey(String surveyKey) {
		SurveyKey = surveyKey;
	}

	public String getSurveyKey() {
		return SurveyKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
}
