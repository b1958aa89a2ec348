package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateMealLog;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of CreateOrUpdateMealLog entries.
 */
public class QueryMealLogResponse extends BaseResp<ArrayList<CreateOrUpdateMealLog>> {

	private static final long serialVersionUID = 5326916446747859367L;
}
