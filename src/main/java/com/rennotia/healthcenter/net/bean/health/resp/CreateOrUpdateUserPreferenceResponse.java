package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;

/**
 * Typed response whose payload is a single String value.
 */
public class CreateOrUpdateUserPreferenceResponse extends BaseResp<String> {

	private static final long serialVersionUID = -7135090535216748403L;
}
