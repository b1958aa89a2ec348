/*
 * Callback that AddFriendMessageResponseReceiver invokes with each non-null FriendInfo it
 * receives.
 */
package com.rennotia.healthcenter.modules.support;

import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;

public interface AddFriendMessageResponserManger {

    void updateRedDotAndMessage(FriendInfo friendInfo);
}
