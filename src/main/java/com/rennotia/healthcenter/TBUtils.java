package com.rennotia.healthcenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.rennotia.healthcenter.service.JPushTagAliasCallback;
import com.rennotia.healthcenter.util.Log;

/**
 * Push alias and chat login for the signed-in user. Both use the chat user id (the user key
 * without hyphens); an empty alias on logout stops pushes to this device.
 */
public class TBUtils {

	private static final String TAG = "TBUtils";

	public static void setAlias(Context context, String alias) {
		JPushInterface.setAlias(context, alias, new JPushTagAliasCallback(context));
	}

	public static void loginEM(final String userName, String password) {
		EMClient.getInstance().login(userName, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				Log.d(TAG, "chat login " + userName);
			}

			@Override
			public void onError(int code, String message) {
				Log.e(TAG, "chat login failed " + code + ": " + message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
