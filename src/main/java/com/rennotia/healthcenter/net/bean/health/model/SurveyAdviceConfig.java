/*
 * Pairs a survey key and an overall score with advice texts in English and Chinese. The score and
 * both texts have getters, while the survey key can only be set.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * The advice a questionnaire gives up to an overall score.
 */
public class SurveyAdviceConfig extends BaseObject {

	private static final long serialVersionUID = -7002220290747085634L;

	private String SurveyKey;
	/**
	 * The overall score is an int, while SurveyOption.Score is a string, so comparing option
	 * scores with it needs a parse.
	 */
	private int OverallScore = 0;
	private String AdviceEn;
	private String AdviceCn;

	public void setSurveyKey(String surveyKey) {
		SurveyKey = surveyKey;
	}

	public int getOverallScore() {
		return OverallScore;
	}

	public void setOverallScore(int overallScore) {
		OverallScore = overallScore;
	}

	public String getAdviceEn() {
		return AdviceEn;
	}

	public void setAdviceEn(String adviceEn) {
		AdviceEn = adviceEn;
	}

	public String getAdviceCn() {
		return AdviceCn;
	}

	public void setAdviceCn(String adviceCn) {
		AdviceCn = adviceCn;
	}
}
