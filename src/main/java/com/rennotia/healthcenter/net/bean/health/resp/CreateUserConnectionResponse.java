package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;

/**
 * Typed response whose payload is a single String value.
 */
public class CreateUserConnectionResponse extends BaseResp<String> {

	private static final long serialVersionUID = 6796619034484074658L;
}
