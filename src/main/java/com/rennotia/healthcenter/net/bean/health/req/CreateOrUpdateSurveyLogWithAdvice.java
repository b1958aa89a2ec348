/*
 * Holds one filled questionnaire on top of BaseLogObject's log fields: which survey, whose
 * answers, in which culture, the total score and the nested SurveyWithAdvice object, each stored
 * as given.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.BaseLogObject;
import com.rennotia.healthcenter.net.bean.health.model.SurveyWithAdvice;

/**
 * A filled questionnaire record to create or update, with its score and the advice
 * that came with it.
 */
public class CreateOrUpdateSurveyLogWithAdvice extends BaseLogObject {

	private static final long serialVersionUID = 5131252949429354425L;

	private String CultureCode;
	/**
	 * An int total; left unset it reads 0, which cannot be told apart from a real score of zero.
	 */
	private int OverallScore;
	private String SurveyKey;
	/**
	 * The getter returns the stored reference itself, so changes made to that object after setting
	 * it show up in this request too.
	 */
	private SurveyWithAdvice SurveyWithAdviceInfo;
	private String UserKey;

	public String getCultureCode() {
		return CultureCode;
	}

	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}

	public int getOverallScore() {
		return OverallScore;
	}

	public void setOverallScore(int overallScore) {
		OverallScore = overallScore;
	}

	public String getSurveyKey() {
		return SurveyKey;
	}

	public void setSurveyKey(String surveyKey) {
		SurveyKey = surveyKey;
	}

	public SurveyWithAdvice getSurveyWithAdviceInfo() {
		return SurveyWithAdviceInfo;
	}

	public void setSurveyWithAdviceInfo(SurveyWithAdvice surveyWithAdviceInfo) {
		SurveyWithAdviceInfo = surveyWithAdviceInfo;
	}

	public String getUserKey() {
		return UserKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
}
