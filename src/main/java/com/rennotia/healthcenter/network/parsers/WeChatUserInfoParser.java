/*
 * Copies WeChat profile fields (ids, nickname, sex, location, language, avatar URL) from a string
 * map into a caller-supplied WeChatUserInfo, which is returned.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.WeChatUserInfo;

import java.util.Map;

public class WeChatUserInfoParser{
	protected static final String OPEN_ID = "openid";
	protected static final String UNION_ID = "unionid";
	protected static final String NICK_NAME = "nickname";
	protected static final String SEX = "sex";
	protected static final String PROVINCE = "province";
	protected static final String CITY = "city";
	protected static final String COUNTRY = "country";
	protected static final String HEAD_IMG_URL = "headimgurl";
	protected static final String LANGUAGE = "language";
	/**
	 * Both arguments must be non-null. A missing key leaves its field null, and sex is stored as
	 * the raw string with no numeric conversion.
	 */
	public static  WeChatUserInfo parseWeChatUserInfo(WeChatUserInfo info,Map<String, String> resultMap){
		info.setUnionid(resultMap.get(UNION_ID));
		info.setCountry(resultMap.get(COUNTRY));
		info.setNickname(resultMap.get(NICK_NAME));
		info.setCity(resultMap.get(CITY));
		info.setProvince(resultMap.get(PROVINCE));
		info.setLanguage(resultMap.get(LANGUAGE));
		info.setHeadimgurl(resultMap.get(HEAD_IMG_URL));
		info.setSex(resultMap.get(SEX));
		info.setOpenid(resultMap.get(OPEN_ID));
		return info;
	}
}
