package com.rennotia.healthcenter.net.bean.health.model;

/**
 * A report or tip of the support robot.
 */
public class ReportDoctorRobertTips extends BaseObject {

	private static final long serialVersionUID = -5973278905646790525L;

	private String Content;

	public String getContent() {
		return Content;
	}
}
