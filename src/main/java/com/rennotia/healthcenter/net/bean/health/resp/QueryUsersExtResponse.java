package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;

import java.util.List;

/**
 * Typed response whose payload is a list of GbiUserInfo entries.
 */
public class QueryUsersExtResponse extends BaseResp<List<GbiUserInfo>> {

	private static final long serialVersionUID = -3379443766361623304L;
}
