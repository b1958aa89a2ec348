/*
 * Builds one inflated page per lecture for a horizontal pager and hands those prebuilt views to
 * the ViewPager. updateDoctorList copies the incoming lectures. initPager then drops every old
 * page and inflates a fresh layout for each lecture, filled through DoctorViewPagerViewHolder,
 * with a click listener that opens that lecture's article screen. getCount, instantiateItem and
 * destroyItem all read the same viewList, so the pager sees new pages only after the caller's
 * notifyDataSetChanged.
 */
package com.rennotia.healthcenter.modules.lecture.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.modules.article.fragments.FragmentDoctorArticle;
import com.rennotia.healthcenter.modules.lecture.viewholders.DoctorViewPagerViewHolder;
import com.rennotia.healthcenter.net.bean.health.Lecture;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DoctorViewPagerAdapter extends PagerAdapter {

	public DoctorViewPagerAdapter(Activity activity) {
		this.activity = activity;
	}

	private Activity activity;

	/**
	 * Private copy of the last lectures given, so later changes to the caller's collection do not
	 * alter the pages.
	 */
	private final List<Lecture> doctorList = new ArrayList<Lecture>();

	/**
	 * Page i here belongs to lecture i in doctorList, and the index equals the pager position.
	 */
	private final List<View> viewList = new ArrayList<View>();;

	@Override
	public int getCount() {
		// Counts views rather than lectures; the two match because initPager adds exactly one view
		// per lecture.
		return CollectionUtils.size(viewList);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaches the view only from the container; it stays in viewList so instantiateItem can
		// add it again when the pager returns to that position.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position), 0);
		return viewList.get(position);
	}

	/**
	 * Callers must call notifyDataSetChanged afterwards. Pages are rebuilt from the new
	 * collection, which may be empty.
	 */
	public void updateDoctorList(Collection<Lecture> newItems) {
		doctorList.clear();
		if (!CollectionUtils.isEmpty(newItems)) {
			doctorList.addAll(newItems);
		}
		initPager(doctorList);
	}

	/**
	 * With an empty list, viewList ends empty and getCount returns 0.
	 */
	private void initPager(final List<Lecture> list) {
		viewList.clear();
		int count = list.size();
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(activity).inflate(
					R.layout.lecture_doctor_viewpager_item, null);
			// Captured as final so each page's listener opens its own lecture, not the last one in
			// the loop.
			final Lecture lecture = list.get(i);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// Opens DetailActivity hosting FragmentDoctorArticle with the lecture's key
					// and title. The channels are read from shared preferences at click time, not
					// when the page was built.
					activity.startActivity(DetailActivity.makeIntent(activity,
							FragmentDoctorArticle.class.getName(),
							FragmentDoctorArticle.makeArguments(lecture.getKey(), lecture.getTitle(),SharedPreferencesUtil.getChannels(activity))));
				}
				
			});
			DoctorViewPagerViewHolder doctorViewPagerViewHolder = new DoctorViewPagerViewHolder(
					view);
			doctorViewPagerViewHolder.setSlogan(lecture.getSloganRichTxt());
			doctorViewPagerViewHolder.setIcon(lecture.getAvatarURL(),
					R.drawable.male);
			doctorViewPagerViewHolder.setTitle(lecture.getTitle());
			doctorViewPagerViewHolder.setName(lecture.getDisplayName());
			doctorViewPagerViewHolder.setHospital(lecture.getSummaryRichTxt());
			// The text is never empty because of the "- " prefix, so the holder always sets it; a
			// display name "X" shows as "- X", and a null name gives "- null".
			doctorViewPagerViewHolder.setSingature("- "+lecture.getDisplayName());
			viewList.add(view);
		}
	}
}
