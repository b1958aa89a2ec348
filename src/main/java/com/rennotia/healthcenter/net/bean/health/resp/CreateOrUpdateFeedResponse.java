package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;

/**
 * Typed response whose payload is a single String value.
 */
public class CreateOrUpdateFeedResponse extends BaseResp<String> {

	private static final long serialVersionUID = 4174812518980395021L;
}
