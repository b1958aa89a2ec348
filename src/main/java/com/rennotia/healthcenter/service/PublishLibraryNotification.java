/*
 * Runs in three AsyncTask steps. onPreExecute, on the main thread, stores the library key and
 * broadcasts the news inside this app's package. doInBackground loads the picture off the main
 * thread. onPostExecute builds the notification, adding the picture only if loading it succeeded.
 * The notification id and the PendingIntent request code both come from the library key's hash, so
 * a later article with the same key replaces the earlier notification instead of adding a second
 * one.
 */
package com.rennotia.healthcenter.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.ArticleActivity;
import com.rennotia.healthcenter.fragment.LibraryFragment;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;

/**
 * Posts the notification of a newly published library article: its title and subtitle, with its
 * picture (fetched in the background) beside them. A tap opens the article.
 */
public class PublishLibraryNotification extends AsyncTask<Void, Void, Bitmap> {
    private final Context context;
    private final String libraryKey;
    private final String imgSrc;
    private final String url;
    private final String title;
    private final String summary;

    public PublishLibraryNotification(Context context, String libraryKey, String imgSrc, String url, String title, String summary) {
        // The application context is kept rather than the caller's, because the task can still be
        // running after the caller has gone. It also serves Picasso, the broadcast and the
        // notification manager.
        this.context = context.getApplicationContext();
        this.libraryKey = libraryKey;
        this.imgSrc = imgSrc;
        this.url = url;
        this.title = title;
        this.summary = summary;
    }

    /** Marks the library as having news (the main screen's and the library tab's dots). */
    @Override
    protected void onPreExecute() {
        SharedPreferencesUtil.saveLibrary(context, libraryKey);
        Intent news = new Intent(LibraryFragment.RECEIVER_ACTION).putExtra("libraryKey", libraryKey);
        // setPackage limits delivery to receivers in this app.
        context.sendBroadcast(news.setPackage(context.getPackageName()));
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            // Picasso's get() blocks until the image arrives, which is allowed only because this
            // runs on the background thread. A null or empty imgSrc skips the load and returns
            // null.
            return TextUtils.isEmpty(imgSrc) ? null : Picasso.with(context).load(imgSrc).get();
        } catch (Exception e) {
            // no picture: the notification goes without it
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPostExecute(Bitmap picture) {
        // A null key falls back to id 0. Two keys with the same hash share one notification slot.
        int id = libraryKey == null ? 0 : libraryKey.hashCode();
        Intent article = ArticleActivity.makeIntent(context, url, title, summary, imgSrc, libraryKey);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        article.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With the same request code, FLAG_UPDATE_CURRENT puts this article's extras into the
        // existing pending intent, so a tap opens the latest url and title.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, article, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                .setTicker(title).setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentTitle(title).setContentText(summary).setContentIntent(contentIntent);
        if (picture != null) {
            builder.setLargeIcon(picture);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification is the deprecated builder call that the SuppressWarnings above covers.
        nm.notify(id, builder.getNotification());
    }
}
