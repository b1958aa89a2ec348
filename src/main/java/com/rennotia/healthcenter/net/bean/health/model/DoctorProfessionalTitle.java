/*
 * A doctor's professional title in one culture, as a dictionary entry.
 */
package com.rennotia.healthcenter.net.bean.health.model;

/**
 * A professional title a doctor can hold, in one culture.
 */
public class DoctorProfessionalTitle extends BaseObject {

	private static final long serialVersionUID = -2104824941950512544L;

	/**
	 * A numeric ID carried alongside the String Key inherited from BaseObject; both go into the
	 * JSON.
	 */
	private int ID = 0;
	private String Job;
	private String JobTitle;
	private String CultureCode;

	public void setID(int iD) {
		ID = iD;
	}

	public void setJob(String job) {
		Job = job;
	}

	public void setJobTitle(String jobTitle) {
		JobTitle = jobTitle;
	}

	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}
}
