/*
 * Callback contract for screens that can be told to refresh.
 */
package com.rennotia.healthcenter.fragment;

/**
 * 刷新界面.
 */
public interface FragmentRefresh {
	public void onRefresh();
}
