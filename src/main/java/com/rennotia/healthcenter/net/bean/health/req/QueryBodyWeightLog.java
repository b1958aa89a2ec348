package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through the user's body weight records since the last sync; the server answers with
 * CreateOrUpdateBodyWeightLog rows.
 */
public class QueryBodyWeightLog extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = 56884020104793702L;
}
