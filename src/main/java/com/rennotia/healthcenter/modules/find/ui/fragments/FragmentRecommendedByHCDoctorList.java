/*
 * Shows the full list of recommended doctors from the find screen's first row, and logs an
 * analytics event before each profile is opened by the base list.
 */
package com.rennotia.healthcenter.modules.find.ui.fragments;

import com.rennotia.healthcenter.modules.doctor.ui.fragments.FragmentDoctorList;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.umeng.analytics.MobclickAgent;

public class FragmentRecommendedByHCDoctorList extends FragmentDoctorList
{
	 @Override
     public void openDoctorProfile(DoctorProfile doctorProfile) {
		 
		 MobclickAgent.onEvent(activity, "hc_recommended_doctor_item_select");
		 
		 super.openDoctorProfile(doctorProfile);
	 }	
}
