package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through the user's temperature records since the last sync; the server answers with
 * CreateOrUpdateFeverLog rows.
 */
public class QueryFeverLog extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = -9116745449044044854L;
}
