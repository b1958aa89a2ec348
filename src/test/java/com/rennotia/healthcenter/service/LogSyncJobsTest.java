/*
 * Exercises SyncLogService with fever readings. A queued save must be written to FeverLog and
 * confirmed, then pulled back into a freshly installed database after the SYNC_LOG broadcast. An
 * unconfirmed row inserted by hand must be pushed to the server, and a queued delete must clear
 * both the server and the table. setUp installs hc.db, signs a new account in and only then
 * creates the service, so the database and session exist before the service does any work. What
 * the server holds is read back with QueryFeverLog through AppTest.send.
 */
package com.rennotia.healthcenter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateFeverLog;
import com.rennotia.healthcenter.net.bean.health.req.DeleteFeverLog;
import com.rennotia.healthcenter.net.bean.health.req.QueryFeverLog;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/**
 * SyncLogService as the loggers and the SYNC_LOG broadcast drive it: a saved reading is written to
 * SQLite and sent to the server, comes back on another device, rows left unsent are pushed, and a
 * deletion reaches the server before the row leaves the table.
 */
@RunWith(RobolectricTestRunner.class)
public class LogSyncJobsTest {
	private HCApplication app;
	private String userKey;
	private SyncLogService service;

	@Before
	public void setUp() throws Exception {
		// RuntimeEnvironment hands back the manifest's application, and the cast fails unless that
		// is HCApplication.
		app = (HCApplication) RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		userKey = AppTest.signIn(app).getSession().getUserKey();
		// Tests queue work on this instance directly through addTaskInQueue, as the loggers do.
		service = Robolectric.buildService(SyncLogService.class).create().get();
	}

	private void syncLog() {
		Intent intent = new Intent("com.rennotia.healthcenter.SYNC_LOG");
		intent.addCategory("com.rennotia.healthcenter");
		app.sendBroadcast(intent);
	}


	/**
	 * Returns the list as it comes in the response, which callers read with size, get(0) or
	 * isEmpty.
	 */
	private List<CreateOrUpdateFeverLog> onServer() {
		QueryFeverLog query = new QueryFeverLog();
		query.setUserKey(userKey);
		BaseResp<List<CreateOrUpdateFeverLog>> resp = AppTest.send(app, query);
		return resp.getData();
	}

	private CreateOrUpdateFeverLog reading(String degree) {
		// as BaseLoggerActivity.doLoggerSave fills a log
		CreateOrUpdateFeverLog log = new CreateOrUpdateFeverLog();
		// A fresh GUID per reading lets the queries find this exact row by Key.
		log.setKey(Utils.getGUID());
		log.setTargetUserKey(userKey);
		log.setEndpointLocalCreatedStamp(DateTime.toUniversalString(new Date()));
		log.setEndpointLocalLastUpdatedStamp(DateTime.toUniversalString(new Date()));
		log.setTemperatureDegree(degree);
		return log;
	}

	@Test
	public void savedReadingComesBackOnAnotherDevice() throws Exception {
		CreateOrUpdateFeverLog log = reading("38.5");
		service.addTaskInQueue(log);
		// The row has to exist and carry State 1000, not merely exist, so the server's
		// acknowledgement is part of what is awaited.
		AppTest.waitUntil("reading stored and confirmed", () -> AppTest.rows(app, "SELECT * FROM FeverLog WHERE Key = ? AND State = 1000", log.getKey()) == 1);
		assertEquals("38.5", onServer().get(0).getTemperatureDegree());

		AppTest.installDatabase(app); // another device: the shipped database, no logs, no sync stamps
		// The freshly installed database has no sync stamps, so the pull has to bring the reading
		// back under its original key.
		syncLog();
		AppTest.waitUntil("reading pulled", () -> AppTest.rows(app, "SELECT * FROM FeverLog WHERE Key = ? AND TemperatureDegree = '38.5'", log.getKey()) == 1);
	}

	@Test
	public void unsentRowsArePushedAndDeletionsFollow() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hc.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues row = new ContentValues();
		row.put("Key", Utils.getGUID());
		row.put("TargetUserKey", userKey);
		row.put("State", 0); // written while offline, never confirmed
		row.put("TemperatureDegree", "36.6");
		row.put("EndpointLocalCreatedStamp", DateTime.toUniversalString(new Date()));
		db.insert("FeverLog", null, row);
		db.close();
		syncLog();
		// Polled on the server side, because the row's local State is not checked here.
		AppTest.waitUntil("row pushed", () -> onServer().size() == 1);

		DeleteFeverLog delete = new DeleteFeverLog();
		delete.setKey(row.getAsString("Key"));
		// The delete goes through the same queue as saves, and the empty server list checked
		// afterwards shows the server had it too.
		service.addTaskInQueue(delete);
		AppTest.waitUntil("row deleted", () -> AppTest.rows(app, "SELECT * FROM FeverLog") == 0);
		assertTrue(onServer().isEmpty());
	}

	@Test
	public void alertThresholdsAreFetchedIntoTheirTable() {
		// Without a created UpdateService, nothing would receive the UPDATE_DB broadcast.
		Robolectric.buildService(UpdateService.class).create();
		Intent intent = new Intent("com.rennotia.healthcenter.UPDATE_DB");
		intent.addCategory("com.rennotia.healthcenter");
		intent.putExtra(UpdateService.TABLE_NAME, new String[] {"LoggerAlert"});
		app.sendBroadcast(intent);
		AppTest.waitUntil("thresholds stored", () -> AppTest.rows(app, "SELECT * FROM LoggerAlert WHERE LogType = 6 AND Item = 'BMI' AND GreatEqual = 24") == 1);
	}
}
