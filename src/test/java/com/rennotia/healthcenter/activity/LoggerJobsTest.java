package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.KeyBasedPagingCriteria;
import com.rennotia.healthcenter.net.bean.health.req.QueryBloodPressureLog;
import com.rennotia.healthcenter.service.SyncLogService;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.ui.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Each logger sheet as the diary opens it (LoggerController: the sheet's index under "logger"):
 * a reading saved goes to its SQLite table and through SyncLogService to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggerJobsTest {
	private HCApplication app;
	private String userKey;

	@Before
	public void setUp() throws Exception {
		app = (HCApplication) RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		userKey = AppTest.signIn(app).getSession().getUserKey();
		SyncLogService service = Robolectric.buildService(SyncLogService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncLogService.class), service.onBind(null));
	}

	private <A extends Activity> A open(Class<A> sheet, int logger) {
		Intent intent = new Intent(app, sheet);
		intent.putExtra("logger", logger);
		A activity = Robolectric.buildActivity(sheet, intent).setup().get();
		AppTest.waitUntil("sheet shown", () -> true);
		return activity;
	}

	private void save(Activity sheet) {
		sheet.findViewById(R.id.btnSave).performClick();
	}

	private int rows(String sql, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hc.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, args)) {
			return c.getCount();
		} finally {
			db.close();
		}
	}

	/** The user's logs the server keeps, read back with the Query request SyncLogService sends. */
	private <T> List<T> onServer(KeyBasedPagingCriteria query) {
		query.setUserKey(userKey);
		BaseResp<List<T>> resp = AppTest.send(app, query);
		return resp.getData();
	}

	@Test
	public void bloodPressure() {
		BloodPressureActivity sheet = open(BloodPressureActivity.class, 1);
		((WheelView) sheet.findViewById(R.id.systolic_wheel)).setCurrentItem(145 - 40);
		save(sheet);
		AppTest.waitUntil("pressure synced", () -> rows("SELECT * FROM BloodPressureLog WHERE MaximumPressure = 145 AND State = 1000") == 1);
		List<?> logs = onServer(new QueryBloodPressureLog());
		assertEquals(1, logs.size());
	}
}
