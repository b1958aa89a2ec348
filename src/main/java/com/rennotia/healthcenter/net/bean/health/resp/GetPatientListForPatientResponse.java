package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of UserIconInfo entries.
 */
public class GetPatientListForPatientResponse extends BaseResp<ArrayList<UserIconInfo>> {

	private static final long serialVersionUID = 5083978340113225226L;
}
