/*
 * Reuses the text setting view's handling with its own layout, since the parent constructor asks
 * getExtraLayoutId() for the layout it passes to setExtra.
 */
package com.rennotia.healthcenter.ui.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.rennotia.healthcenter.R;

public class EditTextSettingView extends TextViewSettingView {

	@Override
	protected int getExtraLayoutId() {
		return R.layout.edittext_setting;
	}
	
	public EditTextSettingView(Context context) {
		this(context, null);
	}

	public EditTextSettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EditTextSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
