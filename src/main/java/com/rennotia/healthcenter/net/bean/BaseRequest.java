package com.rennotia.healthcenter.net.bean;

import com.rennotia.healthcenter.net.SessionInfo;

/**
 * The envelope every HealthService call posts: the detail of the request beside the caller's
 * session. Null members are left out of the JSON.
 */
public class BaseRequest<T> extends BaseBean {

	private static final long serialVersionUID = 2981472153498376014L;

	private String Agent;
	private String Source;
	private T RequestDetail;
	private SessionInfo SessionInfo;

	public BaseRequest(String agent, String source, T requestDetail, SessionInfo sessionInfo) {
		Agent = agent;
		Source = source;
		RequestDetail = requestDetail;
		SessionInfo = sessionInfo;
	}
}
