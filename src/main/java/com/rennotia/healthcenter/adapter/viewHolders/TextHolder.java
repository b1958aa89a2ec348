/*
 * Shows the String model bound by the adapter in the row's tv_contactstext view; getModel casts
 * it, so any other model type throws ClassCastException.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;

/**
 * 联系人列表 common contactlist
 */
public class TextHolder extends BaseViewHolder {
	public TextView tv_contactstext;

	public TextHolder(View v, Activity activity) {
		super(v, activity);
	}

	@Override
	public String getModel() {
		return (String) super.getModel();
	}

	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		tv_contactstext=(TextView)rootView.findViewById(R.id.tv_contactstext);
	}

	@Override
	public void updateView(int position) {
		super.updateView(position);
		tv_contactstext.setText(getModel());
	}

}
