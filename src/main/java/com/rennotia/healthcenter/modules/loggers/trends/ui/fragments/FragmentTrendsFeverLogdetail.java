/*
 * Log detail screen that sends a Umeng event when editing starts and exposes a constant delete
 * tracking id.
 */
package com.rennotia.healthcenter.modules.loggers.trends.ui.fragments;

import com.rennotia.healthcenter.activity.LogDetailFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 趋势图发烧信息
 */
public class FragmentTrendsFeverLogdetail extends LogDetailFragment {
	
	@Override
	protected boolean startEdit() {
		// The event fires before super.startEdit(), regardless of the boolean that call returns.
		MobclickAgent.onEvent(activity, "fever_trends_chart_label_detail_edit");
		return super.startEdit();
	}
	@Override
	public String getDeleteTrackingId() {
		return "fever_trends_chart_label_detail_delete";
	}
}
