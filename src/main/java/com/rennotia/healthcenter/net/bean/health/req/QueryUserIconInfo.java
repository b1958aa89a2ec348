/*
 * Request bean holding the target user's key and a numeric role. Parser.dataParser reads its
 * answer as QueryUserIconInfoResponse, found from this class's simple name plus Response, so
 * renaming it without renaming that response makes Parser fall back to CommonResponse.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Fetches a user's icon info (name, avatar, circles).
 */
public class QueryUserIconInfo extends BaseBean {

	private static final long serialVersionUID = 3775479192418272757L;

	private int FunctionRole;
	private String TargetUserKey;

	public int getFunctionRole() {
		return FunctionRole;
	}

	public void setFunctionRole(int functionRole) {
		FunctionRole = functionRole;
	}

	public String getTargetUserKey() {
		return TargetUserKey;
	}

	public void setTargetUserKey(String targetUserKey) {
		TargetUserKey = targetUserKey;
	}
}
