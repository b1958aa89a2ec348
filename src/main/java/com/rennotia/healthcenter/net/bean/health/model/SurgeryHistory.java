/*
 * Links a Surgery from the dictionary with the date the patient had it, kept as a string. Both
 * fields are plain getters and setters with no checks.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

/**
 * A surgery the patient had and when.
 */
public class SurgeryHistory extends BaseBean {

	private static final long serialVersionUID = -7466036424205689067L;

	private Surgery Surgery;
	private String SurgeryDate;

	public Surgery getSurgery() {
		return Surgery;
	}

	public void setSurgery(Surgery surgery) {
		Surgery = surgery;
	}

	public String getSurgeryDate() {
		return SurgeryDate;
	}

	public void setSurgeryDate(String surgeryDate) {
		SurgeryDate = surgeryDate;
	}
}
