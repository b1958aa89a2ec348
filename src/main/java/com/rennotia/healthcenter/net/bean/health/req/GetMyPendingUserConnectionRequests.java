/*
 * Carries two filters for pending connection requests: the operator's key and an int role code,
 * which reads 0 until set; both are stored as given with no checks.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Lists the connection requests waiting for the session user.
 */
public class GetMyPendingUserConnectionRequests extends BaseBean {

	private static final long serialVersionUID = -5814907404099792577L;

	private int FunctionRole;
	private String OperatorKey;

	public int getFunctionRole() {
		return FunctionRole;
	}

	public void setFunctionRole(int functionRole) {
		FunctionRole = functionRole;
	}

	public String getOperatorKey() {
		return OperatorKey;
	}

	public void setOperatorKey(String operatorKey) {
		OperatorKey = operatorKey;
	}
}
