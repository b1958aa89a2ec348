/*
 * Log detail screen that sends an analytics event on edit and supplies a fixed delete tracking id.
 */
package com.rennotia.healthcenter.modules.loggers.trends.ui.fragments;

import com.rennotia.healthcenter.activity.LogDetailFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 趋势图血糖信息
 */
public class FragmentTrendsBGLogdetail extends LogDetailFragment {
	
	@Override
	protected boolean startEdit() {
		// Logged before the base edit runs, so the event counts even if super.startEdit() returns
		// false.
		MobclickAgent.onEvent(activity, "bg_trends_chart_label_detail_edit");
		return super.startEdit();
	}
	@Override
	public String getDeleteTrackingId() {
		return "bg_trends_chart_label_detail_delete";
	}
}
