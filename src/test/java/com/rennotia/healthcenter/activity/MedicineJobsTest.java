/*
 * Drives the medicine screens under Robolectric and checks what reaches the server and the phone's
 * hc.db tables. Most screens are opened in a DetailNoCollapsingActivity built from the intent the
 * app would send. Every test starts from setUp, which installs the database, signs in and binds
 * one SyncLogService, so the screens and the test queue uploads on the same instance. Screens
 * chain through openNext, which opens the screen another one just started and records its request
 * code, and through returnResult or pick, which hand a closed screen's result back. addDrug and
 * dose seed reminders and doses through the service, and waits on AppTest.waitUntil let the
 * uploads settle before each check.
 */
package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.DoseTimePin;
import com.rennotia.healthcenter.net.bean.health.RecurrenceType;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateDoseLogs;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateDrugRemind;
import com.rennotia.healthcenter.net.bean.health.req.QueryDoseLogs;
import com.rennotia.healthcenter.net.bean.health.req.QueryDrugRemind;
import com.rennotia.healthcenter.net.bean.health.req.CreateUserConnection;
import com.rennotia.healthcenter.net.bean.health.req.ResponseUserConnectionRequest;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.service.SyncLogService;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The medicine screens as the app opens them (DetailNoCollapsingActivity hosting each fragment),
 * against the server stand-in and the local hc.db; changes go out through SyncLogService.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicineJobsTest {
	private HCApplication app;
	/**
	 * Key of the user whose reminders addDrug and drugsOnServer work on; setUp sets it to the
	 * signed-in user, and someoneElsesMedicines switches it between two users.
	 */
	private String userKey;
	/**
	 * The test's single sync service; the app's screens reach it by binding and the tests queue
	 * tasks on it directly.
	 */
	private SyncLogService service;
	/**
	 * Request code each screen was started with, keyed by the screen openNext opened for it;
	 * returnResult reads it back, so only screens opened through openNext can be passed there as
	 * the closed one.
	 */
	private final Map<DetailNoCollapsingActivity, Integer> requestCodes = new HashMap<>();

	@Before
	public void setUp() throws Exception {
		app = (HCApplication) RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		userKey = AppTest.signIn(app).getSession().getUserKey();
		// Built and created by hand rather than started by the app, so the test holds the instance
		// and can queue tasks on it.
		service = Robolectric.buildService(SyncLogService.class).create().get();
		// From here any bindService the app makes for SyncLogService is answered with this
		// instance's binder, so screens and test share one queue.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncLogService.class), service.onBind(null));
	}

	private DetailNoCollapsingActivity open(Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its fragment is
		// attached and its views exist on return.
		DetailNoCollapsingActivity activity = Robolectric.buildActivity(DetailNoCollapsingActivity.class, intent).setup().get();
		AppTest.waitUntil("screen shown", () -> true);
		return activity;
	}

	/** The screen the activity started, opened; it must be a DetailNoCollapsingActivity of fragment. */
	private DetailNoCollapsingActivity openNext(DetailNoCollapsingActivity from, Class<?> fragment) {
		// Takes the next activity started for a result by from; a started screen hosting any other
		// fragment fails the assertion here.
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(fragment.getName(), next.intent.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		DetailNoCollapsingActivity opened = open(next.intent);
		// Kept so returnResult can replay the same request code into the caller's
		// onActivityResult.
		requestCodes.put(opened, next.requestCode);
		return opened;
	}

	/** Hands the result of a closed screen back to the screen that opened it. */
	private void returnResult(DetailNoCollapsingActivity closed, DetailNoCollapsingActivity caller) {
		// The closed screen must have called finish; its result code and intent are then read from
		// its shadow, which keeps what setResult stored.
		assertTrue(closed.isFinishing());
		// Robolectric leaves delivering the result to the test, so the caller's onActivityResult
		// is called here with the recorded request code.
		shadowOf(caller).callOnActivityResult(requestCodes.get(closed), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
	}

	/** Saves a picker screen and hands its result back to the screen that opened it. */
	private void pick(DetailNoCollapsingActivity picker, DetailNoCollapsingActivity caller) {
		// Saving is what finishes the picker with its choice; returnResult then fails if the
		// picker did not finish.
		shadowOf(picker).clickMenuItem(R.id.save);
		returnResult(picker, caller);
	}

	/**
	 * Returns the tvType text view whose text equals text exactly, scanning the rows of typeList
	 * in order; the first match wins and no match throws an AssertionError naming the text.
	 * Callers click the returned text view itself.
	 */
	private View row(DetailNoCollapsingActivity picker, String text) {
		LinearLayout rows = (LinearLayout) picker.findViewById(R.id.typeList);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView tv = (TextView) rows.getChildAt(i).findViewById(R.id.tvType);
			if (text.equals(tv.getText().toString())) {
				return tv;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private String text(DetailNoCollapsingActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}


	/**
	 * Asks the server for the reminders of the current userKey and returns its data list, so every
	 * count taken on it covers only that user's reminders.
	 */
	private List<CreateOrUpdateDrugRemind> drugsOnServer() {
		QueryDrugRemind query = new QueryDrugRemind();
		query.setUserKey(userKey);
		BaseResp<List<CreateOrUpdateDrugRemind>> resp = AppTest.send(app, query);
		return resp.getData();
	}

	/** A reference time as the detail screen keeps it: the time of day on 2000-01-01, universal. */
	private static String at(String hhmm) {
		// Example: at("08:00") parses "2000/01/01 08:00" as a calendar string and returns it as
		// universal time, so two calls with the same hh:mm give equal strings, as the reference
		// stamps compared later need.
		return DateTime.toUniversalString(DateTime.fromCalendarString("2000/01/01 " + hhmm));
	}

	/** Whether today's hh:mm is still ahead (a dose is made for it when the reminder is saved). */
	private static boolean ahead(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// Compares minutes since midnight in the default zone: at 23:59 now, 23*60+59 = 1439 <=
		// 1439, so the current minute still counts as ahead; since 1439 is the largest value,
		// ahead(23, 59) holds at every minute of the day.
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) <= hour * 60 + minute;
	}

	/** A reminder with one dose of today, stored and sent as the detail screen sends them. */
	private CreateOrUpdateDrugRemind addDrug(String name, String hhmm) {
		// Set as the detail screen sends them: a new key, creator and target both userKey, one
		// name in all three name fields, amount 2.0 and unit Capsule;25mg, which the edit tests
		// read back as Capsule and 25mg.
		CreateOrUpdateDrugRemind dr = new CreateOrUpdateDrugRemind();
		dr.setKey(Utils.getGUID());
		dr.setTargetUserKey(userKey);
		dr.setCreatedBy(userKey);
		dr.setDrugName(name);
		dr.setDrugName_EN(name);
		dr.setDrugName_CN(name);
		dr.setAmount("2.0");
		dr.setUnit("Capsule;25mg");
		// One daily reference time, with the recurrence starting now.
		DoseTimePin pin = new DoseTimePin();
		pin.setStartStamp(DateTime.toUniversalString(new Date()));
		pin.setRecurrence(RecurrenceType.Everyday.value());
		pin.setReferenceStamps(new ArrayList<>(Arrays.asList(at(hhmm))));
		dr.setDoseTimePin(pin);
		// Reminder and dose go in as two tasks, reminder first, so the dose's DrugRemindKey points
		// at a reminder queued before it.
		service.addTaskInQueue(new ArrayList<>(Arrays.asList(dr)));
		service.addTaskInQueue(new ArrayList<>(Arrays.asList(dose(dr, hhmm))));
		// The wait counts all of userKey's reminders, so it ends only when this is that user's
		// single one; a test needing two users' medicines switches userKey between calls.
		AppTest.waitUntil("drug on the server", () -> drugsOnServer().size() == 1);
		return dr;
	}

	/** A scheduled dose of today, not taken. */
	private CreateOrUpdateDoseLogs dose(CreateOrUpdateDrugRemind dr, String hhmm) {
		CreateOrUpdateDoseLogs dose = new CreateOrUpdateDoseLogs();
		// Each dose gets its own key, so several doses of one reminder stay separate rows in
		// DoseLog.
		dose.setKey(Utils.getGUID());
		dose.setDrugRemindKey(dr.getKey());
		// Copies whatever created stamp the new object already holds; doseLogList overwrites the
		// device-local one to move a dose to yesterday.
		dose.setDeviceLocalCreatedStamp(dose.getCreatedStamp());
		dose.setCreatedBy(userKey);
		dose.setAmount(dr.getAmount());
		// Scheduled with no dose stamp, the dose counts as not taken; doseHistory and doseLogList
		// set a dose stamp to make one taken.
		dose.setIsScheduled(1);
		dose.setRemindStamp(at(hhmm));
		return dose;
	}

	/** Diary's "add medication": search, pick, set form, strength, repeat and time, save. */
	@Test
	public void addMedicine() {
		// The search screen with no arguments, as opened from the diary.
		DetailNoCollapsingActivity search = open(DetailNoCollapsingActivity.makeIntent(app, FragmentAddDrug.class.getName(), null));
		ListView list = (ListView) search.findViewById(R.id.lvSearch);
		// Typing before the names arrive would filter an empty list.
		AppTest.waitUntil("drug names loaded", () -> list.getAdapter().getCount() > 0);
		// generic names and brand names (BrandInfo) alike
		((EditText) search.findViewById(R.id.et_search_input)).setText("Gluco");
		// Each search text must narrow the list to one entry; the click below takes position 0 of
		// the list filtered by the second text.
		assertEquals(1, list.getAdapter().getCount());
		((EditText) search.findViewById(R.id.et_search_input)).setText("Metf");
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);

		// Tapping the result starts the editable detail for a result; openNext opens it and keeps
		// its request code for the later hand-back to search.
		DetailNoCollapsingActivity detail = openNext(search, FragmentEditableDrugDetail.class);
		AppTest.waitUntil("detail shown", () -> "Metformin".equals(text(detail, R.id.drugName)));
		assertEquals("Tablet", text(detail, R.id.tvType));

		detail.findViewById(R.id.amount_layout).performClick();
		MaterialDialog amounts = (MaterialDialog) ShadowDialog.getLatestDialog();
		// The dialog's list is measured and laid out by hand so its rows exist as children to
		// click; the third row is the one the next check expects to read 2.0.
		RecyclerView items = amounts.getRecyclerView();
		items.measure(0, 0);
		items.layout(0, 0, 500, 2000);
		items.getChildAt(2).performClick();
		assertEquals("2.0", text(detail, R.id.tvAmount));

		detail.findViewById(R.id.type_layout).performClick();
		// The form, strength and repeat pickers each open as their own screen started for a result
		// and come back through pick.
		DetailNoCollapsingActivity type = openNext(detail, FragmentDrugType.class);
		AppTest.waitUntil("forms listed", () -> ((LinearLayout) type.findViewById(R.id.typeList)).getChildCount() > 1);
		row(type, "Capsule").performClick();
		pick(type, detail);
		assertEquals("Capsule", text(detail, R.id.tvType));

		detail.findViewById(R.id.dose_layout).performClick();
		DetailNoCollapsingActivity strength = openNext(detail, FragmentDrugStrength.class);
		AppTest.waitUntil("strengths listed", () -> ((LinearLayout) strength.findViewById(R.id.typeList)).getChildCount() > 1);
		row(strength, "25mg").performClick();
		pick(strength, detail);
		assertEquals("25mg", text(detail, R.id.tvStrength));

		detail.findViewById(R.id.schedule_layout).performClick();
		DetailNoCollapsingActivity repeat = openNext(detail, FragmentDrugReminder.class);
		// After tapping Every day and then Monday, both the repeat text and the server's
		// recurrence show Monday alone.
		row(repeat, "Every day").performClick();
		row(repeat, "Monday").performClick();
		pick(repeat, detail);
		// The text keeps a trailing space after the day name.
		assertEquals("Mon ", text(detail, R.id.tvRepeat));

		// the three default times out, one of ours in
		LinearLayout times = (LinearLayout) detail.findViewById(R.id.scheduleLayout);
		// Always deleting the first row until none remain empties the list whatever number of
		// times it held; each wait lets the removal reach the layout before the count is read
		// again.
		while (times.getChildCount() > 0) {
			times.getChildAt(0).findViewById(R.id.tvDelete).performClick();
			AppTest.waitUntil("time removed", () -> true);
		}
		detail.findViewById(R.id.reminder_add).performClick();
		// The time picker is skipped: onTimeSet is called on the detail fragment directly with
		// 23:59, a minute that ahead always counts as still to come today.
		FragmentEditableDrugDetail fragment = (FragmentEditableDrugDetail) detail.getCurrentFragment();
		fragment.onTimeSet(null, 23, 59, 0);
		assertEquals("23:59", ((TextView) times.getChildAt(0).findViewById(R.id.tvTimeSchedule)).getText().toString());

		// Save both finishes the detail and starts the upload; the search screen finishes as well
		// once the detail's result is handed back to it.
		shadowOf(detail).clickMenuItem(R.id.save);
		assertTrue(detail.isFinishing());
		assertEquals(1000, shadowOf(detail).getResultCode());
		returnResult(detail, search);
		assertTrue(search.isFinishing());
		assertEquals(1000, shadowOf(search).getResultCode());

		AppTest.waitUntil("drug on the server", () -> drugsOnServer().size() == 1);
		// The server's copy is waited for first, then the local row with State 1000, before the
		// fields are compared.
		AppTest.waitUntil("the server's answer kept", () -> AppTest.rows(app, "SELECT * FROM DrugRemind WHERE State = 1000") == 1);
		CreateOrUpdateDrugRemind drug = drugsOnServer().get(0);
		// The Chinese name field is filled for the picked drug although only English text was
		// typed.
		assertEquals("二甲双胍", drug.getDrugName_CN());
		assertEquals("2.0", drug.getAmount());
		assertEquals("Capsule;25mg", drug.getUnit());
		assertEquals(RecurrenceType.EveryMonday.value(), drug.getDoseTimePin().getRecurrence());
		// Exactly one reference stamp, the 23:59 entered above, built by at the same way the
		// screen builds it.
		assertEquals(Arrays.asList(at("23:59")), drug.getDoseTimePin().getReferenceStamps());
		// Since ahead(23, 59) holds at every minute, one dose row for today is expected.
		AppTest.waitUntil("today's dose stored", () -> AppTest.rows(app, "SELECT * FROM DoseLog WHERE DrugRemindKey = ?", drug.getKey()) == (ahead(23, 59) ? 1 : 0));
	}

	/** The detail's save checks, and the search page's check for a new name. */
	@Test
	public void saveChecks() {
		// Aspirin goes on the server first so that typing the same name later runs into the
		// duplicate check.
		addDrug("Aspirin", "08:00");
		DetailNoCollapsingActivity search = open(DetailNoCollapsingActivity.makeIntent(app, FragmentAddDrug.class.getName(), null));
		// With the search box empty, add-new only shows a toast and starts nothing.
		shadowOf(search).clickMenuItem(R.id.menu_addnewdrug);
		assertEquals(app.getString(R.string.drug_no_medication), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(search).getNextStartedActivity() == null);

		// a name already on the list
		((EditText) search.findViewById(R.id.et_search_input)).setText("Aspirin");
		shadowOf(search).clickMenuItem(R.id.menu_addnewdrug);
		// With a name typed, add-new opens the detail for that name.
		DetailNoCollapsingActivity detail = openNext(search, FragmentEditableDrugDetail.class);
		AppTest.waitUntil("detail shown", () -> "Aspirin".equals(text(detail, R.id.drugName)));
		// Refused saves show their toast and leave the screen open, so each later check reuses the
		// same screen.
		shadowOf(detail).clickMenuItem(R.id.save);
		assertEquals(app.getString(R.string.drug_cannot_repeat), ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());

		// no time and not "as needed"
		LinearLayout times = (LinearLayout) detail.findViewById(R.id.scheduleLayout);
		while (times.getChildCount() > 0) {
			times.getChildAt(0).findViewById(R.id.tvDelete).performClick();
			AppTest.waitUntil("time removed", () -> true);
		}
		// The toast is now drug_no_schedule although the name is still Aspirin, so the detail
		// checks for a time before it checks for a repeated name.
		shadowOf(detail).clickMenuItem(R.id.save);
		assertEquals(app.getString(R.string.drug_no_schedule), ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());

		// a drug of fixed strengths needs one chosen or typed
		((EditText) search.findViewById(R.id.et_search_input)).setText("米芙/骁悉");
		shadowOf(search).clickMenuItem(R.id.menu_addnewdrug);
		DetailNoCollapsingActivity fixed = openNext(search, FragmentEditableDrugDetail.class);
		// The wait is on list_measure getting an adapter, the list the strength is chosen from.
		AppTest.waitUntil("strengths listed", () -> ((ListView) fixed.findViewById(R.id.list_measure)).getAdapter() != null);
		shadowOf(fixed).clickMenuItem(R.id.save);
		assertEquals(app.getString(R.string.toast_dose_strength), ShadowToast.getTextOfLatestToast());
		assertFalse(fixed.isFinishing());
		// None of the refused saves reached the server: only addDrug's reminder is there.
		assertEquals(1, drugsOnServer().size());
	}

	/** A list row opens the editable detail: a change replaces today's doses; delete removes all. */
	@Test
	public void editAndDeleteMedicine() {
		// Seeded at 23:58 so that adding 23:59 below gives a second time right after it.
		CreateOrUpdateDrugRemind drug = addDrug("Aspirin", "23:58");
		AppTest.waitUntil("dose stored", () -> AppTest.rows(app, "SELECT * FROM DoseLog WHERE DrugRemindKey = ?", drug.getKey()) == 1);
		// The same intent opens the detail twice, once to edit and once to delete.
		Intent edit = DetailNoCollapsingActivity.makeIntent(app, FragmentEditableDrugDetail.class.getName(),
				FragmentEditableDrugDetail.makeArguments(1, drug.getKey(), null, 0, new String[]{"Aspirin", "Aspirin"}, null));
		DetailNoCollapsingActivity detail = open(edit);
		// The detail fills its fields after loading the stored reminder, so the amount is waited
		// for.
		AppTest.waitUntil("detail shown", () -> "2.0".equals(text(detail, R.id.tvAmount)));
		assertEquals("Capsule", text(detail, R.id.tvType));
		assertEquals("25mg", text(detail, R.id.tvStrength));
		LinearLayout times = (LinearLayout) detail.findViewById(R.id.scheduleLayout);
		assertEquals(1, times.getChildCount());
		// Adds a second time row and sets it to 23:59 through the picker callback.
		detail.findViewById(R.id.reminder_add).performClick();
		((FragmentEditableDrugDetail) detail.getCurrentFragment()).onTimeSet(null, 23, 59, 0);
		shadowOf(detail).clickMenuItem(R.id.save);
		assertEquals(1000, shadowOf(detail).getResultCode());
		// Two reference stamps on the server show the edited reminder was uploaded.
		AppTest.waitUntil("change on the server", () -> drugsOnServer().get(0).getDoseTimePin().getReferenceStamps().size() == 2);
		// One dose row per time still ahead today: before 23:59 both count and doses is 2; during
		// 23:59, ahead(23, 58) compares 1439 <= 1438 and fails, so doses is 1.
		int doses = (ahead(23, 58) ? 1 : 0) + (ahead(23, 59) ? 1 : 0);
		// The wait passes only once the count equals doses, so rows left over from before the edit
		// would keep it waiting.
		AppTest.waitUntil("today's doses replaced", () -> AppTest.rows(app, "SELECT * FROM DoseLog WHERE DrugRemindKey = ?", drug.getKey()) == doses);

		DetailNoCollapsingActivity again = open(edit);
		AppTest.waitUntil("detail shown", () -> "2.0".equals(text(again, R.id.tvAmount)));
		// Delete asks first; the AlertDialog's positive button confirms.
		again.findViewById(R.id.btnDelete).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The screen finishes after the confirm, so this is waited for rather than asserted at
		// once.
		AppTest.waitUntil("detail closed", () -> again.isFinishing());
		assertEquals(1000, shadowOf(again).getResultCode());
		AppTest.waitUntil("gone from the server", () -> drugsOnServer().isEmpty());
		// Both tables must end empty, so deleting the reminder also removes every dose row on the
		// phone.
		AppTest.waitUntil("gone from the phone", () -> AppTest.rows(app, "SELECT * FROM DrugRemind") == 0 && AppTest.rows(app, "SELECT * FROM DoseLog") == 0);
	}

	/** Medication history from the trends: day, week and month pages, and "view all" of a day. */
	@Test
	public void doseHistory() {
		// Two doses in all: addDrug's scheduled 08:00 one, not taken, and a 12:00 one given a dose
		// stamp of now, which makes it taken.
		CreateOrUpdateDrugRemind drug = addDrug("Aspirin", "08:00");
		CreateOrUpdateDoseLogs taken = dose(drug, "12:00");
		taken.setDoseStamp(DateTime.toUniversalString(new Date()));
		service.addTaskInQueue(new ArrayList<>(Arrays.asList(taken)));
		QueryDoseLogs query = new QueryDoseLogs();
		query.setUserKey(userKey);
		// The query carries only the user key; both doses must be back from the server before the
		// history screen asks for them.
		AppTest.waitUntil("doses on the server", () -> ((List<?>) AppTest.send(app, query).getData()).size() == 2);

		// Built directly, as the trends open it, without a DetailNoCollapsingActivity around it.
		DoseLogListActivity history = Robolectric.buildActivity(DoseLogListActivity.class, new Intent(app, DoseLogListActivity.class)).setup().get();
		View today = page(history);
		RecyclerView rows = (RecyclerView) today.findViewById(R.id.rv_items);
		// The day page sums by drug, so two doses of Aspirin make one row with one taken and one
		// not taken.
		AppTest.waitUntil("day summary", () -> rows.getAdapter().getItemCount() == 1);
		View row = rows.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Aspirin", ((TextView) row.findViewById(R.id.tv_drug_name)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_taken_count)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_not_taken_count)).getText().toString());

		// View all starts a plain DetailActivity, not for a result, so it is read from
		// getNextStartedActivity.
		today.findViewById(R.id.tv_view_all).performClick();
		Intent all = shadowOf(history).getNextStartedActivity();
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, all).setup().get();
		RecyclerView doses = (RecyclerView) detail.findViewById(R.id.rv_items);
		// Three items for two doses; the loop reads positions 1 and 2 only, and the check accepts
		// the two states in either order.
		AppTest.waitUntil("the day's doses", () -> doses.getAdapter().getItemCount() == 3);
		List<String> states = new ArrayList<>();
		for (int i = 1; i < 3; i++) {
			states.add(((TextView) doses.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_dosage)).getText().toString());
		}
		assertTrue(states.containsAll(Arrays.asList(app.getString(R.string.dose_drug_took), app.getString(R.string.dose_drug_missed))));

		// The week tab swaps the pager's pages; page looks up today's page again in the new pager.
		history.findViewById(R.id.tv_week).performClick();
		RecyclerView week = (RecyclerView) page(history).findViewById(R.id.rv_items);
		AppTest.waitUntil("week summary", () -> week.getAdapter().getItemCount() == 1);
	}

	/** The page of the pager shown (the newest one). */
	private View page(DoseLogListActivity history) {
		// The current fragment may have no view yet right after setup; its pager is read only once
		// the view exists.
		AppTest.waitUntil("pages", () -> history.getCurrentFragment().getView() != null);
		ViewPager pager = (ViewPager) history.getCurrentFragment().getView().findViewById(R.id.vp_main);
		// Today's date as the part of the universal stamp before the T; a page matches when its
		// tv_time text ends with it.
		String today = DateTime.toUniversalString(new Date()).split("T")[0];
		AppTest.waitUntil("page shown", () -> pager.getChildCount() > 0);
		// Only pages the pager has already built as children are searched; no match throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i);
			if (((TextView) v.findViewById(R.id.tv_time)).getText().toString().endsWith(today)) {
				return v;
			}
		}
		throw new AssertionError("no page of today");
	}

	/** The trends' dose log list (NewDoseLogListFragment) over a dose of yesterday and one taken today. */
	private DetailNoCollapsingActivity doseLogList() {
		// Three dose rows in all: addDrug's, one whose created stamp is moved back a day so it
		// falls on yesterday, and one taken today; the two extra doses go up in one task.
		CreateOrUpdateDrugRemind drug = addDrug("Aspirin", "08:00");
		CreateOrUpdateDoseLogs yesterday = dose(drug, "08:00");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		yesterday.setDeviceLocalCreatedStamp(DateTime.toUniversalString(day.getTime()));
		CreateOrUpdateDoseLogs taken = dose(drug, "12:00");
		taken.setDoseStamp(DateTime.toUniversalString(new Date()));
		service.addTaskInQueue(new ArrayList<>(Arrays.asList(yesterday, taken)));
		// Waits for all three rows in the local DoseLog before the list is opened.
		AppTest.waitUntil("doses stored", () -> AppTest.rows(app, "SELECT * FROM DoseLog") == 3);
		return open(DetailNoCollapsingActivity.makeIntent(app, NewDoseLogListFragment.class.getName(),
				NewDoseLogListFragment.makeArguments(2, Integer.MAX_VALUE)));
	}

	/** Its day pages, each headed by its day. */
	@Test
	public void trendsDoseLogDays() {
		ViewPager pager = (ViewPager) doseLogList().findViewById(R.id.viewpager);
		// Yesterday and today give two day pages.
		AppTest.waitUntil("day pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		// Every page is also a built child of the pager, so child 0 can be read.
		assertEquals(pager.getAdapter().getCount(), pager.getChildCount());
		assertFalse(((TextView) pager.getChildAt(0).findViewById(R.id.tvLogCreate)).getText().toString().isEmpty());
	}

	/** A day's "view all" from the list: a page per day, its drug and each dose with its state. */
	@Test
	public void trendsDoseLogDayDetail() {
		DetailNoCollapsingActivity list = doseLogList();
		ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
		// Here the wait is on built children rather than the adapter count, since child 0 is
		// clicked next.
		AppTest.waitUntil("day pages", () -> pager.getAdapter() != null && pager.getChildCount() == 2);
		pager.getChildAt(0).findViewById(R.id.rl_checkall).performClick();
		// View all starts a screen for a result; its intent is opened directly, with no request
		// code recorded.
		ViewPager days = (ViewPager) open(shadowOf(list).getNextStartedActivityForResult().intent).findViewById(R.id.viewpager);
		AppTest.waitUntil("the days' doses", () -> days.getChildCount() == 2
				&& ((ListView) days.getChildAt(1).findViewById(R.id.listview)).getChildCount() == 2);
		// Child 0 of each day's list holds the drug name and child 1 a dose state; across the two
		// days one dose is taken and one not, in either order.
		List<String> states = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			ListView doses = (ListView) days.getChildAt(i).findViewById(R.id.listview);
			assertEquals("Aspirin", ((TextView) doses.getChildAt(0).findViewById(R.id.tv_dosename)).getText().toString());
			states.add(((TextView) doses.getChildAt(1).findViewById(R.id.tv_dosetakingstate)).getText().toString());
		}
		assertTrue(states.containsAll(Arrays.asList(app.getString(R.string.dose_drug_took), app.getString(R.string.dose_drug_nonotook))));
	}

	/** The week tab tapped over the day pages: these stay the pager's until the week's are handed over. */
	@Test
	public void trendsDoseLogWeekTab() throws Exception {
		DetailNoCollapsingActivity list = doseLogList();
		ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
		AppTest.waitUntil("day pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		TextView week = (TextView) list.findViewById(R.id.tv_week);
		// the tab answers once the week is built
		AppTest.waitUntil("week tab", () -> {
			week.performClick();
			return week.getCurrentTextColor() == app.getResources().getColor(R.color.white);
		});
		// a layout pass while the week's pages are built
		Thread.sleep(300);
		AppTest.layout(pager);
		// One week page must replace the two day pages after that pass.
		AppTest.waitUntil("week page", () -> pager.getAdapter().getCount() == 1);
	}

	/** Another user's medicines, read only, as a connected user sees them from their profile. */
	@Test
	public void someoneElsesMedicines() {
		// Signs in again to keep this user's login info for switching back later.
		LoginInfoEx me = AppTest.signIn(app);
		LoginInfoEx friend = AppTest.register(app, AppTest.newNumber());
		// With the friend's login set and userKey changed, addDrug stores and sends Prograf as the
		// friend's reminder.
		SessionController.updateLoginInfo(app, friend);
		userKey = friend.getSession().getUserKey();
		addDrug("Prograf", "09:00");
		// The friend asks this user for a connection while still the session user; this user
		// answers it after switching back.
		CreateUserConnection ask = new CreateUserConnection();
		ask.setTargetUserKey(me.getSession().getUserKey());
		assertTrue(AppTest.send(app, ask).isIsSuccess());
		SessionController.updateLoginInfo(app, me);
		ResponseUserConnectionRequest accept = new ResponseUserConnectionRequest();
		accept.setTargetUserKey(friend.getSession().getUserKey());
		accept.setResponse(1);
		accept.setPermission(7);
		assertTrue(AppTest.send(app, accept).isIsSuccess());
		// this phone's own list holds another medicine
		userKey = me.getSession().getUserKey();
		// userKey is switched back first, or addDrug's wait would count the friend's reminders.
		addDrug("Aspirin", "08:00");

		// Only key and full name are set; the profile's name check relies on the full name.
		FriendInfo person = new FriendInfo();
		person.setKey(friend.getSession().getUserKey());
		person.setFullName("Li Lei");
		// their profile, as the chat opens it; its medicine entry is hidden there
		DetailNoCollapsingActivity profile = open(FragmentDoctorInfo.makeIntent(app, person.getKey(), null, person));
		AppTest.waitUntil("their profile", () -> "Li Lei".equals(text(profile, R.id.tvName)));
		assertEquals(View.GONE, profile.findViewById(R.id.drugList).getVisibility());
		// the list as the profile's medicine entry opens it
		DetailNoCollapsingActivity list = open(DetailNoCollapsingActivity.makeIntent(app, FragmentDrugList.class.getName(),
				FragmentDrugList.makeArguments(person, null)));
		ListView drugs = (ListView) list.findViewById(R.id.lvDrug);
		// One entry, the friend's Prograf; this user's Aspirin is not mixed in.
		AppTest.waitUntil("their medicines", () -> drugs.getAdapter() != null && drugs.getAdapter().getCount() == 1);
		// The top layout is hidden when the list belongs to someone else.
		assertEquals(View.GONE, list.findViewById(R.id.ll_toplayout).getVisibility());
		shadowOf(drugs).performItemClick(0);
		// A row opens the read-only detail, not the editable one.
		DetailNoCollapsingActivity detail = openNext(list, FragmentDrugDetail.class);
		LinearLayout times = (LinearLayout) detail.findViewById(R.id.scheduleLayout);
		AppTest.waitUntil("detail shown", () -> times.getChildCount() == 1);
		assertEquals("Prograf", text(detail, R.id.drugName));
		assertEquals("09:00", ((TextView) times.getChildAt(0).findViewById(R.id.tvTimeSchedule)).getText().toString());
		assertEquals("Capsule", text(detail, R.id.tvType));
		// Delete and add-time are invisible and the amount row takes no clicks, so nothing on the
		// screen can be changed.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnDelete).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.reminder_add).getVisibility());
		assertFalse(detail.findViewById(R.id.amount_layout).isClickable());
	}

	/** Without a network the own list shows the medicines kept on this phone. */
	@Test
	public void ownMedicinesShownOffline() {
		addDrug("Aspirin", "08:00");
		// Opened online first to confirm the list shows the medicine, so the offline count below
		// has a known value to match.
		ListView online = (ListView) open(DetailNoCollapsingActivity.makeIntent(app, FragmentDrugList.class.getName(), null))
				.findViewById(R.id.lvDrug);
		AppTest.waitUntil("the medicine", () -> online.getAdapter() != null && online.getAdapter().getCount() == 1);
		// With no active network info, the second screen has only what the phone stored.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListView drugs = (ListView) open(DetailNoCollapsingActivity.makeIntent(app, FragmentDrugList.class.getName(), null))
				.findViewById(R.id.lvDrug);
		AppTest.waitUntil("the medicine offline", () -> drugs.getAdapter() != null && drugs.getAdapter().getCount() == 1);
	}

	/**
	 * Away from UTC an edit still finds the doses made today (their created stamps are local
	 * time): the zone is picked so that now falls outside today once read as universal time.
	 */
	@Test
	public void editAwayFromUtcReplacesTodaysDoses() {
		// The previous default zone, put back in finally so later tests run in it again.
		TimeZone utc = TimeZone.getDefault();
		// Kiritimati's local hour, at UTC+14. Example: at 05:00 UTC hour is 19, so Kiritimati is
		// chosen and a local 19:00 stamp taken as universal falls 14 hours later, at 09:00 the
		// next day; below 10, Honolulu at UTC-10 pushes such a stamp back into the previous day
		// instead.
		int hour = (Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 14) % 24;
		TimeZone.setDefault(TimeZone.getTimeZone(hour >= 10 ? "Pacific/Kiritimati" : "Pacific/Honolulu"));
		try {
			CreateOrUpdateDrugRemind drug = addDrug("Aspirin", "08:00");
			AppTest.waitUntil("dose stored", () -> AppTest.rows(app, "SELECT * FROM DoseLog WHERE DrugRemindKey = ?", drug.getKey()) == 1);
			String dose;
			// Reads the dose's key straight from hc.db, read only; the cursor closes through
			// try-with-resources and the database in finally.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hc.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
			try (Cursor c = db.rawQuery("SELECT Key FROM DoseLog", null)) {
				c.moveToFirst();
				dose = c.getString(0);
			} finally {
				db.close();
			}
			DetailNoCollapsingActivity detail = open(DetailNoCollapsingActivity.makeIntent(app, FragmentEditableDrugDetail.class.getName(),
					FragmentEditableDrugDetail.makeArguments(1, drug.getKey(), null, 0, new String[]{"Aspirin", "Aspirin"}, null)));
			AppTest.waitUntil("detail shown", () -> "2.0".equals(text(detail, R.id.tvAmount)));
			shadowOf(detail).clickMenuItem(R.id.save);
			// A save with no change must still remove the dose made earlier today, found by its
			// key.
			AppTest.waitUntil("today's dose replaced", () -> AppTest.rows(app, "SELECT * FROM DoseLog WHERE Key = ?", dose) == 0);
		} finally {
			TimeZone.setDefault(utc);
		}
	}
}
