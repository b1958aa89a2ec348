/*
 * Carries only the key of one report; ReportKey stays null until setReportKey is called, and
 * nothing checks it.
 */
package com.rennotia.healthcenter.net.bean.health.req;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Fetches a report by its key.
 */
public class GetReportDetail extends BaseBean {

	private static final long serialVersionUID = 5482864479294113307L;

	private String ReportKey;

	public String getReportKey() {
		return ReportKey;
	}

	public void setReportKey(String reportKey) {
		ReportKey = reportKey;
	}
}
