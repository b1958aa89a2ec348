package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.CommonDiseaseName;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of CommonDiseaseName entries.
 */
public class QueryCommonDiseaseNameResponse extends BaseResp<ArrayList<CommonDiseaseName>> {

	private static final long serialVersionUID = -7135090535216748403L;
}
