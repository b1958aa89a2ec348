/*
 * Holds one questionnaire question: survey key, question type key, culture code, title and its
 * list of SurveyOption objects. Title and options can be read, while the keys and the culture code
 * can only be set.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;

/**
 * A question of a questionnaire and its options.
 */
public class SurveyQuestion extends BaseObject {

	private static final long serialVersionUID = -512315210299826859L;

	private String SurveyKey;
	private String SurveyQuestionTypeKey;
	private String CultureCode;
	private String Title;
	/**
	 * The list is null until setOptionlList is called, and getOptionlList returns this same list,
	 * so a caller that changes it changes the question.
	 */
	private ArrayList<SurveyOption> OptionlList;

	public void setSurveyKey(String surveyKey) {
		SurveyKey = surveyKey;
	}

	public void setSurveyQuestionTypeKey(String surveyQuestionTypeKey) {
		SurveyQuestionTypeKey = surveyQuestionTypeKey;
	}

	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTitle() {
		return Title;
	}

	public void setOptionlList(ArrayList<SurveyOption> optionlList) {
		OptionlList = optionlList;
	}

	public ArrayList<SurveyOption> getOptionlList() {
		return OptionlList;
	}
}
