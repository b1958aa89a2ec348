package com.rennotia.healthcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the names of the lab test panels that match the search; empty until setDataList.
 */
public class LabTestListViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mNames = new ArrayList<String>();

	public LabTestListViewAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Shows the given names in place of the old ones.
	 */
	public void setDataList(ArrayList<String> names) {
		mNames = names;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNames.size();
	}

	@Override
	public String getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mNames.get(position));
		return convertView;
	}
}
