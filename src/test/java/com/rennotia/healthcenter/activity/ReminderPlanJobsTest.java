/*
 * Drives the reminder plan end to end under Robolectric. One test walks the plan editor's screens
 * and checks the saved config and today's reminder in the local tables. The other saves a plan
 * straight to the server and rebuilds today's reminders by broadcast. It then starts
 * LogReminderService and hands the scheduled alarm to LogReminderReceiver. setUp gives each test a
 * fresh database, a signed-in user and a created UpdateService first, and every check polls
 * through AppTest.waitUntil.
 */
package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.loggers.plan.ui.fragments.FragmentPlanBP;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.RecurrenceType;
import com.rennotia.healthcenter.net.bean.health.model.ScheduledTime;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateLogReminderConfig;
import com.rennotia.healthcenter.service.LogReminderReceiver;
import com.rennotia.healthcenter.service.LogReminderService;
import com.rennotia.healthcenter.service.UpdateService;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.ui.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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
		// Cast to HCApplication because the second test reads the signed-in user key through
		// getUserKey.
		app = (HCApplication) RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		AppTest.signIn(app);
		// UpdateService is created before any step so it exists when a plan is saved or the
		// UPDATE_DB broadcast is sent; both tests then wait for the LogReminder row that the
		// rebuild of today's reminders yields.
		Robolectric.buildService(UpdateService.class).create();
	}

	private static <A extends Activity> A open(Class<A> host, Intent intent) {
		A a = Robolectric.buildActivity(host, intent).setup().get();
		// The condition is already true, so this returns on AppTest.waitUntil's first check; it
		// only gives the helper's own processing one turn before the screen is used.
		AppTest.waitUntil("screen shown", () -> true);
		return a;
	}


	@Test
	public void dailyBloodPressureReminderSavedAndScheduled() {
		DetailNoCollapsingActivity plan = open(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentReminderEdit.class.getName(), null));
		ListView loggers = plan.findViewById(R.id.lv_reminder);
		// The reminder list must hold all 17 loggers before the click, otherwise position 1 might
		// not point at a row yet.
		AppTest.waitUntil("loggers listed", () -> loggers.getAdapter() != null && loggers.getAdapter().getCount() == 17);
		loggers.performItemClick(null, 1, 1);
		// Robolectric only records the started activity, so the editor's intent is taken here,
		// checked, and opened by hand in the next step.
		Intent editor = shadowOf(plan).getNextStartedActivityForResult().intent;
		assertEquals(FragmentPlanBP.class.getName(), editor.getStringExtra(DetailActivity.FRAGMENT_TYPE));

		DetailNoCollapsingActivity bp = open(DetailNoCollapsingActivity.class, editor);
		// Turns notification on, picks daily repeat and adds a time; the wheel items set next, 23
		// and 30, are what the Daily column must later contain as 23:30.
		bp.findViewById(R.id.switchernot).performClick();
		bp.findViewById(R.id.tv_dailyrepeat).performClick();
		bp.findViewById(R.id.iv_addtimeicon).performClick();
		((WheelView) bp.findViewById(R.id.r_firstWheel)).setCurrentItem(23);
		((WheelView) bp.findViewById(R.id.r_secondWheel)).setCurrentItem(30);
		bp.findViewById(R.id.r_calDone).performClick();
		shadowOf(bp).clickMenuItem(R.id.save);

		// Exactly one config row must carry daily, notify and the 23:30 time picked above.
		AppTest.waitUntil("plan stored", () -> AppTest.rows(app, "SELECT * FROM LogReminderConfig WHERE LogType = 2 AND IsDaily = 1 AND IsNotify = 1 AND Daily LIKE '%23:30%'") == 1);
		// One LogReminder row shows today's reminder was built from the saved plan.
		AppTest.waitUntil("today's reminder", () -> AppTest.rows(app, "SELECT * FROM LogReminder WHERE LogType = 2") == 1);
	}

	@Test
	public void todaysReminderRingsAndOpensTheAppOldOnesAreUploaded() throws InterruptedException {
		// a plan as the editor saves it, then UpdateService rebuilding today's reminders; the
		// reminder is two minutes ahead, so it must still fall on today
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 2);
		// If two minutes ahead already lands on the next day, sleeping three minutes moves past
		// midnight and the time is taken again: at 23:59 the first try gives 00:01 tomorrow, and
		// the retry at 00:02 gives 00:04 today.
		if (soon.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
			Thread.sleep(3 * 60 * 1000);
			soon = Calendar.getInstance();
			soon.add(Calendar.MINUTE, 2);
		}
		ScheduledTime time = new ScheduledTime();
		time.setRecurrenceType(RecurrenceType.Everyday.value());
		// Only hour and minute come from soon; the date part of the string is fixed at 2000/01/01
		// before DateTime converts it to the universal form.
		time.setStamp(new ArrayList<String>(Arrays.asList(DateTime.toUniversalString(DateTime.fromCalendarString(
				String.format(Locale.US, "2000/01/01 %02d:%02d", soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE)))))));
		CreateOrUpdateLogReminderConfig plan = new CreateOrUpdateLogReminderConfig();
		plan.setLogType(2);
		plan.setIsDaily(1);
		plan.setIsNotify(1);
		plan.setIsShow(1);
		plan.setUserKey(app.getUserKey());
		plan.setDaily(new ArrayList<ScheduledTime>(Arrays.asList(time)));
		// The plan goes to the server through AppTest.send, which must report success before the
		// local tables are asked to update.
		assertTrue(AppTest.send(app, plan).isIsSuccess());
		// The UPDATE_DB broadcast, with its category and the ReminderConfig table name, asks for
		// the reminder config to be pulled again, after which one LogReminder row is expected.
		Intent update = new Intent("com.rennotia.healthcenter.UPDATE_DB");
		update.addCategory("com.rennotia.healthcenter");
		update.putExtra("tableName", new String[] {"ReminderConfig"});
		app.sendBroadcast(update);
		AppTest.waitUntil("today's reminder", () -> AppTest.rows(app, "SELECT * FROM LogReminder WHERE LogType = 2") == 1);

		ContentValues old = new ContentValues(); // a reminder of yesterday, not uploaded yet
		old.put("Key", "OLD");
		old.put("UserKey", app.getUserKey());
		old.put("LogType", 6);
		old.put("ReminderStatus", 1);
		// 86400000 ms is 24 hours, so the stamp lies one day back.
		old.put("CreatedStamp", DateTime.toUniversalString(new Date(System.currentTimeMillis() - 86400000L)));
		// The row is written to the same hc.db file the app uses, and the handle is closed right
		// after the insert.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hc.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.insert("LogReminder", null, old);
		db.close();

		// The service gets the cancelAlarm extra and one onStartCommand call; the next two waits
		// expect it to schedule an alarm and to upload and remove the OLD row.
		Robolectric.buildService(LogReminderService.class, new Intent().putExtra("cancelAlarm", true)).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		AppTest.waitUntil("alarm set", () -> shadowOf(alarms).peekNextScheduledAlarm() != null);
		AppTest.waitUntil("old reminder uploaded", () -> AppTest.rows(app, "SELECT * FROM LogReminder WHERE Key = 'OLD'") == 0);

		// Robolectric's AlarmManager only records alarms, so the PendingIntent's saved intent is
		// taken out and passed to the receiver by hand.
		Intent ring = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		new LogReminderReceiver().onReceive(app, ring);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.measure_blood_pressure), shadowOf(shown).getContentText().toString()); // the plan of blood pressure
		// Tapping the notification must lead to MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
