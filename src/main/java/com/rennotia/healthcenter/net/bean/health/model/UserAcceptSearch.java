/*
 * Holds a user's setting for whether strangers may find them in search, together with the user's
 * role and key.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * 是否愿意被陌生人添加为好友
 * */
public class UserAcceptSearch extends BaseObject {
	
	//是否接受陌生人的搜索
	private boolean Accept;
	//用户的身份（字段名与枚举类同名，故用全限定名）
	private int FunctionalRole = com.rennotia.healthcenter.net.bean.health.FunctionalRole.None.value();
	//用户
	private String UserKey;
	
	public boolean isAccept() {
		return Accept;
	}
	public void setAccept(boolean accept) {
		this.Accept = accept;
	}
	public int getFunctionalRole() {
		return FunctionalRole;
	}
	public void setFunctionalRole(int functionalRole) {
		this.FunctionalRole = functionalRole;
	}
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
}
