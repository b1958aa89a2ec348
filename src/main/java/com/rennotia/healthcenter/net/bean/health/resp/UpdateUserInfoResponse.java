package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;

/**
 * Typed response whose payload is the updated GbiUserInfo.
 */
public class UpdateUserInfoResponse extends BaseResp<GbiUserInfo> {

	private static final long serialVersionUID = -5814907404099792577L;
}
