package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.Surgery;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of Surgery entries.
 */
public class GetSurgeryResponse extends BaseResp<ArrayList<Surgery>> {

	private static final long serialVersionUID = 8178487946830493815L;
}
