package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through the user's logger alerts changed after the last retrieved stamp.
 */
public class GetLoggerAlert extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = -9125361901619617366L;

	private String LastRetrievedStamp;

	public String getLastRetrievedStamp() {
		return LastRetrievedStamp;
	}

	public void setLastRetrievedStamp(String lastRetrievedStamp) {
		LastRetrievedStamp = lastRetrievedStamp;
	}
}
