package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * Base of the requests for the support robot's reports and tips.
 */
public class ReportDoctorRobertTipsCriteria extends BaseBean {

	private static final long serialVersionUID = 2778405420747176729L;
}
