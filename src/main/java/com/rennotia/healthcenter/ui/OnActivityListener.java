/*
 * Lets an implementer hand out a TextView for callers to use.
 */
package com.rennotia.healthcenter.ui;

import android.widget.TextView;

public interface OnActivityListener {
	public TextView getLeftTv();
}
