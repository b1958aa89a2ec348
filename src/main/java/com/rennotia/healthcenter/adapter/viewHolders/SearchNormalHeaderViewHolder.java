/*
 * Shows the title above one normal-search section, choosing the text from the type the adapter
 * sets: 0 related doctors, 1 hospitals, 2 pharmacies.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;

public class SearchNormalHeaderViewHolder extends BaseViewHolder {
	
    private TextView tv_header;
    private int header_type;
	public SearchNormalHeaderViewHolder(View v, Activity activity) {
		super(v, activity);
	}
	
	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		tv_header = (TextView)rootView.findViewById(R.id.tv_header);
	}
	
	public void setHeader_type(int header_type){
		this.header_type = header_type;
	}
	
	public int getHeader_type(){
		return this.header_type;
	}
	/**
	 * Registers no click listener of its own, so the header does not react to taps.
	 */
	@Override
	protected void setListeners() {
		super.setListeners();
	}

	@Override
	public void updateView(int position) {
		super.updateView(position);
		// Any other type leaves the previous title text in place.
		switch (getHeader_type()) {
		case 0:
			tv_header.setText(res.getString(R.string.related_doctor));
			break;
		case 1:
			tv_header.setText(res.getString(R.string.related_hospital));
			break;
		case 2:
			tv_header.setText(res.getString(R.string.related_pharma));
			break;
		}
	}
}
