package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateDrugRemind;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of CreateOrUpdateDrugRemind entries.
 */
public class QueryDrugRemindResponse extends BaseResp<ArrayList<CreateOrUpdateDrugRemind>> {

	private static final long serialVersionUID = -3765648096750146217L;
}
