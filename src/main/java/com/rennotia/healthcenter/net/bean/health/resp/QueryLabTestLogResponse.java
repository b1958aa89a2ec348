package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateLabTestLog;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of CreateOrUpdateLabTestLog entries.
 */
public class QueryLabTestLogResponse extends BaseResp<ArrayList<CreateOrUpdateLabTestLog>> {

	private static final long serialVersionUID = 2668030682363976677L;
}
