/*
 * Receives JPush broadcasts and acts on them by action. Custom messages and delivered
 * notifications both go to processCustomMessage. It reads the JSON in the extras and turns its
 * type field into a JpushEnum. Depending on that type it sets red-dot flags in SharedPreferences,
 * updates the support database, posts a library notification or rebroadcasts the raw JSON inside
 * the app. An opened notification launches the splash screen when no task of the app is running,
 * or MainActivity when the app is in front and a user key is set. Other actions are only logged.
 */
package com.rennotia.healthcenter.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.activity.SplashVideoActivity;
import com.rennotia.healthcenter.db.SupportDBManger;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    private Handler handler = new Handler();

    public  static  final  String  JPUSH_JSON   = "JpushJson";
    public  static  final  String  JPUSH_TYPE   = "type";
    public  static  final  String  FROM_KEY     = "fromKey";

    public static final String EXTRA_MESSAGE_MESSAGE    = "message";
    public static final String EXTRA_MESSAGE_CORA    = "messageStamp";
    public static final String EXTRA_MESSAGE_CONTENT = "content";
    public static final String EXTRA_MESSAGE_REFERRAL_ID = "referralId";
    public static final String EXTRA_MESSAGE_FROMKEY = "fromKey";

    private int    fragmentIndex              = 0;

    /**
     * Writes each non-empty key as a "key:..., value:..." line. The notification id is read as an
     * int, the connection flag as a boolean and all other keys as strings. A null bundle gives an
     * empty string. For example, a bundle holding only notification id 7 gives one line ending in
     * "value:7".
     */
    public static String printBundle(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if(TextUtils.isEmpty(key)){
                continue;
            }
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }
            else{
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        Log.i("alan", "action--bundle-" + bundle);
        // Actions that match no branch fall through to the final else, which only logs them.
        if (JPushInterface.ACTION_CONNECTION_CHANGE .equals(action)) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.e(TAG, "[MyReceiver]" + intent.getAction() +" connected:" + connected);
        }else if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            String regId = null;
            if(bundle != null){
                regId = bundle .getString(JPushInterface.EXTRA_REGISTRATION_ID);
            }
            Log.d(TAG, "[MyReceiver] receiver Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            String msg = null;
            if(bundle != null){
                msg = bundle .getString(JPushInterface.EXTRA_MESSAGE);
            }
            Log.d(TAG, "[MyReceiver] hold customer message: " + msg);
            // Custom messages and delivered notifications share this handling, which reads the
            // JSON payload from EXTRA_EXTRA.
            processCustomMessage(context, bundle);
        }else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // isRun only says that the top activity of some recent task belongs to the app, which
            // may still be in the background.
            boolean isRun = isRunning(context);

            // When the app is not running, it cold-starts through the splash screen with the push
            // extras, "JPush"=true and "index"=1. FLAG_ACTIVITY_NEW_TASK is needed because a
            // receiver's context is not an Activity.
            if (!isRun) {
                fragmentIndex = 1;
                Intent splashIntent = new Intent(context, SplashVideoActivity.class);
                if (bundle != null) {
                    splashIntent.putExtras(bundle);
                }
                splashIntent.putExtra("JPush", true);
                splashIntent.putExtra("index", fragmentIndex);
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(splashIntent);
            }else{
                boolean isFront = isRunningForeground(context);
                // If the app runs in the background, or the user key is empty, nothing is started.
                if(isFront && !TextUtils.isEmpty(HCApplication.getInstance().getUserKey())){
                    fragmentIndex = 1;
                    Intent mainIntent = null;
                    mainIntent = new Intent(context.getApplicationContext(), MainActivity.class);
                    if (bundle != null) {
                        mainIntent.putExtras(bundle);
                    }
                    mainIntent.putExtra("JPush", true);
                    mainIntent.putExtra("index", fragmentIndex);
                    // CLEAR_TOP removes the activities above an existing MainActivity in its task
                    // instead of stacking a further copy on top.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mainIntent);
                }
            }
            Log.d(TAG, " === is running === " + isRun);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
            String extras = null;
            if(bundle != null){
                extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            }
            Log.d(TAG, "[MyReceiver] receiver RICH PUSH CALLBACK: " + extras);
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.e(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 处理自定义消息
     *
     * @param context
     * @param bundle
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        // Without a context or extras there is nothing to read, so the push is ignored.
        if (context == null || bundle == null) {
            return;
        }
        String msg = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.i("alan", "action---" + msg);
        // The extra is parsed into a raw Map, so values read as String, such as type, must be JSON
        // strings in the payload.
        if (msg != null) {
            Gson gson = new Gson();
            Map<String, String> map = gson.fromJson(msg, Map.class);
            if (map != null) {
                String type = map.get(JPUSH_TYPE);
                JpushEnum je = JpushEnum.initValue(type);
                // A missing or empty type gives null and stops here. Unrecognised types give
                // UnKnow and reach the default branch, which does nothing.
                if (je == null) {
                    return;
                }
                switch (je){
                    case Referral:
                        // Referral is announced on the MAIN.REFERRAL action first and is then
                        // handled like Cora. setPackage keeps every broadcast sent here inside
                        // this app.
                        Intent intent = new Intent("com.rennotia.healthcenter.MAIN.REFERRAL");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra(JPUSH_JSON, msg);
                        context.sendBroadcast(intent);
                        initReferralOrCora(msg, context);
                        sendToSupport(msg, context);
                        break;
                    case  Cora:
                        initReferralOrCora(msg, context);
                        sendToSupport(msg, context);
                        break;
                    case  AddFriend:
                        // The red-dot map is read, changed and written back, so the other flags
                        // stored in it are kept.
                        Map<String, String> nmap = SharedPreferencesUtil.getSupportRedDot(context);
                        nmap.put("AddFriendRedDot", "Yes");
                        SharedPreferencesUtil.setSupportRedDot(context, nmap);
                        sendToSupport(msg, context);
                        break;
                    case  DeleteFriend:
                        // Removes the stored entry for the sender named by fromKey in the push's
                        // message (a JSON string, as Referral and Cora carry it) before the push
                        // is forwarded.
                        Map<String, String> mesMap = gson.fromJson(map.get(EXTRA_MESSAGE_MESSAGE), Map.class);
                        String fromKey = mesMap.get(EXTRA_MESSAGE_FROMKEY);
                        SupportDBManger supportDBManger = new SupportDBManger(context);
                        supportDBManger.deleteData(fromKey);
                        sendToSupport(msg, context);
                        break;
                    case  Library:
                        processNewLibraryNotification(context, map);
                        break;
                    // Rejections and expired referrals are recognised but trigger no action.
                    case  RejectedFriend:
                        break;
                    case  ReferralExpried:
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reads the library fields from the top level of the push JSON and passes them to
     * PublishLibraryNotification. Any key that is absent is passed as null.
     */
    private void processNewLibraryNotification(Context context, Map<String ,String > mapJson){
        if(null != mapJson){
            String libraryKey = mapJson.get("libraryKey");
            String introduce = mapJson.get("title");
            String summary = mapJson.get("subtitle");
            String imgSrc = mapJson.get("imgSrc");
            String url = mapJson.get("URL");

            PublishLibraryNotification notification= new PublishLibraryNotification(context, libraryKey, imgSrc, url, introduce, summary);
            notification.execute();
        }
    }

    /**
     * Sets CoraRedDot and then unwraps two levels of JSON: the push's "message" value is itself a
     * JSON string, and its "content" becomes the last message. For example,
     * {"type":"Cora","message":"{\"content\":\"Hi\"}"} stores "Hi" with the current time as its
     * stamp.
     */
    private void initReferralOrCora(String msg, Context context) {
        Map<String, String> cmap = SharedPreferencesUtil.getSupportRedDot(context);
        cmap.put("CoraRedDot", "Yes");
        SharedPreferencesUtil.setSupportRedDot(context, cmap);


        Gson gson = new Gson();
        Map<String, String> map = gson.fromJson(msg, Map.class);
        String json = map.get(EXTRA_MESSAGE_MESSAGE);
        Gson contentGson = new Gson();
        Map<String, String> contentMap = contentGson.fromJson(json, Map.class);
        String content = contentMap.get(EXTRA_MESSAGE_CONTENT);

        // The record uses the same fixed user key every time, with the Cora flag set. getData
        // decides whether it is inserted as new or updated.
        FriendInfo friendInfo = new FriendInfo();
        friendInfo.setLastMessageContent(content);
        friendInfo.setUserKey("23ef23fadefacsfafadsfa");
        friendInfo.setCora(true);
        friendInfo.setLatestMessageStamp(DateTime.toUniversalStringNoGMT(new Date()));
        SupportDBManger supportDBManger = new SupportDBManger(context);
        FriendInfo info = supportDBManger.getData(friendInfo);

        if (info == null) {
            supportDBManger.insertData(friendInfo);
        } else {
            supportDBManger.updateData(friendInfo);
        }
        supportDBManger.closdDB();
    }

    /**
     * Forwards the unchanged push JSON under JPUSH_JSON to the support chat action, limited to
     * this app's package.
     */
    private void sendToSupport(String msg, Context context) {
        Intent supportIntent = new Intent("com.rennotia.healthcenter.supportchat");
        supportIntent.setPackage(context.getPackageName());
        supportIntent.putExtra(JPUSH_JSON, msg);
        context.sendBroadcast(supportIntent);
    }


    /**
     * 判断程序是否在前台运行
     *
     * @param context
     * @return true 最新任务的栈顶界面属于本程序
     */
    private boolean isRunningForeground(Context context) {
        // Checks only the most recent task: true means its top activity belongs to the app's fixed
        // package name.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals("com.rennotia.healthcenter")) {
            return true;
        }

        return false;
    }

    /**
     * 判断程序是否在运行
     *
     * @param activityContext
     * @return
     */
    private boolean isRunning(Context activityContext) {
        // Scans up to 100 recent tasks and returns true at the first one whose top activity
        // belongs to the app's package; otherwise false.
        ActivityManager am = (ActivityManager) activityContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals("com.rennotia.healthcenter")) {
                return true;
            }
        }
        return false;
    }
}
