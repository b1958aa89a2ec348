/*
 * Handles two broadcasts for the daily log reminder. On a date change it starts LogReminderService
 * with the "tomorrow" and "cancelAlarm" extras set. On the reminder action it posts a notification
 * that shows the intent's info text and opens MainActivity.
 */
package com.rennotia.healthcenter.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.activity.MainActivity;

/**
 * 每日记录提醒通知接收器
 */
public class LogReminderReceiver extends BroadcastReceiver {

    public final static String LOGDAILYREMINDER = "com.rennotia.healthcenter.LOGDAILYREMINDERNEW";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_DATE_CHANGED.equals(action)) {
                Intent i = new Intent(context, LogReminderService.class);
                i.putExtra("tomorrow", true);
                i.putExtra("cancelAlarm", true);
                context.startService(i);
            } else if (LOGDAILYREMINDER.equals(action)) {
                String info = intent.getStringExtra("info");
                // A missing pos defaults to 0, so reminders sent without one share a single
                // notification slot.
                int pos = intent.getIntExtra("pos", 0);
                long time = intent.getLongExtra("time", 0);
                sendnotification(context, info, pos, time);
            }
        }
    }

    @SuppressWarnings("deprecation") private void sendnotification(Context c, String info, int pos, long time) {
        // The static flag is set before posting, when the notification is shown rather than when
        // it is tapped.
        HCApplication.fromLogReminder = true;
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent launchIntent = new Intent(c, MainActivity.class);
        // pos is both the PendingIntent request code and the notification id. Reminders with
        // different pos values stay separate, while a repeated pos replaces the earlier
        // notification and FLAG_UPDATE_CURRENT updates its intent.
        PendingIntent contentIntent = PendingIntent.getActivity(c, pos, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(c).setSmallIcon(R.drawable.ic_launcher)
                .setTicker(c.getString(R.string.app_name)).setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND).setContentTitle(c.getString(R.string.care_plan_notification))
                .setContentText(info).setContentIntent(contentIntent);
        Notification n = builder.getNotification();
        nm.notify(pos, n);
    }
}
