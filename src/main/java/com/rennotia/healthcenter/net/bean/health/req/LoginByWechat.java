/*
 * Adds the three WeChat values, AccessToken, OpenID and UnionID, to the fields inherited from
 * Login; each is stored as given and sent as text, with no checks here.
 */
package com.rennotia.healthcenter.net.bean.health.req;

/**
 * Login with a WeChat authorisation.
 */
public class LoginByWechat extends Login {

	private static final long serialVersionUID = -3886633566064428532L;

	private String AccessToken;
	private String OpenID;
	private String UnionID;

	public String getAccessToken() {
		return AccessToken;
	}

	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}

	public String getOpenID() {
		return OpenID;
	}

	public void setOpenID(String openID) {
		OpenID = openID;
	}

	public String getUnionID() {
		return UnionID;
	}

	public void setUnionID(String unionID) {
		UnionID = unionID;
	}
}
