package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateFeverLog;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of CreateOrUpdateFeverLog entries.
 */
public class QueryFeverLogResponse extends BaseResp<ArrayList<CreateOrUpdateFeverLog>> {

	private static final long serialVersionUID = 3874061880293982689L;
}
