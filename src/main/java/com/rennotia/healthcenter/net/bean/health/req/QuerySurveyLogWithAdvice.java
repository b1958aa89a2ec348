package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through the user's questionnaire records since the last sync; the server answers with
 * CreateOrUpdateSurveyLogWithAdvice rows.
 */
public class QuerySurveyLogWithAdvice extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = 6459650662293910303L;
}
