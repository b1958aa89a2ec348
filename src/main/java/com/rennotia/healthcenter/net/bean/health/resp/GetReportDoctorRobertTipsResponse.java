package com.rennotia.healthcenter.net.bean.health.resp;

import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.ReportDoctorRobertTips;

import java.util.ArrayList;

/**
 * Typed response whose payload is a list of ReportDoctorRobertTips entries.
 */
public class GetReportDoctorRobertTipsResponse extends BaseResp<ArrayList<ReportDoctorRobertTips>> {

	private static final long serialVersionUID = 6796619034484074658L;
}
