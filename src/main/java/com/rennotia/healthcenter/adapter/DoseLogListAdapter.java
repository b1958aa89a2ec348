/*
 * RecyclerView adapter for one group of dose-log entries. The constructor picks the group at idx
 * from the given list and copies its items, and each bind hands one entry to a
 * DoseLogListViewHolder, which draws itself.
 */
package com.rennotia.healthcenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.DoseLogListViewHolder;
import com.rennotia.healthcenter.model.patientLogs.DoseLogListDataItem;

import java.util.ArrayList;
import java.util.List;

public class DoseLogListAdapter extends RecyclerView.Adapter<DoseLogListViewHolder>{
	private LayoutInflater inflater;
	private List<DoseLogListDataItem.Item> items;
	private Activity activity;

	public DoseLogListAdapter(Activity ctx, List<DoseLogListDataItem> mListData, int idx) {
		this.activity = ctx;
		this.inflater = LayoutInflater.from(ctx);
		refreshItemsList(mListData, idx);
	}

	/**
	 * Copies into a new list, so later changes to the group's own item list do not change what the
	 * adapter reports. A null group yields an empty list.
	 */
	private void refreshItemsList(List<DoseLogListDataItem> mListData, int idx) {
		DoseLogListDataItem item = mListData.get(idx);
		if (item == null) {
			items = new ArrayList<>();
		} else {
			items = new ArrayList<>(item.item);
		}
	}

	@Override
	public DoseLogListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DoseLogListViewHolder(inflater.inflate(R.layout.log_detail_vp_list_item_new, parent, false), activity);
	}
	
	@Override
	public void onBindViewHolder(DoseLogListViewHolder holder, int position) {
		holder.setModel(getItem(position));
		holder.updateView(position);
	}

	/**
	 * Returns null past the end instead of throwing.
	 */
	protected DoseLogListDataItem.Item getItem(int position) {
		return items != null && items.size() > position ? items.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

}
