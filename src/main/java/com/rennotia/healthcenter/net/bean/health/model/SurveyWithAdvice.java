/*
 * Extends Survey with a list of SurveyAdviceConfig entries, each pairing an overall score with
 * advice texts. The list stays null until it is set.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import java.util.ArrayList;

/**
 * A questionnaire with the advice it gives by score.
 */
public class SurveyWithAdvice extends Survey {

	private static final long serialVersionUID = -3310957718542065180L;

	private ArrayList<SurveyAdviceConfig> AdviceConfigs;

	public ArrayList<SurveyAdviceConfig> getAdviceConfigs() {
		return AdviceConfigs;
	}

	public void setAdviceConfigs(ArrayList<SurveyAdviceConfig> adviceConfigs) {
		AdviceConfigs = adviceConfigs;
	}
}
