/*
 * Types a BaseResp whose payload is a plain string.
 */
package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;

public class CreateOrUpdateUserAcceptSearchResponse extends BaseResp<String> {
	 
}
