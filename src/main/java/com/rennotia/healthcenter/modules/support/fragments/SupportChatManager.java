/*
 * Contract for a support chat list view: update or delete entries by FriendInfo, refresh the
 * adapter, set an unread count and switch the background state.
 */
package com.rennotia.healthcenter.modules.support.fragments;

import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.hyphenate.chat.EMMessage;

public interface SupportChatManager {

    void updateChatList(FriendInfo friendInfo, EMMessage message);

    void setAdapter();

    void notifyAdapter();

    void setUnredFeedCount(int size);

    void setBackGroundCheck();

    void setBackGroundNormal();

    void deleteItem(FriendInfo friendInfo);
}
