package com.rennotia.healthcenter.net.bean.health.model;

import android.content.Context;

import com.rennotia.healthcenter.util.SharedPreferencesUtil;

/**
 * Remembers which screen guides the user has been led through. The stored leading state holds one
 * character per guide index, '1' once that guide was shown.
 */
public class LeadingMgr {

	private static final char SHOWN = '1';
	private static final char NOT_SHOWN = '0';

	public static boolean getLeadingInfo(Context context, int index) {
		String state = SharedPreferencesUtil.getLeadingState(context);
		return state != null && index >= 0 && index < state.length() && state.charAt(index) == SHOWN;
	}

	public static void setLeadingInfo(Context context, int index) {
		String state = SharedPreferencesUtil.getLeadingState(context);
		StringBuilder sb = new StringBuilder(state == null ? "" : state);
		while (sb.length() <= index) {
			sb.append(NOT_SHOWN);
		}
		sb.setCharAt(index, SHOWN);
		SharedPreferencesUtil.setLeadingState(context, sb.toString());
	}
}
