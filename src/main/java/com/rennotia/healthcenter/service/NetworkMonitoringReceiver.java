/*
 * Broadcast receiver that logs the user in again with a stored refresh token when a network
 * connection comes up or a relogin broadcast arrives. It skips the login when a session token
 * exists and was saved within the last five minutes, or when the user key or refresh token is
 * missing. The login request runs on its own thread and passes the parsed response to a Handler,
 * which saves the new session in shared preferences and in HCApplication.
 */
package com.rennotia.healthcenter.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.activity.GuideActivity;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.BaseRequest;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.req.LoginByRefreshToken;
import com.rennotia.healthcenter.net.engineAPIv2.HttpTools;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.net.manager.Parser;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;

public class NetworkMonitoringReceiver extends BroadcastReceiver {

	private final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * A broadcast with this action runs the same check as a connectivity change.
	 */
	private final String RELOGIN = "com.rennotia.healthcenter.RELOGIN";
	/**
	 * Set on each onReceive, then read later by the login thread and by the handler.
	 */
	private Context context = null;

	@Override
	public void onReceive(Context con, Intent intent) {
		context = con;
		if (context == null || intent == null) {
			return;
		}
		String action = intent.getAction();
		if (CONNECTIVITY_CHANGE_ACTION.equals(action) || RELOGIN.equals(action)) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				// Wi-Fi is checked first, and mobile data only when Wi-Fi is not connected; with
				// neither connected, nothing happens.
				NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifi != null && NetworkInfo.State.CONNECTED == wifi.getState()) {
					processStatesForAutoLogin();
				} else {
					NetworkInfo cell = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (cell != null && NetworkInfo.State.CONNECTED == cell.getState()) {
						processStatesForAutoLogin();
					}
				}
			}
		}
	}

	protected void processStatesForAutoLogin() {
		// 1. check sessionInfo. if exists and is in session then do nothing.
		// 2. if is not in session:
		// 2.1 check refresh token and userKey. if they are exists then use them
		// to login.
		// 2.2 if they are not exist, only a guide activity intent is built.
		String sessionToken = null;
		SessionInfo sessionInfo = SharedPreferencesUtil.getSessionInfo(context);
		if (sessionInfo != null) {
			sessionToken = sessionInfo.getToken();
		}

		if(!TextUtils.isEmpty(sessionToken)){
			long currentTime = System.currentTimeMillis();
			long sessionTime = SharedPreferencesUtil.getSessionTime(context);
			// A session saved less than 300000 ms (5 minutes) ago is kept. One saved 240000 ms ago
			// returns here; one saved 360000 ms ago goes on to log in again.
			if((currentTime - sessionTime) < 300000L){
				return;
			}
		}

		String userKey = SharedPreferencesUtil.getUserKey(context);
		String refreshToken = SharedPreferencesUtil.getRefreshToken(context);
		// No login is attempted unless both the user key and the refresh token are present.
		if (TextUtils.isEmpty(userKey) || TextUtils.isEmpty(refreshToken)) {
			Intent intent = new Intent(context, GuideActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return;
		}
		autoLogin(userKey, refreshToken);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // login response
				BaseBean resp = (BaseBean) msg.obj;
				if (resp != null && resp instanceof BaseResp) {
					BaseResp response = (BaseResp) resp;
					// Only a successful response carrying data updates the session, both in shared
					// preferences and in HCApplication.mSessionInfo; a failure leaves the old
					// session in place.
					if (response.isIsSuccess()) {
						LoginInfoEx info = (LoginInfoEx) (response.getData());
						if (info != null) {
							SharedPreferencesUtil.setSessionInfo(context, info.getSession());
							HCApplication.mSessionInfo = info.getSession();
						}
					}
				}
				break;
			}
		}
	};

	private void autoLogin(final String userKey, final String refreshToken) {
		// The network call runs on a new thread, and its parsed result is posted to handler with
		// what set to 1.
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoginByRefreshToken login = new LoginByRefreshToken(); // Create
																		// request
																		// packet.
				// Set packet's properties.
				login.setDeviceId(Utils.getDeviceId(context));
				login.setClientVersion(HCApplication.getInstance().getVerCodeAndName(context)[1]);
				login.setUserKey(userKey);
				login.setRefreshToken(refreshToken);
				login.setSourceType(ApplicationSource.AndroidLoggersApp.value());
				login.setCountryKey(SharedPreferencesUtil.getCountryKey(context));
				login.setCultureCode(Utils.getLocalLanguage());
				login.setFunctionalRole(18);

				// The request carries whatever HCApplication.mSessionInfo holds at send time as
				// its session.
				String data = new BaseRequest<>(null, null, login, HCApplication.mSessionInfo).toJson();
				String result = HttpTools.post(context,
						Protocols.getUrl("HealthService", login.getClass().getSimpleName()), data);
				BaseBean resp = Parser.dataParser(login, result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resp;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
