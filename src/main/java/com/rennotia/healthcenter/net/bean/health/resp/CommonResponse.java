package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;

/**
 * The answer to a request that has no response of its own: success, exception info
 * and a text payload.
 */
public class CommonResponse extends BaseResp<String> {

	private static final long serialVersionUID = 6278314744523580143L;
}
