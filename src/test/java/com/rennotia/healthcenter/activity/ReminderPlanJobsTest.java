package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.loggers.plan.ui.fragments.FragmentPlanBP;
import com.rennotia.healthcenter.service.UpdateService;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.ui.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The care plan: a logger's reminder times set in its plan editor go to the server
 * (CreateOrUpdateLogReminderConfig) and come back through UpdateService into the reminder tables,
 * with today's reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderPlanJobsTest {
	private HCApplication app;

	@Before
	public void setUp() throws Exception {
		app = (HCApplication) RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		AppTest.signIn(app);
		Robolectric.buildService(UpdateService.class).create();
	}

	private static <A extends Activity> A open(Class<A> host, Intent intent) {
		A a = Robolectric.buildActivity(host, intent).setup().get();
		AppTest.waitUntil("screen shown", () -> true);
		return a;
	}

	private int rows(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hc.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, null)) {
			return c.getCount();
		} finally {
			db.close();
		}
	}

	@Test
	public void dailyBloodPressureReminderSavedAndScheduled() {
		DetailNoCollapsingActivity plan = open(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentReminderEdit.class.getName(), null));
		ListView loggers = plan.findViewById(R.id.lv_reminder);
		AppTest.waitUntil("loggers listed", () -> loggers.getAdapter() != null && loggers.getAdapter().getCount() == 17);
		loggers.performItemClick(null, 1, 1);
		Intent editor = shadowOf(plan).getNextStartedActivityForResult().intent;
		assertEquals(FragmentPlanBP.class.getName(), editor.getStringExtra(DetailActivity.FRAGMENT_TYPE));

		DetailNoCollapsingActivity bp = open(DetailNoCollapsingActivity.class, editor);
		bp.findViewById(R.id.switchernot).performClick();
		bp.findViewById(R.id.tv_dailyrepeat).performClick();
		bp.findViewById(R.id.iv_addtimeicon).performClick();
		((WheelView) bp.findViewById(R.id.r_firstWheel)).setCurrentItem(23);
		((WheelView) bp.findViewById(R.id.r_secondWheel)).setCurrentItem(30);
		bp.findViewById(R.id.r_calDone).performClick();
		shadowOf(bp).clickMenuItem(R.id.save);

		AppTest.waitUntil("plan stored", () -> rows("SELECT * FROM LogReminderConfig WHERE LogType = 2 AND IsDaily = 1 AND IsNotify = 1 AND Daily LIKE '%23:30%'") == 1);
		AppTest.waitUntil("today's reminder", () -> rows("SELECT * FROM LogReminder WHERE LogType = 2") == 1);
	}
}
