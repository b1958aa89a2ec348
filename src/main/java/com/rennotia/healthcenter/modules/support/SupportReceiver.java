/*
 * Forwards the JpushJson string extra of each received broadcast to the SupportReceiverManger
 * passed in, which FragmentSupportChat implements.
 */
package com.rennotia.healthcenter.modules.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SupportReceiver extends BroadcastReceiver{


    private SupportReceiverManger supportReceiverManger;

    public SupportReceiver(SupportReceiverManger supportReceiverManger){
        this.supportReceiverManger = supportReceiverManger;
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent !=null){
            // getStringExtra gives null when the extra is absent, and that null is forwarded as
            // is.
            String jpushJson = intent.getStringExtra("JpushJson");
            supportReceiverManger.updateJpush(jpushJson);
        }
    }




}
