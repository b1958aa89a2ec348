/*
 * Holds one answer option of a questionnaire question: question key, culture code, title, score,
 * position and whether it is selected. Only the title and the score can be read back here.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * An answer option of a questionnaire question.
 */
public class SurveyOption extends BaseObject {

	private static final long serialVersionUID = -2734413410237910031L;

	private String QuestionKey;
	private String CultureCode;
	private String Title;
	/**
	 * The score is kept as a string, so any sum of option scores needs each one parsed first.
	 * IsSelected is an int flag that defaults to 0.
	 */
	private String Score;
	private int OrderIndex = 0;
	private int IsSelected = 0;

	public void setQuestionKey(String questionKey) {
		QuestionKey = questionKey;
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

	public void setScore(String score) {
		Score = score;
	}

	public String getScore() {
		return Score;
	}

	public void setOrderIndex(int orderIndex) {
		OrderIndex = orderIndex;
	}

	public void setIsSelected(int isSelected) {
		IsSelected = isSelected;
	}
}
