/*
 * Shows the full list of disease-based recommended doctors opened from the find screen, and logs
 * an analytics event before each doctor profile is opened through the base list.
 */
package com.rennotia.healthcenter.modules.find.ui.fragments;

import com.rennotia.healthcenter.modules.doctor.ui.fragments.FragmentDoctorList;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.umeng.analytics.MobclickAgent;

public class FragmentRecommendedByDiseaseDoctorList extends FragmentDoctorList
{
	
	 @Override
     public void openDoctorProfile(DoctorProfile doctorProfile) {
		 
		 MobclickAgent.onEvent(activity, "disease_recommended_doctor_item_select");
		 
		 super.openDoctorProfile(doctorProfile);
	 }

}
