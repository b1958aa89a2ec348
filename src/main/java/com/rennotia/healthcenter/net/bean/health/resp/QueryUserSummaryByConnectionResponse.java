package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.UserSummary;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of UserSummary entries.
 */
public class QueryUserSummaryByConnectionResponse extends BaseResp<ArrayList<UserSummary>> {

	private static final long serialVersionUID = 4717504199111745942L;
}
