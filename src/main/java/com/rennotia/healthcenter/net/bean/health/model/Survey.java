/*
 * Holds a questionnaire: its country key, culture code, title and a list of SurveyQuestion
 * objects, each with its own SurveyOption list. Country and culture can only be set, while title
 * and questions can be read and set.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;

/**
 * A questionnaire and its questions.
 */
public class Survey extends BaseObject {

	private static final long serialVersionUID = 2959898768843104135L;

	private String CountryKey;
	private String CultureCode;
	private String Title;
	private ArrayList<SurveyQuestion> QuestionList;

	public void setCountryKey(String countryKey) {
		CountryKey = countryKey;
	}

	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setQuestionList(ArrayList<SurveyQuestion> questionList) {
		QuestionList = questionList;
	}

	public ArrayList<SurveyQuestion> getQuestionList() {
		return QuestionList;
	}
}
