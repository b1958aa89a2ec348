package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.BloodSugarLogEx;

/**
 * Typed response whose payload is one BloodSugarLogEx object.
 */
public class QueryBloodSugarLogExResponse extends BaseResp<BloodSugarLogEx> {

	private static final long serialVersionUID = 807245392750664142L;
}
