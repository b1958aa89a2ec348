/*
 * Ends the hospital-and-department doctor search: a picked department opens the doctor list for
 * that hospital and department in DetailActivity.
 */
package com.rennotia.healthcenter.modules.hospital.ui.fragments;

import android.content.Intent;

import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.modules.find.ui.fragments.FragmentFindDoctorByHospitalDepartment;
import com.rennotia.healthcenter.net.bean.health.model.HospitalDepartment;
import com.umeng.analytics.MobclickAgent;

public class FragmentHospitalDepartmentSelectorForDoctorSearch extends FragmentHospitalDepartmentSelector
{

	@Override
	public void openHospitalDepartment(HospitalDepartment hospitalDepartment)
	{
		// The event is logged even for a null department, which then opens nothing.
		MobclickAgent.onEvent(activity, "hospital_department_item_select");
		if (hospitalDepartment != null)
		{
			Intent intent = DetailActivity
				.makeIntent(
					activity,
					FragmentFindDoctorByHospitalDepartment.class.getName(),
					FragmentFindDoctorByHospitalDepartment.makeArguments(hospitalKey, hospitalName, hospitalDepartment.getDepartmentKey(),
						hospitalDepartment.getDepartmentName(), null));
			startActivityForResult(intent, 2048);
		}
	}

}
