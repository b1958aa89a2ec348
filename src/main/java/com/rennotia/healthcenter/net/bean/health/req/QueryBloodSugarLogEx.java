package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through the user's blood sugar records since the last sync; the answer
 * also carries the measuring standard.
 */
public class QueryBloodSugarLogEx extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = -4624032049778536635L;
}
