package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;

/**
 * Typed response whose payload is the invited user when already registered, else null.
 */
public class InviteUserByCellphoneResponse extends BaseResp<GbiUserInfo> {

	private static final long serialVersionUID = 3775479192418272757L;
}
