/*
 * Declares a callback for delivering a result object, plus methods to post tagged requests and to
 * cancel them.
 */
package com.rennotia.healthcenter.net.manager;

/**
 * 回调接口
 */
public interface PostResListener {
	void onResult(Object obj);
	<T> void  postRequestWithTag(String requestUrl, T t, int id);
	<T> void  postRequestWithTag(String requestUrl, T t, int id, boolean showDialog);
	void  postRequestCancel();
}
