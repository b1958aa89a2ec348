/*
 * Tests today's doses and the medication list against the server and the local hc.db. setUp
 * installs the database, signs in, and creates SyncLogService with its binder registered, so any
 * screen that binds to that service gets this instance. addDrugAt queues a daily reminder and then
 * a scheduled dose through the service, and waits until the reminder reaches the server and the
 * dose row is in DoseLog. The tests then open DoseActivity with logger 2, or FragmentEditDrugList,
 * and check the rows, the saved dose stamps and the server's log type 3 reminder config.
 */
package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.LogReminderData;
import com.rennotia.healthcenter.net.bean.health.DoseTimePin;
import com.rennotia.healthcenter.net.bean.health.RecurrenceType;
import com.rennotia.healthcenter.net.bean.health.model.LogReminderConfig;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateDoseLogs;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateDrugRemind;
import com.rennotia.healthcenter.net.bean.health.req.GetLogReminderConfig;
import com.rennotia.healthcenter.net.bean.health.req.QueryDoseLogs;
import com.rennotia.healthcenter.net.bean.health.req.QueryDrugRemind;
import com.rennotia.healthcenter.service.SyncLogService;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Today's doses from the diary (DoseActivity, the medication sheet) and the medication list of the
 * reminder plan (FragmentEditDrugList), against the server stand-in and the local hc.db.
 */
@RunWith(RobolectricTestRunner.class)
public class DoseJobsTest {
	private HCApplication app;
	private String userKey;
	private SyncLogService service;

	@Before
	public void setUp() throws Exception {
		app = (HCApplication) RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		userKey = AppTest.signIn(app).getSession().getUserKey();
		service = Robolectric.buildService(SyncLogService.class).create().get();
		// Registering the service's binder means a bindService call for SyncLogService connects to
		// the instance created here.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncLogService.class), service.onBind(null));
	}

	/** The medication reminder setting as the background refresh keeps it on the phone (off). */
	private void storeDoseConfig() {
		// Writes the config row straight into hc.db with IsNotify 0, so the reminder switch starts
		// unchecked.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hc.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("INSERT INTO LogReminderConfig (Key, State, UserKey, LogType, IsNotify, IsShow) VALUES (?, 1000, ?, 3, 0, 1)",
				new Object[]{Utils.getGUID(), userKey});
		db.close();
	}


	/**
	 * Returns the reminders the server holds for this user.
	 */
	private List<CreateOrUpdateDrugRemind> drugsOnServer() {
		QueryDrugRemind query = new QueryDrugRemind();
		query.setUserKey(userKey);
		BaseResp<List<CreateOrUpdateDrugRemind>> resp = AppTest.send(app, query);
		return resp.getData();
	}

	/**
	 * The date is fixed at 2000/01/01, so only the time of day carries meaning; the tests compare
	 * the server's first Daily stamp with at("08:00").
	 */
	private static String at(String hhmm) {
		return DateTime.toUniversalString(DateTime.fromCalendarString("2000/01/01 " + hhmm));
	}

	/** A reminder taken every day at hhmm with today's dose, stored and sent as the detail screen does. */
	private CreateOrUpdateDrugRemind addDrug(String name, String hhmm) {
		return addDrugAt(name, at(hhmm));
	}

	/**
	 * The reminder recurs every day, starts now and has one reference stamp. Its dose shares that
	 * remind stamp and is marked scheduled. The reminder is queued before its dose, and the waits
	 * then require some reminder on the server and exactly one DoseLog row for this key.
	 */
	private CreateOrUpdateDrugRemind addDrugAt(String name, String stamp) {
		CreateOrUpdateDrugRemind dr = new CreateOrUpdateDrugRemind();
		dr.setKey(Utils.getGUID());
		dr.setTargetUserKey(userKey);
		dr.setCreatedBy(userKey);
		dr.setDrugName(name);
		dr.setAmount("1.0");
		dr.setUnit("Tablet;5mg");
		DoseTimePin pin = new DoseTimePin();
		pin.setStartStamp(DateTime.toUniversalString(new Date()));
		pin.setRecurrence(RecurrenceType.Everyday.value());
		pin.setReferenceStamps(new ArrayList<>(Arrays.asList(stamp)));
		dr.setDoseTimePin(pin);
		service.addTaskInQueue(new ArrayList<>(Arrays.asList(dr)));
		CreateOrUpdateDoseLogs dose = new CreateOrUpdateDoseLogs();
		dose.setKey(Utils.getGUID());
		dose.setDrugRemindKey(dr.getKey());
		dose.setDeviceLocalCreatedStamp(dose.getCreatedStamp());
		dose.setCreatedBy(userKey);
		dose.setAmount(dr.getAmount());
		dose.setIsScheduled(1);
		dose.setRemindStamp(stamp);
		service.addTaskInQueue(new ArrayList<>(Arrays.asList(dose)));
		AppTest.waitUntil("drug on the server", () -> !drugsOnServer().isEmpty());
		AppTest.waitUntil("dose stored", () -> AppTest.rows(app, "SELECT * FROM DoseLog WHERE DrugRemindKey = ?", dr.getKey()) == 1);
		return dr;
	}

	/** The user's medication reminder setting on the server, as the JSON it answers. */
	private JsonObject doseConfigOnServer() {
		// Returns the log type 3 entry as a Gson tree so tests can read fields by their JSON
		// names, or null when the server has no such entry; the waits poll on that null.
		BaseResp<List<LogReminderConfig>> resp = AppTest.send(app, new GetLogReminderConfig());
		for (LogReminderConfig config : resp.getData()) {
			if (config.getLogType() == 3) {
				return new Gson().toJsonTree(config).getAsJsonObject();
			}
		}
		return null;
	}

	private static String firstDailyStamp(JsonObject config) {
		// Takes the first stamp of the first Daily entry.
		return config.getAsJsonArray("Daily").get(0).getAsJsonObject().getAsJsonArray("Stamp").get(0).getAsString();
	}

	/** The diary's medication sheet: today's doses with their state, "took" saved, "add medication". */
	@Test
	public void recordDosesTaken() {
		// 23:59 keeps the dose in the future for almost the whole day, so the expected state is
		// "later", except during the minute 23:59 itself, when it is "now".
		CreateOrUpdateDrugRemind drug = addDrug("Aspirin", "23:59");
		Intent intent = new Intent(app, DoseActivity.class);
		intent.putExtra("logger", 2);
		ActivityController<DoseActivity> controller = Robolectric.buildActivity(DoseActivity.class, intent).setup();
		DoseActivity sheet = controller.get();
		ListView list = (ListView) sheet.findViewById(R.id.drugList);
		// the dose and the "add medication" footer
		AppTest.waitUntil("today's doses", () -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Aspirin", ((TextView) row.findViewById(R.id.tvDrugName)).getText().toString());
		assertEquals("23:59", ((TextView) row.findViewById(R.id.tvDrugRemind)).getText().toString());
		Calendar now = Calendar.getInstance();
		int state = now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) == 59 ? R.string.dose_drug_now : R.string.dose_drug_later;
		assertEquals(app.getString(state), ((TextView) row.findViewById(R.id.tvDrugStatus)).getText().toString());

		row.findViewById(R.id.ivTookBtn).performClick();
		// The view is fetched again after the tap because the earlier row still shows the old
		// status.
		row = list.getAdapter().getView(0, null, list);
		assertEquals(app.getString(R.string.dose_drug_took), ((TextView) row.findViewById(R.id.tvDrugStatus)).getText().toString());
		sheet.findViewById(R.id.btnSave).performClick();
		QueryDoseLogs query = new QueryDoseLogs();
		query.setUserKey(userKey);
		// The test polls until the server holds exactly one dose log whose DoseStamp is non-empty;
		// the local row must carry a stamp as well.
		AppTest.waitUntil("dose taken on the server", () -> {
			BaseResp<List<CreateOrUpdateDoseLogs>> resp = AppTest.send(app, query);
			return resp.getData().size() == 1 && resp.getData().get(0).getDoseStamp() != null && !resp.getData().get(0).getDoseStamp().isEmpty();
		});
		assertEquals(1, AppTest.rows(app, "SELECT * FROM DoseLog WHERE DrugRemindKey = ? AND DoseStamp <> ''", drug.getKey()));
	}

	/** The footer opens "add medication"; a first medication added there posts the dose reminder times. */
	@Test
	public void addMedicationFromTheSheet() {
		addDrug("Aspirin", "08:00");
		Intent intent = new Intent(app, DoseActivity.class);
		intent.putExtra("logger", 2);
		ActivityController<DoseActivity> controller = Robolectric.buildActivity(DoseActivity.class, intent).setup();
		DoseActivity sheet = controller.get();
		ListView list = (ListView) sheet.findViewById(R.id.drugList);
		AppTest.waitUntil("today's doses", () -> list.getAdapter().getCount() == 2);
		// Item 1 is the footer, and clicking it starts FragmentAddDrug for a result.
		shadowOf(list).performItemClick(1);
		org.robolectric.shadows.ShadowActivity.IntentForResult add = shadowOf(sheet).getNextStartedActivityForResult();
		assertEquals(FragmentAddDrug.class.getName(), add.intent.getStringExtra(DetailActivity.FRAGMENT_TYPE));

		// Result code 1000 stands for the add screen returning. Pausing and resuming the sheet
		// then leads to a config on the server whose first Daily stamp is the reminder's 08:00.
		shadowOf(sheet).callOnActivityResult(add.requestCode, 1000, null);
		controller.pause().resume();
		AppTest.waitUntil("dose reminder times posted", () -> doseConfigOnServer() != null);
		assertEquals(at("08:00"), firstDailyStamp(doseConfigOnServer()));
	}

	/** The reminder plan's medication list: rows the server no longer has go, the switch is saved. */
	@Test
	public void medicationListAndReminderSwitch() {
		// The config is stored with the reminder off before the screen opens.
		storeDoseConfig();
		addDrug("Aspirin", "08:00");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hc.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Row 'gone' is local only, with no match on the server; the screen lists only Aspirin and
		// deletes 'gone' from hc.db.
		db.execSQL("INSERT INTO DrugRemind (Key, State, TargetUserKey, DrugName, Amount, Unit, DoseTimePin) VALUES ('gone', 1000, ?, 'Old', '1.0', 'Tablet;5mg', '{}')",
				new Object[]{userKey});
		db.close();

		LogReminderData data = new LogReminderData();
		data.setLogType(3);
		DetailNoCollapsingActivity screen = Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentEditDrugList.class.getName(), FragmentEditDrugList.makeArguments(null, data)))
				.setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lvDrug);
		AppTest.waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		AppTest.waitUntil("row the server has not removed", () -> AppTest.rows(app, "SELECT * FROM DrugRemind WHERE Key = 'gone'") == 0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Aspirin", ((TextView) row.findViewById(R.id.tvDrugName)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_toplayout).getVisibility());

		CompoundButton remind = (CompoundButton) screen.findViewById(R.id.switchernot);
		// The switch reflects IsNotify 0 from the stored config.
		assertFalse(remind.isChecked());
		remind.setChecked(true);
		// Pressing back saves the setting, so the server's config then has IsNotify 1 and the
		// reminder's 08:00 stamp, and the screen finishes.
		screen.onBackPressed();
		AppTest.waitUntil("reminder saved", () -> doseConfigOnServer() != null);
		JsonObject config = doseConfigOnServer();
		assertEquals(1, config.get("IsNotify").getAsInt());
		assertEquals(at("08:00"), firstDailyStamp(config));
		assertTrue(screen.isFinishing());
	}

	/** East of UTC a morning reminder's time is on the day before in universal time; it is listed. */
	@Test
	public void morningDoseEastOfUtc() {
		// TimeZone.setDefault changes the zone for the whole JVM, so the old default is kept here
		// and restored in finally.
		TimeZone utc = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			// as the detail screen keeps 07:00: that time of 2000-01-01, in universal time
			Calendar seven = Calendar.getInstance();
			// 07:00 on 2000-01-01 in Asia/Shanghai (UTC+8) is 23:00 on 1999-12-31 in universal
			// time, yet the sheet still lists the dose with its footer.
			seven.set(2000, Calendar.JANUARY, 1, 7, 0, 0);
			seven.set(Calendar.MILLISECOND, 0);
			addDrugAt("Aspirin", DateTime.toUniversalString(seven.getTime()));
			Intent intent = new Intent(app, DoseActivity.class);
			intent.putExtra("logger", 2);
			DoseActivity sheet = Robolectric.buildActivity(DoseActivity.class, intent).setup().get();
			ListView list = (ListView) sheet.findViewById(R.id.drugList);
			AppTest.waitUntil("the morning dose", () -> list.getAdapter().getCount() == 2);
		} finally {
			TimeZone.setDefault(utc);
		}
	}
}
