/*
 * Backs a list with the caller's strength list, held by reference rather than copied. Each row
 * shows the strength's value and shows or hides pick_img from its getIsShowImg flag. The caller
 * marks a choice by setting those flags and refreshing the list.
 */
package com.rennotia.healthcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.NovartisDoseStrength;

import java.util.ArrayList;

/**
 * Lists the dose strengths of a drug; the chosen one shows the check mark (pick_img).
 */
public class DoseMeasureListViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<NovartisDoseStrength> mStrengths;

	public DoseMeasureListViewAdapter(Context context, ArrayList<NovartisDoseStrength> strengths) {
		this.mContext = context;
		this.mStrengths = strengths;
	}

	@Override
	public int getCount() {
		return mStrengths.size();
	}

	@Override
	public Object getItem(int position) {
		return mStrengths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so the mark's visibility is set both ways on every call; otherwise a
		// reused row would keep an old mark.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dose_measure_list_item, parent, false);
		}
		NovartisDoseStrength strength = mStrengths.get(position);
		((TextView) convertView.findViewById(R.id.tvValue)).setText(strength.getValue());
		convertView.findViewById(R.id.pick_img).setVisibility(strength.getIsShowImg() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
