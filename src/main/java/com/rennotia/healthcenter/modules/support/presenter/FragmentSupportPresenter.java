/*
 * Presenter contract for fetching an unread feed count using the user and session keys.
 */
package com.rennotia.healthcenter.modules.support.presenter;

public interface FragmentSupportPresenter {
	void getUnreadFeedCount(String userKey, String sessionKey);

}
