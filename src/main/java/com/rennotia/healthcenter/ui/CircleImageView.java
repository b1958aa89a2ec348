package com.rennotia.healthcenter.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image: the served de.hdodenhof CircleImageView under the name the layouts and
 * screens of this package use.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
