/*
 * Keeps a list of the chat activities, newest first, on top of the chat SDK helper that this class
 * extends.
 */
package com.easemob.chatui;

import android.app.Activity;

import com.easemob.applib.controller.HXSDKHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的环信帮助类: 记录前台的聊天相关活动
 */
public class MyHXSDKHelper extends HXSDKHelper {

	private final List<Activity> activityList = new ArrayList<Activity>();

	public void pushActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			// Index 0 always holds the latest activity, and an activity that is already listed
			// keeps its place.
			activityList.add(0, activity);
		}
	}

	public void popActivity(Activity activity) {
		activityList.remove(activity);
	}
}
