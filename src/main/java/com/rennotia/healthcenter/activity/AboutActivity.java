/*
 * Displays the about layout under a title bar that is set up after the content view. The left
 * button finishes with a slide-back animation, and the right button is hidden.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;

import com.rennotia.healthcenter.R;

public class AboutActivity extends BaseCommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		initTitlebar();
	}

	@Override
	protected void leftMenuClick() {
		this.finish();
		this.overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
	}

	private void initTitlebar() {
		setTitle(R.string.frag_setting);
		setLeftMenuButton(R.drawable.textview_back);
		hideRightMenuButton(true);
	}
}
