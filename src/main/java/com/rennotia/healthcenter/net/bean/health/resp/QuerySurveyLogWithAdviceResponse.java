package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateSurveyLogWithAdvice;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of CreateOrUpdateSurveyLogWithAdvice entries.
 */
public class QuerySurveyLogWithAdviceResponse extends BaseResp<ArrayList<CreateOrUpdateSurveyLogWithAdvice>> {

	private static final long serialVersionUID = -5533428847028281565L;
}
