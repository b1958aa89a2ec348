package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through the user's exercise records since the last sync; the server answers with
 * CreateOrUpdateBodyExercise rows.
 */
public class QueryBodyExercise extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = 2136422550219491917L;
}
