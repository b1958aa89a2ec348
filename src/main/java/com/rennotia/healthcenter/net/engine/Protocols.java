/*
 * Builds service URLs from a release base address that a system property can override.
 */
package com.rennotia.healthcenter.net.engine;

public class Protocols {
	public static final String AuthorityService = "AuthorityService";
	public static final String HealthService = "HealthService";
	public static final String HuanxinUrl = System.getProperty("healthcenter.huanxinUrl", "http://203.0.113.10:8088");
	private static String BaseUrlRelease;
	private static String BaseUrlDebug;
	
	private static final String BaseService = "/Service.ashx?";

	static
	{
		BaseUrlRelease = System.getProperty("healthcenter.baseUrl", "https://prod.service.example");
		BaseUrlDebug = "https://test.service.example";
	}
	/**
	 * Static initializers run in text order, so this must stay below the static block or it would
	 * capture null.
	 */
	public static final String BaseUrl = getBaseUrl();
	public static String getUrl(String service, String method)
	{
		// For example, getUrl(HealthService, Login) gives the base followed by
		// /Service.ashx?service=HealthService&method=Login.
		return String.format("%s%sservice=%s&method=%s", getBaseUrl(), BaseService, service, method);
	}

	public static String getBaseUrl()
	{
		return  BaseUrlRelease;
	}
}
