/*
 * Presenter contract for requesting Cora tips newer than a given server time.
 */
package com.rennotia.healthcenter.modules.support.presenter;

public interface GetCoraTipsPresenter {
	void makeCoraRequest(String serverTime, String userKey);


}
