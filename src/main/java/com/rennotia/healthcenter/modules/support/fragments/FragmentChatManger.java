/*
 * Contract for a chat view: it accepts a parsed FriendInfo and offers a method that takes a user
 * key string.
 */
package com.rennotia.healthcenter.modules.support.fragments;

import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;

public interface FragmentChatManger {

    void setPatientInfo(FriendInfo friend);

    void getPatientFormKey(String userKey);
}
