/*
 * Request bean with a user key, a role string and an int source. Parser.dataParser pairs it by
 * simple name with QueryUserSummaryByConnectionResponse, whose payload is a list of UserSummary
 * entries.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Fetches the summary of the connection with a user, with its permission bits.
 */
public class QueryUserSummaryByConnection extends BaseBean {

	private static final long serialVersionUID = -1497373166783613018L;

	private String FunctionalRole;
	/**
	 * Source is a plain int that is not checked here; left unset it is 0.
	 */
	private int Source;
	private String UserKey;

	public String getFunctionalRole() {
		return FunctionalRole;
	}

	public void setFunctionalRole(String functionalRole) {
		FunctionalRole = functionalRole;
	}

	public int getSource() {
		return Source;
	}

	public void setSource(int source) {
		Source = source;
	}

	public String getUserKey() {
		return UserKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
}
