package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through the user's dose logs since the last sync; the server answers with
 * CreateOrUpdateDoseLogs rows.
 */
public class QueryDoseLogs extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = 3561834231341225362L;
}
