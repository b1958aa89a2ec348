package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through the surgery names changed after the last retrieved stamp.
 */
public class GetSurgery extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = -1017601865735381429L;

	private String LastRetrievedStamp;

	public String getLastRetrievedStamp() {
		return LastRetrievedStamp;
	}

	public void setLastRetrievedStamp(String lastRetrievedStamp) {
		LastRetrievedStamp = lastRetrievedStamp;
	}
}
