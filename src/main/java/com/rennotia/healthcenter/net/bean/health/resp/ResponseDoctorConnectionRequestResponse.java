package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;

/**
 * Typed response whose payload is a single String value.
 */
public class ResponseDoctorConnectionRequestResponse extends BaseResp<String> {

	private static final long serialVersionUID = -4624032049778536635L;
}
