/*
 * Sets a four-digit passcode by asking for it twice. Four EditText boxes, looked up by the
 * identifiers etPwd0 to etPwd3, share mIndex: each non-empty entry moves focus to the next box,
 * and after the fourth, getCodeAndCheckIfNecessary joins their text. The first round stores the
 * code and asks again. A matching second round saves it through SharedPreferencesUtil, sets result
 * 100 and finishes the activity, while a mismatch starts over with the error label shown.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class FragmentPasscodeSetup extends BaseCompatFragment {
	private TextView tipLabel = null;
	private TextView tipErrorLabel = null;
	/**
	 * 0 while waiting for the first entry, 1 while waiting for the confirmation.
	 */
	private int status = 0;
	private String code = "";
	
	private EditText[] mEditText = new EditText[4];
	/**
	 * Index of the box to focus next; it wraps back to 0 after the fourth digit.
	 */
	private int mIndex = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_passcode_setup;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.passcode_setup_title);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void findViews(View rootView) {
		tipLabel = (TextView) rootView.findViewById(R.id.tipLabel);
		tipErrorLabel = (TextView) rootView.findViewById(R.id.tipErrorLabel);
		
		Resources res = getResources();
		for(int i = 0; i < mEditText.length; i++) {
			String ids = "etPwd"+ i;
			// Ids are resolved by name at runtime, so the layout needs boxes with exactly these
			// names.
			int id = res.getIdentifier(ids, "id", activity.getPackageName());
			mEditText[i] = (EditText) rootView.findViewById(id);
			mEditText[i].addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Only a typed digit hides the error; the boxes cleared after a mismatch keep it.
					if(s.length() > 0 && tipErrorLabel.getVisibility() == View.VISIBLE) {
						tipErrorLabel.setVisibility(View.GONE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Empty text is skipped, so clearing the boxes in changeTipByStatus does not
					// advance mIndex.
					if(!s.toString().equals("")) {
						++mIndex;
						// The check runs before mIndex is reset, and focus then returns to the
						// first box.
						if(mIndex >= mEditText.length) {
							getCodeAndCheckIfNecessary();
							mIndex = 0;
						}
						mEditText[mIndex].requestFocus();
					}
				}
				
			});
			mEditText[i].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					NBSEventTrace.onTouchEvent(v, event);
					// Consuming every touch stops the user tapping into another box, so focus
					// moves only through mIndex.
					return true;
				}
			});
		}

	}
	
	private void getCodeAndCheckIfNecessary() {
		String s = "";
		for(EditText aMEditText : mEditText) {
			s += aMEditText.getText().toString();
		}
		if(status == 0) {
			code = s;
			status = 1;
		} else {
			if(code.equals(s)) {
				SharedPreferencesUtil.setPasscode(activity, code);
				activity.setResult(100);
				activity.finish();
				return;
			} else {
				code = "";
				status = 0;
				tipErrorLabel.setVisibility(View.VISIBLE);
				
			}
			
		}
		// Not reached on success, since the activity is finishing; otherwise it updates the prompt
		// and clears all four boxes.
		changeTipByStatus();
	}
	
	private void changeTipByStatus() {
		if(status == 0) {
			tipLabel.setText(R.string.pswd_label);
		} else {
			tipLabel.setText(R.string.pswd_again_label);
		}
		for(EditText aMEditText : mEditText) {
			aMEditText.setText("");
		}
	}
}
