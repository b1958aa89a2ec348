package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Which preferences of a user to query: those of an application under an identity.
 */
public class UserPreferenceCriteria extends BaseBean {

	private static final long serialVersionUID = 8163966223648834822L;

	private String UserKey;
	private String Application;
	private String Identity;

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}

	public void setApplication(String application) {
		Application = application;
	}

	public void setIdentity(String identity) {
		Identity = identity;
	}
}
