/*
 * Log detail screen that reports edits through Umeng and supplies a fixed id for delete tracking.
 */
package com.rennotia.healthcenter.modules.loggers.trends.ui.fragments;

import com.rennotia.healthcenter.activity.LogDetailFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 趋势图Symptoms信息
 */
public class FragmentTrendsSymptomsLogdetail extends LogDetailFragment {
	
	@Override
	protected boolean startEdit() {
		// Sent before the base edit runs, so the event counts even when that edit returns false.
		MobclickAgent.onEvent(activity, "symptoms_trends_edit");
		return super.startEdit();
	}
	@Override
	public String getDeleteTrackingId() {
		return "symptoms_trends_delete";
	}
}
