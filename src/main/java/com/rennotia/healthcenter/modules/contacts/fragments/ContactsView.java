/*
 * Methods a contacts screen exposes so a presenter can drive its progress dialog, refresh spinner,
 * error messages and friend list.
 */
package com.rennotia.healthcenter.modules.contacts.fragments;

import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;

import java.util.List;

public interface ContactsView {
    void dismissDialog();
    void updateFriendInfos(List<FriendInfo> friendInfos);
    void notifyFriendInfos();
    void showDialog(String message);
    void showError(String error);
    void setRefreshing(boolean isRefresh);
}
