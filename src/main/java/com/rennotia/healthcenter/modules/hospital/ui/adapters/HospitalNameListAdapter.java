/*
 * Feeds hospital names into a RecyclerView. It inflates one row per visible item, hands each row's
 * holder the DetailedHospitalInfo at its position, and lets the holder draw it and forward clicks
 * to the HospitalItemViewer.
 */
package com.rennotia.healthcenter.modules.hospital.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.hospital.ui.HospitalItemViewer;
import com.rennotia.healthcenter.modules.hospital.ui.viewHolders.HospitalNameViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;

import java.util.List;

public class HospitalNameListAdapter extends RecyclerView.Adapter<HospitalNameViewHolder>
{
	private final Activity activity;
	private final LayoutInflater layoutInflater;
	/**
	 * Keeps the caller's list itself, so changes to it show only after the adapter is notified; a
	 * null list is treated as empty.
	 */
	private final List<DetailedHospitalInfo> items;
	private final HospitalItemViewer hospitalItemViewer;

	public HospitalNameListAdapter(Activity activity, List<DetailedHospitalInfo> items, HospitalItemViewer hospitalItemViewer)
	{
		this.activity = activity;
		this.layoutInflater = activity.getLayoutInflater();
		this.items = items;
		this.hospitalItemViewer = hospitalItemViewer;
	}

	@Override
	public HospitalNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Passing parent with attachToRoot false applies the row layout's parameters while leaving
		// attachment to RecyclerView.
		View rootView = layoutInflater.inflate(R.layout.item_hospital_name_list, parent, false);
		HospitalNameViewHolder hospitalViewHolder = new HospitalNameViewHolder(rootView, activity, hospitalItemViewer);
		return hospitalViewHolder;
	}

	@Override
	public void onBindViewHolder(HospitalNameViewHolder holder, int position)
	{
		// The model must be set before updateView, which reads it back through getModel.
		holder.setModel(getItem(position));
		holder.updateView(position);
	}

	@Override
	public int getItemCount()
	{
		return items != null ? items.size() : 0;
	}

	public DetailedHospitalInfo getItem(int position)
	{
		return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
	}

}
