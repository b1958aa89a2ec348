package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through the user's symptom records since the last sync; the server answers with
 * CreateOrUpdateSymptomLog rows.
 */
public class QuerySymptomLog extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = -629060461239894987L;
}
