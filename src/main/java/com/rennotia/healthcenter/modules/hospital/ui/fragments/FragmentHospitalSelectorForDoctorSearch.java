/*
 * Starts a doctor search by hospital: a picked hospital opens the department selector of the same
 * search flow, which in turn opens the doctor list.
 */
package com.rennotia.healthcenter.modules.hospital.ui.fragments;

import android.content.Intent;

import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.umeng.analytics.MobclickAgent;

public class FragmentHospitalSelectorForDoctorSearch extends FragmentHospitalSelector
{
	@Override
	public void openHospital(DetailedHospitalInfo detailedHospitalInfo)
	{
		// The event is logged before the null check, so a null pick still counts while opening
		// nothing.
		MobclickAgent.onEvent(activity, "hospital_hospital_item_select");
		if (detailedHospitalInfo != null)
		{
			String hospitalKey = detailedHospitalInfo.getKey();
			String hospitalName = detailedHospitalInfo.getName();
			Intent intent = DetailActivity.makeIntent(activity, FragmentHospitalDepartmentSelectorForDoctorSearch.class.getName(),
				FragmentHospitalDepartmentSelectorForDoctorSearch.makeArguments(hospitalKey, hospitalName));
			startActivityForResult(intent, 2048);
		}
	}
	
}
