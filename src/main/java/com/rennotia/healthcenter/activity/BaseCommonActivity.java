package com.rennotia.healthcenter.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;

/**
 * Base of the screens with the plain title bar: a title in the middle, an optional left button
 * (back, cancel) and an optional right button (next, save). setContentView puts the bar
 * (layout common_titlebar) above the screen's own layout. Both buttons start hidden; a click
 * goes to leftMenuClick or rightMenuClick.
 */
public abstract class BaseCommonActivity extends BaseActivity {

	private TextView mTitle;
	private TextView mLeftMenu;
	private TextView mRightMenu;

	@Override
	public void setContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		getLayoutInflater().inflate(R.layout.common_titlebar, root, true);
		View content = getLayoutInflater().inflate(layoutResID, root, false);
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		super.setContentView(root);

		mTitle = (TextView) root.findViewById(R.id.tv_title);
		mLeftMenu = (TextView) root.findViewById(R.id.ivleft);
		mRightMenu = (TextView) root.findViewById(R.id.tv_right);
		mLeftMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftMenuClick();
			}
		});
		mRightMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightMenuClick();
			}
		});
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}

	/** Shows the left button with the given picture. */
	protected void setLeftMenuButton(int resId) {
		mLeftMenu.setBackgroundResource(resId);
		mLeftMenu.setVisibility(View.VISIBLE);
	}

	protected void hideLeftMenuButton(boolean hide) {
		mLeftMenu.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	/** Sets the right button's picture and shows or hides it. */
	protected void setRightMenuButton(int resId, boolean visible) {
		mRightMenu.setText(null);
		mRightMenu.setBackgroundResource(resId);
		mRightMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Shows the right button as the plain text button with the given label. */
	protected void setRightMenuDefaultButton(String text) {
		mRightMenu.setBackgroundResource(R.drawable.textview_button);
		mRightMenu.setText(text);
		mRightMenu.setVisibility(View.VISIBLE);
	}

	protected void hideRightMenuButton(boolean hide) {
		mRightMenu.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	/** Closes the screen. */
	protected void leftMenuClick() {
		finish();
	}

	protected void rightMenuClick() {
	}
}
