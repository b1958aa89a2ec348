package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateBloodPressureLog;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of CreateOrUpdateBloodPressureLog entries.
 */
public class QueryBloodPressureLogResponse extends BaseResp<ArrayList<CreateOrUpdateBloodPressureLog>> {

	private static final long serialVersionUID = 1516831102060705213L;
}
