package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;

/**
 * Typed response whose payload is a single String value.
 */
public class CreateLogReminderResponse extends BaseResp<String> {

	private static final long serialVersionUID = 8178487946830493815L;
}
