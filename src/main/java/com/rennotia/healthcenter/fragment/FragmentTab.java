/*
 * Plain holder for the three views of one tab: its container, icon and label.
 */
package com.rennotia.healthcenter.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FragmentTab {
	public LinearLayout layout;
	public ImageView imageView;
	public TextView textView;
}
