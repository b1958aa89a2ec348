package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through a user's drug reminds.
 */
public class QueryDrugRemind extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = -5225412918917539040L;
}
