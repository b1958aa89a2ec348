/*
 * Looks up server accounts for a batch of phone-book contacts, optionally opening the activity's
 * dialog first.
 */
package com.rennotia.healthcenter.modules.syncphonebook.presenters;

import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;

import java.util.ArrayList;

public interface SyncPhoneBookPresenter
{
	void getInfoConsByPhoneContacts(ArrayList<FriendInfo> friendInfos, boolean isShowDialog);
}
