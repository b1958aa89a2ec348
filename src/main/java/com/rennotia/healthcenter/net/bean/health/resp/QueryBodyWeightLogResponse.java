package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateBodyWeightLog;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of CreateOrUpdateBodyWeightLog entries.
 */
public class QueryBodyWeightLogResponse extends BaseResp<ArrayList<CreateOrUpdateBodyWeightLog>> {

	private static final long serialVersionUID = 8575920216278991473L;
}
