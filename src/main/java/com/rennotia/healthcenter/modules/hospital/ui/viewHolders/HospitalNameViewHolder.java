/*
 * Binds one hospital row. It shows the name of the DetailedHospitalInfo set as its model and sends
 * a tap on the whole row to the HospitalItemViewer.
 */
package com.rennotia.healthcenter.modules.hospital.ui.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.hospital.ui.HospitalItemViewer;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;

public class HospitalNameViewHolder extends BaseViewHolder
{
	private TextView tv_hospital_name;

	private final HospitalItemViewer hospitalItemViewer;

	public HospitalNameViewHolder(View rootView, Activity activity, HospitalItemViewer hospitalItemViewer)
	{
		super(rootView, activity, null);
		this.hospitalItemViewer = hospitalItemViewer;
	}

	@Override
	protected void findViews(View rootView)
	{
		super.findViews(rootView);
		tv_hospital_name = (TextView) rootView.findViewById(R.id.tv_hospital_name);
	}

	@Override
	protected void setListeners()
	{
		super.setListeners();
		rootView.setOnClickListener(this);
	}

	@Override
	public void updateView(int position)
	{
		super.updateView(position);
		DetailedHospitalInfo hospital = getModel();
		updateName(hospital);
	}

	private void updateName(DetailedHospitalInfo hospital)
	{
		// A null model, such as one from an out-of-range adapter position, clears the text so a
		// reused row does not keep an old name.
		if (hospital == null)
		{
			tv_hospital_name.setText(null);
		}
		else
		{
			tv_hospital_name.setText(hospital.getName());
		}
	}

	@Override
	public DetailedHospitalInfo getModel()
	{
		// The cast holds as long as only DetailedHospitalInfo or null is set as the model, as the
		// list adapter does.
		return (DetailedHospitalInfo) super.getModel();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		default:
		{
			// The current model is passed as is, so the viewer may receive null.
			hospitalItemViewer.openHospital(getModel());
		}
		}
		super.onClick(view);
	}
}
