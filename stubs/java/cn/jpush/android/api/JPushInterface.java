// Stand-in for JPush's JPushInterface (not served by any registry): a push service, which can't be
// had here. No push server is reached, so no pushes and no broadcasts with the ACTION_* intents
// arrive (the host may send such a broadcast itself, with the EXTRA_* keys). The onResume/onPause
// statistics calls have nothing to count, and there are no push notifications to clear.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static final String ACTION = "cn.jpush.android.intent.";
    private static final String EXTRA = "cn.jpush.android.";

    public static final String ACTION_REGISTRATION_ID = ACTION + "REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = ACTION + "MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = ACTION + "NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = ACTION + "NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = ACTION + "ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = ACTION + "CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = EXTRA + "REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = EXTRA + "MESSAGE";
    public static final String EXTRA_EXTRA = EXTRA + "EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = EXTRA + "NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = EXTRA + "CONNECTION_CHANGE";

    private static String alias = "";

    /** Keeps the alias this device is known by (empty clears it) and reports success. */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias == null ? "" : newAlias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void clearAllNotifications(Context context) {
    }
}
