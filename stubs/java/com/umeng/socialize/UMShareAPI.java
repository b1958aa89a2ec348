// Stand-in for Umeng share's UMShareAPI (not served by any registry): third-party sign-in. A
// platform counts as installed when its app is on the device (WeChat, Weibo; email when an app
// takes mailto:). Sign-in is a service that can't be had here: every sign-in and profile request
// answers, on the main thread, that it failed (onError).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg = ShareAction.packageOf(platform);
        if (pkg == null) {
            return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).resolveActivity(activity.getPackageManager()) != null;
        }
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, ACTION_GET_PROFILE, listener);
    }

    /** Results of the platform's sign-in screen come here; this stand-in starts none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void fail(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, action, new UnsupportedOperationException(platform + " sign-in is not available"));
            }
        });
    }
}
