package com.rennotia.healthcenter.db.entity;

import com.rennotia.healthcenter.db.model.entity.BaseEntity;

/**
 * A tip sent to the user by the doctors' robot (table RobotTips).
 */
public class ReportDoctorRobertTipsEntity extends BaseEntity {

	private static final long serialVersionUID = 3769665419501993239L;

	private String TargetUserKey = "";

	private String Content = "";

	public String getContent() {
		return Content;
	}
}
