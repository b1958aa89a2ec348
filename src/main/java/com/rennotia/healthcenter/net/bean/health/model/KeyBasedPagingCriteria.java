/*
 * Builds a paging request by key. Callers set how many items to fetch, the order, whether deleted
 * items count, the last key already retrieved, the last synchronization stamp and the user. Every
 * member is a setter, so this class only writes the object, which is then sent as a whole.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Paging of a query by key: up to Count items after LastRetrievedKey, changed since
 * LastSynchronizedStamp, for the user UserKey.
 */
public class KeyBasedPagingCriteria extends BaseBean {

	private static final long serialVersionUID = 4716116223993812290L;

	private int Count = 0;
	private boolean OrderDesc = false;
	private boolean IncludeDeleted = false;
	private String LastRetrievedKey;
	private String LastSynchronizedStamp;
	private String UserKey;

	public void setCount(int count) {
		Count = count;
	}

	public void setOrderDesc(boolean orderDesc) {
		OrderDesc = orderDesc;
	}

	public void setIncludeDeleted(boolean includeDeleted) {
		IncludeDeleted = includeDeleted;
	}

	public void setLastRetrievedKey(String lastRetrievedKey) {
		LastRetrievedKey = lastRetrievedKey;
	}

	public void setLastSynchronizedStamp(String lastSynchronizedStamp) {
		LastSynchronizedStamp = lastSynchronizedStamp;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
}
