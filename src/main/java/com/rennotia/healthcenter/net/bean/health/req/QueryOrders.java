package com.rennotia.healthcenter.net.bean.health.req;

/**
 * Fetches the order with the given key; the fields of QueryOrderSummary.
 */
public class QueryOrders extends QueryOrderSummary {

	private static final long serialVersionUID = 4717504199111745942L;

	private String Key;

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}
}
