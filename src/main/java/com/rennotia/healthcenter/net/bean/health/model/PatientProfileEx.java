/*
 * Bundles a PatientProfile with a GbiUserInfo in one bean; both start as null, and the accessors
 * pass the references through unchanged.
 */
package com.rennotia.healthcenter.net.bean.health.model;

import com.rennotia.healthcenter.net.bean.BaseBean;

public class PatientProfileEx extends BaseBean
{
	private PatientProfile PatientProfile;
	private GbiUserInfo UserInfo;

	public GbiUserInfo getUserInfo()
	{
		return UserInfo;
	}

	public void setUserInfo(GbiUserInfo userInfo)
	{
		UserInfo = userInfo;
	}

	public PatientProfile getPatientProfile()
	{
		return PatientProfile;
	}

	public void setPatientProfile(PatientProfile patientProfile)
	{
		PatientProfile = patientProfile;
	}
}
