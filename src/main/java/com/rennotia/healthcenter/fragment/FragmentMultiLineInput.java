/*
 * Multi-line variant of the string input screen, which turns off single-line mode once its views
 * load.
 */
package com.rennotia.healthcenter.fragment;

import android.view.View;

public class FragmentMultiLineInput extends FragmentStringInput {

	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		et_input.setSingleLine(false);
	}

}
