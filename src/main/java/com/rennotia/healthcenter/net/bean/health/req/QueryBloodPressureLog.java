package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through the user's blood pressure records since the last sync; the server answers with
 * CreateOrUpdateBloodPressureLog rows.
 */
public class QueryBloodPressureLog extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = -9085178732004906394L;
}
