/*
 * Sets a four-digit passcode by having the user type it twice into four single-character fields.
 * Each non-empty entry advances focus to the next field; after the fourth,
 * getCodeAndCheckIfNecessary joins the digits. The first pass is stored in code, and the second
 * must equal it. A match saves it through SharedPreferencesUtil and finishes with result 100. A
 * mismatch restarts from the first pass and shows the error label.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class PasswordActivity extends BaseCommonActivity {
	
	private TextView tipLabel = null;
	private TextView tipErrorLabel = null;
	
	/**
	 * 0 while the first entry is typed and 1 while it is confirmed; code holds the first entry
	 * during the confirming step.
	 */
	private int status = 0;
	private String code = "";
	
	private EditText[] mEditText = new EditText[4];
	/**
	 * Index of the field that should get focus next, moved only by afterTextChanged.
	 */
	private int mIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		init();
	}

	@Override
	protected void leftMenuClick()
	{
		goBack(false);
	}

	private void goBack(boolean isSet) {
		hideSoftInput();
		if(isSet)	{
			// 100 tells the caller a passcode was saved; cancelling returns 0.
			setResult(100);
		}	else	{
			setResult(0);
		}
		finish();
		overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
	}

	private void init()
	{
		initTitlebar();
		initLayout();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitlebar()
	{
		setTitle(R.string.title_pswdcode);
		setLeftMenuButton( R.drawable.imageview_cancel );
		hideRightMenuButton( true );
	}
	// 隐藏软键盘
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText[0].getWindowToken(), 0);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void initLayout() {
		tipLabel = (TextView)findViewById(R.id.tipLabel);
		tipErrorLabel = (TextView)findViewById(R.id.tipErrorLabel);
		
		Resources res = getResources();

		for (int i=0; i<mEditText.length; i++) {
			String ids = "etPwd" + i;
			// Fields are found by the ids etPwd0 to etPwd3, so the layout must define all four.
			int id = res.getIdentifier(ids, "id", getPackageName());
			mEditText[i] = (EditText)findViewById(id);
			
			mEditText[i].addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Any typing hides a visible mismatch error.
					if (tipErrorLabel.getVisibility() == View.VISIBLE) {
						tipErrorLabel.setVisibility(View.GONE);
					}
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				public void afterTextChanged(Editable s) {
					// Clearing the fields with setText("") also fires this watcher, so empty text
					// must not advance mIndex.
					if (!s.toString().equals("")) {
						mIndex++;
						
						// After the fourth digit mIndex reaches 4; the code is checked, then the
						// index wraps to 0 so focus returns to the first field.
						if (mIndex >= mEditText.length) {
							getCodeAndCheckIfNecessary();
							mIndex = 0;
						}
						mEditText[mIndex].requestFocus();
					}
				}
			});
			mEditText[i].setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					NBSEventTrace.onTouchEvent(v, event);
					// Consuming every touch stops the user from picking a field, so focus moves
					// only through the text watcher.
					return true;
				}
			});
		}
	}
	
	private void getCodeAndCheckIfNecessary() {
		String s = "";
		for (int i=0; i<mEditText.length; i++) {
			// Digits are joined in field order, so "1", "2", "3", "4" gives "1234".
			s += mEditText[i].getText().toString();
		}
		
		if (status == 0) {
			code = s;
			status = 1;
		} else {
			// Only an exact match of both entries is saved; otherwise both the stored code and the
			// step reset.
			if (code.equals(s)) {
				SharedPreferencesUtil.setPasscode(this, code);
				goBack(true);
				return;
			} else {
				code = "";
				status = 0;
				changeTipByStatus();
				// Set after changeTipByStatus because clearing the fields fires onTextChanged,
				// which would hide the label again.
				tipErrorLabel.setVisibility(View.VISIBLE);
				return;
			}
		}
		// Reached only after the first entry, switching the prompt to the confirmation text and
		// clearing the fields.
		changeTipByStatus();
	}
	
	private void changeTipByStatus() {
		if (status == 0) {
			tipLabel.setText(R.string.pswd_label);
		} else {
			tipLabel.setText(R.string.pswd_again_label);
		}
		for (int i=0; i<mEditText.length; i++) {
			mEditText[i].setText("");
		}
	}
}
