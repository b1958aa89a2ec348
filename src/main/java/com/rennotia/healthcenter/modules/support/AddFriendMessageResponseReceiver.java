/*
 * Broadcast receiver that pulls a serialized FriendInfo out of each incoming intent and passes it
 * to the manager callback given at construction.
 */
package com.rennotia.healthcenter.modules.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;

public class AddFriendMessageResponseReceiver extends BroadcastReceiver {
    public static final String ADD_FRIEND_RESPONSE = "com.rennotia.addfriendresonse";
    /**
     * Extra key under which senders must put the FriendInfo; a different key yields null and the
     * broadcast is dropped.
     */
    public static final String ADD_FRIEND_RESPONSE_INTENT = "AddfriendresonseIntent";
    private AddFriendMessageResponserManger addFriendResponserManger;

    /**
     * The manager is stored without a null check, so a null here fails on the first broadcast
     * carrying a FriendInfo.
     */
    public AddFriendMessageResponseReceiver(AddFriendMessageResponserManger addFriendMessageResponserManger) {
        this.addFriendResponserManger = addFriendMessageResponserManger;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and intents without a FriendInfo extra are ignored, so the manager only
        // ever sees non-null values.
        if (intent != null) {
            FriendInfo fr = (FriendInfo) intent.getSerializableExtra(ADD_FRIEND_RESPONSE_INTENT);
            if (fr != null) {
                addFriendResponserManger.updateRedDotAndMessage(fr);
            }
        }
    }
}
