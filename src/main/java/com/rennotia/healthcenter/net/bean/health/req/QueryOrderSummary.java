/*
 * Carries an order list filter as a user key and an int role code; QueryOrders extends it with a
 * single order key, so both requests share these two fields.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Lists the orders of a user in the given functional role.
 */
public class QueryOrderSummary extends BaseBean {

	private static final long serialVersionUID = 8382098646157929331L;

	/**
	 * Reads 0 until setFunctionRole is called.
	 */
	private int FunctionRole;
	private String UserKey;

	public int getFunctionRole() {
		return FunctionRole;
	}

	public void setFunctionRole(int functionRole) {
		FunctionRole = functionRole;
	}

	public String getUserKey() {
		return UserKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
}
