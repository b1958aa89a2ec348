package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;

/**
 * Typed response whose payload is one LoginInfoEx object.
 */
public class GenerateTrialAccountResponse extends BaseResp<LoginInfoEx> {

	private static final long serialVersionUID = 3516723173199664692L;
}
