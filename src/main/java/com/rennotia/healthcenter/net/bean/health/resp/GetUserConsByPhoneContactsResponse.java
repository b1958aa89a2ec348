package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.MobileContactUsers;

/**
 * Typed response whose payload is one MobileContactUsers object.
 */
public class GetUserConsByPhoneContactsResponse extends BaseResp<MobileContactUsers> {

	private static final long serialVersionUID = -1497373166783613018L;
}
