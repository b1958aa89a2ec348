package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.UserSummary;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of UserSummary entries.
 */
public class GetMyPendingUserConnectionRequestsResponse extends BaseResp<ArrayList<UserSummary>> {

	private static final long serialVersionUID = 8382098646157929331L;
}
