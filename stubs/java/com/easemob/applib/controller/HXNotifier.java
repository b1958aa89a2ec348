// Stand-in for the Easemob chat demo library's notifier (not served by any registry): alerts the
// user to a new chat message by vibrating and playing the notification tone, at most once a
// second, unless the sender is muted (do not disturb); reset stops the tone when a screen of the
// app comes to the front.
package com.easemob.applib.controller;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;

public class HXNotifier {

    private Context appContext;
    private Ringtone ringtone;
    private long lastAlertTime;

    void init(Context context) {
        appContext = context;
    }

    public synchronized void viberateAndPlayTone(EMMessage message, boolean doNotDisturb) {
        long now = System.currentTimeMillis();
        if (doNotDisturb || appContext == null || now - lastAlertTime < 1000) {
            return;
        }
        lastAlertTime = now;
        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        if (ringtone != null && !ringtone.isPlaying()) {
            ringtone.play();
        }
    }

    public synchronized void reset() {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        lastAlertTime = 0;
    }
}
