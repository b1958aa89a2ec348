/*
 * Narrows the base holder's model to DetailedHospitalInfo for hospital rows and keeps both base
 * constructors.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.view.View;

import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;

public class BaseHospitalViewHolder extends BaseViewHolder
{

	public BaseHospitalViewHolder(View itemView, Activity context, View.OnClickListener clickListener)
	{
		super(itemView, context, clickListener);
	}

	public BaseHospitalViewHolder(View itemView, Activity context)
	{
		super(itemView, context);
	}

	@Override
	public DetailedHospitalInfo getModel()
	{
		// The cast throws ClassCastException if a non-null model of another type was set; null
		// passes through.
		return (DetailedHospitalInfo) super.getModel();
	}
}
