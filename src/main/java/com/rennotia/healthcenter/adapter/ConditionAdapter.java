/*
 * Lists common disease names in one row layout, giving each holder the activity and one shared
 * click listener; a null list shows no rows.
 */
package com.rennotia.healthcenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.ConditionViewHolder;
import com.rennotia.healthcenter.db.entity.CommonDiseaseNameEntity;

import java.util.List;

public class ConditionAdapter extends RecyclerView.Adapter<ConditionViewHolder> {

	private Activity activity;
	private List<CommonDiseaseNameEntity> items;
	private LayoutInflater inflater;
	private View.OnClickListener listener;

	public ConditionAdapter(Activity activity, List<CommonDiseaseNameEntity> items, View.OnClickListener listener) {
		this.activity = activity;
		this.items = items;
		// The inflater is made once from the activity and reused for every row.
		this.inflater = LayoutInflater.from(activity);
		this.listener = listener;
	}

	@Override
	public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ConditionViewHolder(inflater.inflate(R.layout.item_select_condition, parent, false), activity, listener);
	}

	@Override
	public void onBindViewHolder(ConditionViewHolder holder, int position) {
		holder.setModel(getItem(position));
		holder.updateView(position);
	}

	protected CommonDiseaseNameEntity getItem(int pos) {
		// Returns null for a null list or any index at or past the end.
		return items != null && items.size() > pos ? items.get(pos) : null;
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
