/*
 * Login request that sends a user key and a refresh token on top of the shared Login fields. Both
 * start as empty strings.
 */
package com.rennotia.healthcenter.net.bean.health.req;

public class LoginByRefreshToken extends Login {


	private static final long serialVersionUID = -4159114980514292837L;
	private String UserKey = "";
	/*
	  PropertyName="RefreshToken"
	PropertyType="String"
	NickName="刷新令牌"
	Description=""
	 */
	private String RefreshToken = "";
	
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
	/**
	 * A static method that returns the class's serialVersionUID constant and needs no instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	

	public String getRefreshToken() {
		return RefreshToken;
	}
	public void setRefreshToken(String refreshToken) {
		RefreshToken = refreshToken;
	}
}
