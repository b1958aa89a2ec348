package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through the user's lab test records since the last sync; the server answers with
 * CreateOrUpdateLabTestLog rows.
 */
public class QueryLabTestLog extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = 1457342329128615079L;
}
