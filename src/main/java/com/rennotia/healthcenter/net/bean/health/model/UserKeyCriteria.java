/*
 * Carries the two identifiers used to look up a user: the user key and a chat account name.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/***
 * "用户验证的Key",除去HnUserInfo信息
 * */
public class UserKeyCriteria extends BaseBean {
	
	private static final long serialVersionUID = -740141018311630118L;
	//HnUserInfo（新版本）
	private String UserKey;
	
	//HnUserInfo（新版本）
	private String HuanXinAccount;
	
	
	/**
	 * Both fields start null, unlike the empty-string defaults in the profile classes, so callers
	 * should expect null before the setters run.
	 */
	public String getHuanXinAccount() {
		return HuanXinAccount;
	}

	public void setHuanXinAccount(String huanXinAccount) {
		HuanXinAccount = huanXinAccount;
	}

	public String getUserKey() {
		return UserKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
	
	
}
