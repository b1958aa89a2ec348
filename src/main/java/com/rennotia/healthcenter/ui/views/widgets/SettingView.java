/*
 * Setting row built by inflating frame_setting into this RelativeLayout, with a name, a
 * description and a slot that holds one extra child view. XML attributes, read once in the
 * constructor, supply the extra layout, the name, the description and the description's
 * visibility. Subclasses use mInflater and v_extra to work with the extra slot.
 */
package com.rennotia.healthcenter.ui.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.controllers.ViewController;

public class SettingView extends RelativeLayout {

	private TextView tv_name;
	private TextView tv_desc;
	private RelativeLayout rl_extra;
	protected LayoutInflater mInflater;
	/**
	 * The extra child now in rl_extra, or null when the slot is empty.
	 */
	protected View v_extra;

	public SettingView(Context context) {
		this(context, null);
	}

	public SettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = LayoutInflater.from(context);

		// Passing this as parent with attachToRoot false gives the frame layout params from this
		// view; the frame is then attached by the explicit addView.
		View view = mInflater.inflate(
				com.rennotia.healthcenter.R.layout.frame_setting, this, false);

		addView(view);
		rl_extra = (RelativeLayout) view
				.findViewById(com.rennotia.healthcenter.R.id.rl_extra);
		tv_name = (TextView) view
				.findViewById(com.rennotia.healthcenter.R.id.tv_name);
		tv_desc = (TextView) view
				.findViewById(com.rennotia.healthcenter.R.id.tv_desc);
		// Styleable indexes 0 to 3 are the extra layout id, name, description and description
		// visibility, and visibility defaults to VISIBLE.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				com.rennotia.healthcenter.R.styleable.SettingView, 0, 0);

		try {
			setExtra(a.getResourceId(0, -1));
			setName(a.getString(1));
			setDesc(a.getString(2));
			ViewController.setVisibility(tv_desc,
					a.getInteger(3, View.VISIBLE));
		} finally {
			a.recycle();
		}

	}

	protected void setExtra(View view) {
		// Removing first leaves at most one extra child in rl_extra, and a null view just empties
		// the slot.
		rl_extra.removeAllViews();
		v_extra = view;
		if (view != null) {
			rl_extra.addView(view);
		}
	}

	protected void setExtra(int resourceId) {
		rl_extra.removeAllViews();
		if (resourceId < 0) {
			v_extra = null;
		} else {
			v_extra = mInflater.inflate(resourceId, rl_extra, false);
			rl_extra.addView(v_extra);
		}
	}

	public void setName(String value) {
		tv_name.setText(value);
	}

	public void setName(Spanned value) {
		tv_name.setText(value);
	}

	/**
	 * The int is a string resource id, which TextView resolves itself.
	 */
	public void setDesc(int value) {
		tv_desc.setText(value);
	}

	public void setDesc(CharSequence value) {
		tv_desc.setText(value);
	}

	public void setDesc(Spanned value) {
		tv_desc.setText(value);
	}
	
	public TextView getDescView() {
		return tv_desc;
	}
}
