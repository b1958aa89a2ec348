/*
 * Shows a doctor in the disease-based recommended list and records that a tap came from that list.
 */
package com.rennotia.healthcenter.modules.find.ui.viewHolders;

import android.app.Activity;
import android.view.View;

import com.rennotia.healthcenter.modules.doctor.ui.DoctorItemViewer;
import com.umeng.analytics.MobclickAgent;

public class RecommendedByDiseaseDoctorViewHolder extends RecommendedDoctorViewHolder
{

	public RecommendedByDiseaseDoctorViewHolder(View rootView, Activity activity, DoctorItemViewer doctorItemViewer)
	{
		super(rootView, activity, doctorItemViewer, null, null);
	}

	@Override
	public void onClick(View view)
	{
		// Every view id reaches the default branch, so each click logs the analytics event before
		// the parent's click handling runs.
		switch (view.getId())
		{
		default:
		{
			MobclickAgent.onEvent(activity, "find_page_select_doctor_directly_in_disease_recommended");
		}
		}
		super.onClick(view);
	}
}
