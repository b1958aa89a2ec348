package com.rennotia.healthcenter.modules.center.adapters;

import android.widget.ImageView;

import com.rennotia.healthcenter.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * Pager of the banner images of the find page, one page per image.
 */
public class FindBannerAdapter extends ViewPagerAdapter {

	public FindBannerAdapter(ArrayList<ImageView> imageViews) {
		super(imageViews);
	}
}
