package com.rennotia.healthcenter.net.manager;

import com.google.gson.Gson;
import com.rennotia.healthcenter.net.bean.BaseBean;

import java.util.List;

/**
 * Turns a server answer into the response bean of the request that asked for it.
 */
public class Parser {

	private static final String RESP_PACKAGE = "com.rennotia.healthcenter.net.bean.health.resp.";
	private static final String COMMON_RESPONSE = "CommonResponse";

	/**
	 * The bean is resp.&lt;request's class name&gt;Response (for a list of requests, the class of
	 * its first item), or resp.CommonResponse where the request has no response of its own.
	 * Returns null for an empty or unreadable answer.
	 */
	public static BaseBean dataParser(Object request, String json) {
		if (request == null || json == null || json.trim().isEmpty()) {
			return null;
		}
		Object named = request;
		if (request instanceof List) {
			List<?> list = (List<?>) request;
			if (list.isEmpty()) {
				return null;
			}
			named = list.get(0);
		}
		try {
			return new Gson().fromJson(json, responseClass(named.getClass().getSimpleName()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends BaseBean> responseClass(String requestName)
			throws ClassNotFoundException {
		try {
			return (Class<? extends BaseBean>) Class.forName(RESP_PACKAGE + requestName + "Response");
		} catch (ClassNotFoundException e) {
			return (Class<? extends BaseBean>) Class.forName(RESP_PACKAGE + COMMON_RESPONSE);
		}
	}
}
