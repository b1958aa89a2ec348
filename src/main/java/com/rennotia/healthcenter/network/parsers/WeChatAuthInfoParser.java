/*
 * Copies WeChat OAuth token fields from a string map into a caller-supplied WeChatAuthInfo and
 * returns that same object.
 */
package com.rennotia.healthcenter.network.parsers;

import com.rennotia.healthcenter.net.bean.health.model.WeChatAuthInfo;

import java.util.Map;

public class WeChatAuthInfoParser{
	protected static final String ACCESS_TOKEN = "access_token";
	protected static final String EXPIRES_IN = "expires_in";
	protected static final String OPEN_ID = "openid";
	protected static final String REFRESH_TOKEN = "refresh_token";
	protected static final String SCOPE = "scope";
	protected static final String UNION_ID = "unionid";
	/**
	 * Both arguments must be non-null. Keys absent from the map set null fields because Map.get
	 * returns null, and expires_in stays a string.
	 */
	public static WeChatAuthInfo parseWeChatAuthInfo(WeChatAuthInfo info,Map<String, String> resultMap) {
		info.setUnionid(resultMap.get(UNION_ID));
		info.setScope(resultMap.get(SCOPE));
		info.setExpires_in(resultMap.get(EXPIRES_IN));
		info.setOpenid(resultMap.get(OPEN_ID));
		info.setRefresh_token(resultMap.get(REFRESH_TOKEN));
		info.setAccess_token(resultMap.get(ACCESS_TOKEN));	
		return info;
	}
}
