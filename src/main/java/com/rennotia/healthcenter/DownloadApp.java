/*
 * Queues a file download with the system DownloadManager into the app's external "download"
 * folder, titled with the app name, and keeps the returned download id in shared preferences.
 */
package com.rennotia.healthcenter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

public class DownloadApp {
    /**
     * Default file name; downloadApp takes its own appName parameter, which hides this field
     * inside that method.
     */
    public static String appName = "HealthCenter.apk";

    public static void downloadApp(String appUrl, Context context, String appName) {
        if (!TextUtils.isEmpty(appUrl)) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(appUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDestinationInExternalFilesDir(context, "download", appName);
            request.setTitle(context.getString(R.string.app_name));
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            SharedPreferences sp = context.getSharedPreferences("HealthCenter", Context.MODE_PRIVATE);
            // enqueue returns the download id, stored under the key "refernece" in the
            // "HealthCenter" preferences file; each call overwrites it, so only the latest
            // download's id is kept.
            sp.edit().putLong("refernece", downloadManager.enqueue(request)).apply();
        }
    }

}
