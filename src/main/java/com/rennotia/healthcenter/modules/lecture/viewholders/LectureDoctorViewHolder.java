/*
 * Binds the doctor header row of the lecture list: a ViewPager of doctor pages plus a strip of dot
 * indicators. findViews wires a DoctorViewPagerAdapter into the pager. updateView copies the
 * List<Lecture> model, rebuilds the pages and then the dots. The static currentPosition is shared
 * by all instances and reset by the presenter, so the selected page survives rebinding and returns
 * to zero on a new doctor request.
 */
package com.rennotia.healthcenter.modules.lecture.viewholders;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.lecture.adapters.DoctorViewPagerAdapter;
import com.rennotia.healthcenter.net.bean.health.Lecture;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class LectureDoctorViewHolder extends BaseViewHolder {

	/**
	 * Static, so the value outlives any one holder; page changes write it and initDot reads it.
	 */
	public static int currentPosition = 0;

	/**
	 * Dot i marks pager page i.
	 */
	private ImageView[] dots;
	private LinearLayout linearLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;

	private final List<Lecture> doctorList = new ArrayList<Lecture>();
	private DoctorViewPagerAdapter doctorViewPagerAdapter;

	public LectureDoctorViewHolder(View rootView, Activity activity) {
		super(rootView, activity);
	}

	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		viewPager = (ViewPager) rootView
				.findViewById(R.id.lecture_doctor_viewpager);
		linearLayout = (LinearLayout) rootView
				.findViewById(R.id.lecture_doctor_dot);
		// Created once per holder; later binds only refresh its pages.
		doctorViewPagerAdapter = new DoctorViewPagerAdapter(activity);
		viewPager.setAdapter(doctorViewPagerAdapter);
	}

	@Override
	public void updateView(int position) {
		super.updateView(position);
		// Only position 0 is the doctor row in LectureAdapter, so binds at other positions change
		// nothing here.
		if (position == 0) {
			doctorList.clear();
			doctorList.addAll((List<Lecture>) getModel());
			if (CollectionUtils.isEmpty(doctorList)
					|| CollectionUtils.isEmpty(doctorList)) {
				return;
			}
			// Pages are rebuilt before notifyDataSetChanged, as DoctorViewPagerAdapter requires.
			doctorViewPagerAdapter.updateDoctorList(doctorList);
			doctorViewPagerAdapter.notifyDataSetChanged();
			initDot(doctorList);
		}
	}

	private void initDot(List<Lecture> doctorList) {
		// A single doctor gets no dots, no restored page and no page listener.
		if (doctorList.size() > 1) {
			// Clears the dots of the previous bind so that rebinding does not add a second set.
			linearLayout.removeAllViews();
			int length = doctorList.size();
			dots = new ImageView[length];
			for (int i = 0; i < length; i++) {
				ImageView imageView = new ImageView(activity);
				imageView.setImageResource(R.drawable.dot);
				dots[i] = imageView;
				linearLayout.addView(imageView, i);
			}
			// Restores the last page; if the user left page 2 of 4, a rebind reopens page 2.
			viewPager.setCurrentItem(currentPosition);
			setSelected(currentPosition);
			setViewPagerLisenter();
		}
	}

	private void setViewPagerLisenter() {
		// Removes the old listener so that each pager has only one listener updating the dots.
		if (pageChangeListener != null) {
			viewPager.removeOnPageChangeListener(pageChangeListener);
		}
		pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setSelected(position);
				currentPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		};
		viewPager.addOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Disables the selected dot and enables the rest, so position 1 of 3 gives enabled, disabled,
	 * enabled. The dots array must already exist from initDot.
	 */
	public void setSelected(int position) {
		int length = dots.length;
		for (int i = 0; i < length; i++) {
			if (position == i) {
				dots[i].setEnabled(false);
			} else {
				dots[i].setEnabled(true);
			}
		}
	}
}
