package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through the user's meal records since the last sync; the server answers with
 * CreateOrUpdateMealLog rows.
 */
public class QueryMealLog extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = -8901881286916861751L;
}
