/*
 * Declares a callback that receives a string result together with an int id.
 */
package com.rennotia.healthcenter.net.managerAPIv2;

/**
 * 回调接口
 */
public interface PostResListener {
	void onResult(String result, int id);
}
