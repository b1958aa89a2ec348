package com.rennotia.healthcenter.ui.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts through one Toast, so a new message replaces the one still on screen
 * instead of queueing behind it.
 */
public class ToastUtils {
	private Toast mToast;

	public void showToast(Context context, String text) {
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}

	public void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}
}
