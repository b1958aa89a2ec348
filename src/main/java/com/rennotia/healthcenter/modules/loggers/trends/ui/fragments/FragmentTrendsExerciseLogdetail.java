/*
 * Log detail screen that adds Umeng analytics: an edit event, plus a fixed id for delete tracking.
 */
package com.rennotia.healthcenter.modules.loggers.trends.ui.fragments;

import com.rennotia.healthcenter.activity.LogDetailFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 趋势图运动信息
 */
public class FragmentTrendsExerciseLogdetail extends LogDetailFragment {
	
	@Override
	protected boolean startEdit() {
		// Sent before the base edit runs, so the event is recorded even when that edit returns
		// false.
		MobclickAgent.onEvent(activity, "exercise_trends_chart_label_detail_edit");
		return super.startEdit();
	}
	@Override
	public String getDeleteTrackingId() {
		return "exercise_trends_chart_label_detail_delete";
	}
}
