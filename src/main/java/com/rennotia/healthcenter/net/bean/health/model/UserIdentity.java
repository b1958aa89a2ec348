package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Names a user whose avatar is to be loaded.
 */
public class UserIdentity extends BaseBean {

	private static final long serialVersionUID = 4435570001910626972L;

	private String UserKey;

	public String getUserKey() {
		return UserKey;
	}
}
