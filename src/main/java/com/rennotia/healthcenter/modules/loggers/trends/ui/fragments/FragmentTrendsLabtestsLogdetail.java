/*
 * Log detail screen that tracks edits with a Umeng event and provides a fixed id for delete
 * tracking.
 */
package com.rennotia.healthcenter.modules.loggers.trends.ui.fragments;

import com.rennotia.healthcenter.activity.LogDetailFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 趋势图LabTests信息
 */
public class FragmentTrendsLabtestsLogdetail extends LogDetailFragment {
	
	@Override
	protected boolean startEdit() {
		// Logged ahead of the base edit, so the event is recorded even if that edit returns false.
		MobclickAgent.onEvent(activity, "lab_tests_trends_edit");
		return super.startEdit();
	}
	@Override
	public String getDeleteTrackingId() {
		return "lab_tests_trends_delete";
	}
}
