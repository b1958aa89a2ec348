package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;

/**
 * Typed response whose payload is a single String value.
 */
public class ResponseUserConnectionRequestResponse extends BaseResp<String> {

	private static final long serialVersionUID = -5225412918917539040L;
}
