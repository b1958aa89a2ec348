/*
 * Checks that UpdateService, once created, answers the UPDATE_DB and UPDATE_SP broadcasts by
 * refilling tables in hc.db and the stored preferences, and that its receiver sits behind a
 * signature-level permission. Further tests cover an offline reminder refresh that keeps locally
 * stored plans, and a RELOGIN broadcast that replaces the session only when the stored SessionTime
 * is old enough. The service is built before any broadcast is sent, because creating it registers
 * the receiver. Results are written on the app's own threads, so each one is polled with
 * AppTest.waitUntil instead of being checked at once.
 */
package com.rennotia.healthcenter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.DiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.TimeBasedDiseaseItem;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateUserPreference;
import com.rennotia.healthcenter.net.bean.health.req.UpdatePatientProfile;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * UpdateService refreshing hc.db and the stored preferences on the broadcasts a sign-in sends
 * (askForSync), and the relogin receiver renewing the session with the refresh token.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRefreshJobsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Overwrites any hc.db a previous test left, so row counts start from the shipped
		// contents.
		AppTest.installDatabase(app);
	}


	/**
	 * Uses the app's namespaced action, adds the category the receivers filter on, and passes the
	 * names as a String array under the given key. For example, broadcast("UPDATE_DB",
	 * UpdateService.TABLE_NAME, "CommonDiseaseName", "Surgery") asks for those two tables.
	 */
	private void broadcast(String action, String extra, String... names) {
		Intent intent = new Intent("com.rennotia.healthcenter." + action);
		intent.addCategory("com.rennotia.healthcenter");
		intent.putExtra(extra, names);
		app.sendBroadcast(intent);
	}

	@Test
	public void signInRefreshesTheReferenceTablesAndTheUsersPreferences() {
		LoginInfoEx account = AppTest.signIn(app);
		String key = account.getSession().getUserKey();
		// Stores a condition in the profile on the server, so that the UserHistoryPreference
		// refresh has something to bring back.
		UpdatePatientProfile profile = new UpdatePatientProfile();
		profile.setUserKey(key);
		TimeBasedDiseaseItem<DiseaseName> item = new TimeBasedDiseaseItem<>();
		item.setDiseaseItem(new DiseaseName());
		item.getDiseaseItem().setName("Asthma");
		ArrayList<TimeBasedDiseaseItem<DiseaseName>> conditions = new ArrayList<>();
		conditions.add(item);
		profile.setOtherDisease(conditions);
		assertTrue(AppTest.send(app, profile).isIsSuccess());
		// Stores a LoggersConfigurationCode preference on the server; the UserPreferenceEx refresh
		// is expected to copy its value into the stored log config.
		CreateOrUpdateUserPreference loggers = new CreateOrUpdateUserPreference();
		loggers.setApplication(HCApplication.getInstance().getAppPackageName());
		loggers.setIdentity("LoggersConfigurationCode");
		loggers.setUserKey(key);
		loggers.setValue("[\"BloodPressure\"]");
		ArrayList<CreateOrUpdateUserPreference> preferences = new ArrayList<>();
		preferences.add(loggers);
		assertTrue(AppTest.send(app, preferences).isIsSuccess());
		// Baseline: the shipped table has no Stroke row, so the row counted later can only have
		// come from the refresh.
		assertEquals(0, AppTest.rows(app, "SELECT * FROM CommonDiseaseName WHERE Name = 'Stroke'"));

		// Creating the service registers its receiver, which is why it comes before the
		// broadcasts.
		Robolectric.buildService(UpdateService.class).create();
		broadcast("UPDATE_DB", UpdateService.TABLE_NAME, "CommonDiseaseName", "Surgery");
		broadcast("UPDATE_SP", "spName", "UserPreferenceEx", "UserHistoryPreference");
		// Each refreshed table and preference is polled on its own condition, so the test does not
		// depend on the order in which they are written.
		AppTest.waitUntil("new disease", () -> AppTest.rows(app, "SELECT * FROM CommonDiseaseName WHERE Name = 'Stroke'") == 1);
		AppTest.waitUntil("new procedure", () -> AppTest.rows(app, "SELECT * FROM Surgery WHERE NameEN = 'Pacemaker Implantation'") == 1);
		AppTest.waitUntil("loggers", () -> "[\"BloodPressure\"]".equals(SharedPreferencesUtil.getLogConfig(app)));
		AppTest.waitUntil("history", () -> SharedPreferencesUtil.getUserHistory(app) != null
				&& "Asthma".equals(SharedPreferencesUtil.getUserHistory(app).getOtherDisease().get(0).getDiseaseItem().getName()));
	}

	@Test
	public void refreshBroadcastsAreTakenOnlyFromSendersSignedAsTheApp() throws Exception {
		Robolectric.buildService(UpdateService.class).create();
		String permission = "com.rennotia.healthcenter.permission.UPDATE";
		// Signature protection lets only apps signed with the same key hold the permission, and so
		// send these refresh broadcasts.
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, app.getPackageManager().getPermissionInfo(permission, 0).protectionLevel);
		int receivers = 0;
		// Across all receivers registered with the application, exactly one must be an
		// UpdateServiceReceiver, and that one must require the permission from its senders.
		for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
			if (registered.broadcastReceiver instanceof UpdateService.UpdateServiceReceiver) {
				assertEquals(permission, registered.broadcastPermission);
				receivers++;
			}
		}
		assertEquals(1, receivers);
	}

	@Test
	public void reminderPlansRefreshedOfflineStayAndGiveTodaysReminders() {
		LoginInfoEx account = AppTest.signIn(app);
		ContentValues plan = new ContentValues(); // a daily blood pressure plan kept on this device
		plan.put("Key", "PLAN");
		plan.put("UserKey", account.getSession().getUserKey());
		plan.put("LogType", 2);
		plan.put("IsDaily", 1);
		// One daily entry stamped now in universal time, so a reminder falls due today.
		plan.put("Daily", "[{\"RecurrenceType\":1,\"Stamp\":[\"" + DateTime.toUniversalString(new Date()) + "\"]}]");
		// Written straight into hc.db, like a plan saved on this device that never reached the
		// server.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hc.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.insert("LogReminderConfig", null, plan);
		db.close();
		// With no active network, the ReminderConfig refresh cannot reach the server and has to
		// work from the local plans.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		Robolectric.buildService(UpdateService.class).create();
		broadcast("UPDATE_DB", UpdateService.TABLE_NAME, "ReminderConfig");
		// Today's LogReminder row is derived from the plan, and the plan row itself must survive
		// the refresh.
		AppTest.waitUntil("today's reminder", () -> AppTest.rows(app, "SELECT * FROM LogReminder WHERE LogType = 2") == 1);
		assertEquals(1, AppTest.rows(app, "SELECT * FROM LogReminderConfig WHERE Key = 'PLAN'"));
	}

	@Test
	public void reloginBroadcastRenewsOnlyASessionOlderThanFiveMinutes() throws InterruptedException {
		LoginInfoEx account = AppTest.signIn(app);
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports a connected Wi-Fi network, so that only the session's age decides whether a
		// renewal happens.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent("com.rennotia.healthcenter.RELOGIN"));
		// The session was just stored by signIn, so nothing should change. With no change to wait
		// for, a fixed sleep and one looper idle give the receiver its chance to run before the
		// token is compared.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(account.getSession().getToken(), HCApplication.mSessionInfo.getToken());

		// the session was last checked six minutes ago
		app.getSharedPreferences("HealthCenter", Context.MODE_PRIVATE).edit()
				.putLong("SessionTime", System.currentTimeMillis() - 6 * 60 * 1000).commit();
		// SessionTime is now six minutes old, past the five-minute limit, so this broadcast has to
		// renew the session.
		app.sendBroadcast(new Intent("com.rennotia.healthcenter.RELOGIN"));
		AppTest.waitUntil("new session", () -> !account.getSession().getToken().equals(HCApplication.mSessionInfo.getToken()));
		// The renewed session must also be persisted in shared preferences, not only in
		// HCApplication.mSessionInfo.
		assertNotEquals(account.getSession().getToken(), SharedPreferencesUtil.getSessionInfo(app).getToken());
	}
}
