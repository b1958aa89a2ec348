/*
 * Uses a setting row's extra child as a TextView for reading, writing and watching its text. The
 * constructor passes getExtraLayoutId() to setExtra, so a subclass picks its layout by overriding
 * that method; the override runs before subclass fields are set, so it must return a constant.
 * Each accessor checks v_extra's type, doing nothing or returning null when it is not a TextView.
 */
package com.rennotia.healthcenter.ui.views.widgets;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rennotia.healthcenter.R;

public class TextViewSettingView extends SettingView {

	protected int getExtraLayoutId() {
		return R.layout.textview_setting;
	}

	public TextViewSettingView(Context context) {
		this(context, null);
	}

	public TextViewSettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextViewSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setExtra(getExtraLayoutId());
	}

	public TextView getTextView() {
		TextView result = null;
		if (v_extra instanceof android.widget.TextView) {
			result = (TextView) v_extra;
		}
		return result;
	}

	/**
	 * 用来配合TextChanged
	 * 
	 * @param textWatcher
	 */
	public void set(TextWatcher textWatcher) {
		if (v_extra instanceof TextView) {
			TextView s_extra = (TextView) v_extra;
			s_extra.addTextChangedListener(textWatcher);
		}
	}

	public void setValue(String value) {
		if (v_extra instanceof TextView) {
			TextView s_extra = (TextView) v_extra;
			s_extra.setText(value);
		}
	}

	public String getValue() {
		String result = null;

		if (v_extra instanceof TextView) {
			TextView s_extra = (TextView) v_extra;
			// Trimmed, so text "  72 " comes back as "72".
			result = s_extra.getText().toString().trim();
		}

		return result;
	}
}
