/*
 * List adapter for editing drug plans. Each row shows a drug reminder's name, how many times per
 * day it is taken and its dose with unit, and row views are reused through a tagged ViewHolder.
 * Binding a row also writes back into the reminder object.
 */
package com.rennotia.healthcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.model.DrugRemind;

import java.util.ArrayList;

/**
 * 编辑用药计划列表适配器
 */
public class DrugPlanListViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DrugRemind> drugReminds;

	public DrugPlanListViewAdapter(Context mContext,
			ArrayList<DrugRemind> drugReminds) {
		super();
		this.mContext = mContext;
		this.drugReminds = drugReminds;
	}

	@Override
	public int getCount() {
		return drugReminds.size();
	}

	@Override
	public Object getItem(int position) {
		return drugReminds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_drug_plan, null);
			holder.drugName = (TextView) convertView
					.findViewById(R.id.drug_name);
			holder.drugTimesPerDay = (TextView) convertView
					.findViewById(R.id.drug_times_per_day);
			holder.drugQuantityPerUnit = (TextView) convertView
					.findViewById(R.id.drug_quantity_per_unit);
			holder.rightImg = (ImageView) convertView.findViewById(R.id.right_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DrugRemind drugRemind = drugReminds.get(position);

		holder.drugName.setText(drugRemind.getDrugName());// 药名
		// The daily count is the number of reference stamps in the reminder's dose-time pin; for
		// example, three stamps show "3次/天".
		holder.drugTimesPerDay.setText(drugRemind.getDoseTimePin()
				.getReferenceStamps().size()
				+ "次/天");// 用药次数
		holder.drugQuantityPerUnit
				.setText(drugRemind.getDoseStrengthWithUnit());// 剂量
		// Each bind overwrites the reminder's unit with a semicolon followed by its dose-with-unit
		// text, so the model changes whenever the row is drawn.
		drugRemind.setUnit(";"+drugRemind.getDoseStrengthWithUnit());

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		private TextView drugName, drugTimesPerDay, drugQuantityPerUnit;
		private ImageView rightImg;
	}

}
