/*
 * Presenter contract for loading a chat partner's details from a user identifier string.
 */
package com.rennotia.healthcenter.modules.support.presenter;

public interface FragmentChatPresenter {

	void getPatientInfo(String toStr);
}
