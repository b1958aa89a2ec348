/*
 * Contract for screens that show a progress dialog while awaiting requests.
 */
package com.rennotia.healthcenter.activity;

/**
 * 是否需要等待网络请求的接口
 */
public interface AwaitingInterface
{
	void showDialog(String msg);

	void showDialog(String msg, boolean isCancelable);

	void dismissDialog();

	void keepShowing(boolean keep);

	boolean keepShowing();

}
