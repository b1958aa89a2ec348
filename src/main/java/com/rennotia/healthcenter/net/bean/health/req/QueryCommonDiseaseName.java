package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;

/**
 * Pages through the common disease names changed after the last sync.
 */
public class QueryCommonDiseaseName extends KeyBasedPagingCriteria {

	private static final long serialVersionUID = -3886633566064428532L;

	private String LastSyncStamp;

	public String getLastSyncStamp() {
		return LastSyncStamp;
	}

	public void setLastSyncStamp(String lastSyncStamp) {
		LastSyncStamp = lastSyncStamp;
	}
}
