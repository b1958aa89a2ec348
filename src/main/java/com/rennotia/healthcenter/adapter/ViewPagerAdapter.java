/*
 * Each page is the very view from the list. instantiateItem adds it to the pager and returns it as
 * the page key, which is why isViewFromObject can compare by identity.
 */
package com.rennotia.healthcenter.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over views made beforehand, one page per view in list order.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private final List<? extends View> mViews;

	public ViewPagerAdapter(List<? extends View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view on destroy lets the same view be added again when the pager returns to
		// its page, since a view can have only one parent.
		container.removeView((View) object);
	}
}
