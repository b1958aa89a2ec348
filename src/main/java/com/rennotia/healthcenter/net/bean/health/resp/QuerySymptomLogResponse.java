package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateSymptomLog;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of CreateOrUpdateSymptomLog entries.
 */
public class QuerySymptomLogResponse extends BaseResp<ArrayList<CreateOrUpdateSymptomLog>> {

	private static final long serialVersionUID = 3230521733726962236L;
}
