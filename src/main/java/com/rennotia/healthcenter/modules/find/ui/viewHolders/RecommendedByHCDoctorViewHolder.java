/*
 * Shows a doctor in the HC recommended list and records that a tap came from that list.
 */
package com.rennotia.healthcenter.modules.find.ui.viewHolders;

import android.app.Activity;
import android.view.View;

import com.rennotia.healthcenter.modules.doctor.ui.DoctorItemViewer;
import com.umeng.analytics.MobclickAgent;

public class RecommendedByHCDoctorViewHolder extends RecommendedDoctorViewHolder
{

	public RecommendedByHCDoctorViewHolder(View rootView, Activity activity, DoctorItemViewer doctorItemViewer)
	{
		super(rootView, activity, doctorItemViewer, null, null);
	}

	@Override
	public void onClick(View view)
	{
		// The switch has only a default branch, so any click logs the event first and then goes on
		// to the parent's handling.
		switch (view.getId())
		{
		default:
		{
			MobclickAgent.onEvent(activity, "find_page_select_doctor_directly_in_hc_recommended");
		}
		}
		super.onClick(view);
	}
}
