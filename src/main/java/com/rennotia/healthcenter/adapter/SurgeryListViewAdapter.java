/*
 * Shows each surgery as a row with its CN or EN name, chosen by the app's language index, and
 * shows the pick image on the first row only. Rows are recycled through a ViewHolder kept in the
 * row's tag, so the two child views are looked up only when a row is first inflated.
 */
package com.rennotia.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.SurgeryEntity;
import com.rennotia.healthcenter.util.Utils;

import java.util.ArrayList;

public class SurgeryListViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Must not be null, since getCount and getView use it directly.
	 */
	private ArrayList<SurgeryEntity> surgeryEntities;

	public SurgeryListViewAdapter(Context context,
			ArrayList<SurgeryEntity> surgeryEntities) {
		this.mContext = context;
		this.surgeryEntities = surgeryEntities;
	}

	@Override
	public int getCount() {
		return surgeryEntities.size();

	}

	@Override
	public Object getItem(int position) {
		return surgeryEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		SurgeryEntity surgery;
		// Only a newly inflated row gets a fresh holder; a recycled row carries its holder in its
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_surgery_history,
					null);
			viewHolder.surgeryName = (TextView) convertView
					.findViewById(R.id.surgery_history_label);

			viewHolder.pickImg = (ImageView) convertView
					.findViewById(R.id.surgery_history_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		surgery = surgeryEntities.get(position);
		// Index 1 selects getNameCN; any other index gives getNameEN.
		if (Utils.getLocalLanguageIndex() == 1) {
			viewHolder.surgeryName.setText(surgery.getNameCN());
		} else {
			viewHolder.surgeryName.setText(surgery.getNameEN());
		}
		
		// Visibility is set in both branches because a recycled row may still show the image it
		// had at position 0.
		if(position==0){
			viewHolder.pickImg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.pickImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView surgeryName;
		private ImageView pickImg;
	}
}
