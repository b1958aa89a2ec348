/*
 * Holds the answer to WeChat's OAuth token call under its own snake_case names: access token,
 * expiry, refresh token, openid, scope and unionid. Only the access token, openid and unionid can
 * be read back; the others can only be set.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * The answer of WeChat's OAuth token call, under WeChat's own names.
 */
public class WeChatAuthInfo extends BaseBean {

	private static final long serialVersionUID = -8570082132213766749L;

	private String access_token;
	/**
	 * The expiry is kept as a string, so any time arithmetic needs it parsed into a number first.
	 */
	private String expires_in;
	private String refresh_token;
	private String openid;
	private String scope;
	private String unionid;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
}
