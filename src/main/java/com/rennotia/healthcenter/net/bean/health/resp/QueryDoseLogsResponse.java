package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateDoseLogs;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of CreateOrUpdateDoseLogs entries.
 */
public class QueryDoseLogsResponse extends BaseResp<ArrayList<CreateOrUpdateDoseLogs>> {

	private static final long serialVersionUID = 4915705613904916461L;
}
