/*
 * Wraps a setting row whose extra child, set from a switch layout during construction, is used as
 * a CompoundButton for its listener and checked state. Each accessor checks v_extra's type first,
 * so when it is not a CompoundButton the setters do nothing and the getters return null or false.
 */
package com.rennotia.healthcenter.ui.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.rennotia.healthcenter.R;

public class SwitchSettingView extends SettingView {

	public SwitchSettingView(Context context) {
		this(context, null);
	}

	public SwitchSettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setExtra(R.layout.switch_setting);
	}
	
	public CompoundButton getCompoundButton() {
		CompoundButton result = null;
		if (v_extra instanceof CompoundButton) {
			result = (CompoundButton) v_extra;
		}
		return result;
	}
	
	/**
	 * Replaces any listener already set, since a CompoundButton keeps only one checked-change
	 * listener.
	 */
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		if (v_extra instanceof CompoundButton) {
			CompoundButton s_extra = (CompoundButton) v_extra;
			s_extra.setOnCheckedChangeListener(listener);
		}
	}
	
	public void setCheckedValue(boolean value) {
		if (v_extra instanceof CompoundButton) {
			CompoundButton s_extra = (CompoundButton) v_extra;
			s_extra.setChecked(value);
		}
	}
	
	public boolean getCheckedValue() {
		boolean result = false;
		
		if (v_extra instanceof CompoundButton) {
			CompoundButton s_extra = (CompoundButton) v_extra;
			result = s_extra.isChecked();
		}
		
		return result;
	}
}
