package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;

/**
 * Typed response whose payload is a single String value.
 */
public class UpdateUserConnectionResponse extends BaseResp<String> {

	private static final long serialVersionUID = 4901769371750354077L;
}
