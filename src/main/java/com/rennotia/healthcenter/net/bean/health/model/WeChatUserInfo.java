/*
 * Holds a WeChat user's profile under WeChat's own field names: openid, unionid, nickname, sex,
 * province, city, country, head image URL and language. Only the nickname, sex and head image URL
 * can be read back here; the rest can only be set.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * A WeChat user's profile, under WeChat's own names.
 */
public class WeChatUserInfo extends BaseBean {

	private static final long serialVersionUID = -5756275119669648031L;

	private String openid;
	private String unionid;
	private String nickname;
	/**
	 * The sex is a string here, while UserProfile.Gender is an int, so copying one into the other
	 * needs a parse.
	 */
	private String sex;
	private String province;
	private String city;
	private String country;
	private String headimgurl;
	private String language;

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
