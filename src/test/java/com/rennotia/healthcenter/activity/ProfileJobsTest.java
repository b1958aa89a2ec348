/*
 * Drives the profile tab's screens end to end under Robolectric: each test signs in, opens a
 * screen through MainActivity's profile tab or directly through DetailNoCollapsingActivity, edits
 * it through its widgets and pickers, then reads the profile back from the server to see what was
 * saved. setUp must run first, because serverProfile and every seed request use the session it
 * signs in with, and it also primes the cached history in shared preferences. Pickers are started
 * for a result. pick turns the started intent into a running activity, lets a lambda act in it,
 * and delivers the result back before idling the main looper. Contacts answers the contacts
 * queries for the two contact tests.
 */
package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.Gender;
import com.rennotia.healthcenter.net.bean.health.model.ContactInfo;
import com.rennotia.healthcenter.net.bean.health.model.DiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.DurationBasedHistory;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.Surgery;
import com.rennotia.healthcenter.net.bean.health.model.SurgeryHistory;
import com.rennotia.healthcenter.net.bean.health.model.TimeBasedDiseaseItem;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.bean.health.req.GetPatientProfile;
import com.rennotia.healthcenter.net.bean.health.req.UpdatePatientProfile;
import com.rennotia.healthcenter.net.bean.health.resp.GetPatientProfileResponse;
import com.rennotia.healthcenter.net.bean.health.resp.LoginByCellphoneAsPatientResponse;
import com.rennotia.healthcenter.network.requests.UpdatePatientProfileExRequest;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

/**
 * The profile tab's screens, opened the way the profile tab opens them, edited through their
 * pickers and saved to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	/**
	 * Shared by the helpers and by every test; assigned once per test in setUp.
	 */
	private Application app;
	/**
	 * Source of the user key for each GetPatientProfile and UpdatePatientProfile request, and of
	 * the phone number used to log in again.
	 */
	private LoginInfoEx account;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		account = AppTest.signIn(app);
		// Caches the server's current profile so that screens reading shared preferences start
		// from the data the server holds; tests that seed the server repeat this step for the same
		// reason.
		SharedPreferencesUtil.setUserHistory(app, serverProfile().toJson());
	}

	/**
	 * Reads the profile fresh on every call instead of from the cache, so assertions after a save
	 * check what actually reached the server; a failed answer fails the test here.
	 */
	private PatientProfile serverProfile() {
		GetPatientProfile get = new GetPatientProfile();
		get.setUserKey(account.getSession().getUserKey());
		GetPatientProfileResponse read = AppTest.send(app, get);
		assertTrue(read.isIsSuccess());
		return read.getData();
	}

	@SuppressWarnings("unchecked")
	private static <A extends Activity> A open(Intent intent) throws Exception {
		// The class is loaded by name from the intent's component, so the intent must be explicit,
		// and the unchecked cast is only checked when the caller uses the returned activity as its
		// own type.
		Class<A> host = (Class<A>) Class.forName(intent.getComponent().getClassName());
		// setup() runs the whole start-up sequence up to a visible activity, the same path the app
		// takes when it starts the screen.
		return Robolectric.buildActivity(host, intent).setup().get();
	}

	/** The screen a row of the profile tab opens. */
	private <A extends Activity> A fromProfileTab(int row) throws Exception {
		// A fresh MainActivity is built on each call, so a test that opens the tab again gets a
		// new screen instead of a reused one.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.makeIntent(app)).setup().get();
		main.findViewById(R.id.layoutSetting).performClick();
		// The row may not be shown until the profile tab has finished loading, and clicking it
		// earlier would start nothing.
		AppTest.waitUntil("the profile tab", () -> main.findViewById(row) != null && main.findViewById(row).isShown());
		main.findViewById(row).performClick();
		// The row's click only records the start on MainActivity's shadow, so the recorded intent
		// is replayed here to get the real screen.
		return open(shadowOf(main).getNextStartedActivity());
	}

	/** Opens the picker the screen started, lets the test pick in it, and hands its answer back. */
	private static void pick(Activity screen, PickAction action) throws Exception {
		// Takes the oldest start the screen has recorded for a result, so each pick must follow
		// the one click that started its picker, in order.
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		Activity picker = open(started);
		action.run(picker);
		// The picker must finish itself in response to the action; otherwise its result code and
		// intent would not yet be the ones to deliver.
		assertTrue(picker.isFinishing());
		// Matching the original started intent lets the screen's onActivityResult see the request
		// it made, and idling the looper then runs any work the screen posts in response.
		shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Declared as its own interface so that the lambdas can throw checked exceptions, which
	 * Runnable does not allow.
	 */
	private interface PickAction {
		void run(Activity picker) throws Exception;
	}

	/**
	 * Builds a fresh view for each position with getView, instead of reading the list's children,
	 * so rows outside the visible area are matched too.
	 */
	private static void clickRow(AdapterView<ListAdapter> list, String text) {
		// Waits for the adapter because pickers fill their lists from asynchronous answers, and an
		// empty adapter would end in the AssertionError below.
		AppTest.waitUntil("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text.equals(((TextView) row.findViewById(textId(row))).getText().toString())) {
				// The position is passed as both position and id; only the first row whose text
				// matches is clicked.
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Picks Diabetes Mellitus, Type 2 in the disease tree. */
	private static void pickType2Diabetes(Activity picker) {
		// Picking a first-level row replaces it with an expandable list of that level's groups,
		// which is filled only later.
		clickRow((AdapterView) picker.findViewById(R.id.lvSearch), "Endocrine System Diseases");
		AppTest.waitUntil("the sub-levels", () -> picker.findViewById(R.id.exlvSearch) != null
				&& ((ExpandableListView) picker.findViewById(R.id.exlvSearch)).getExpandableListAdapter().getChildrenCount(0) > 0);
		ExpandableListView groups = (ExpandableListView) picker.findViewById(R.id.exlvSearch);
		// Only group 0 is expanded and searched. The loop does not stop at the first match, so
		// every child ending in "Type 2" gets clicked.
		groups.expandGroup(0);
		for (int c = 0; c < groups.getExpandableListAdapter().getChildrenCount(0); c++) {
			View child = groups.getExpandableListAdapter().getChildView(0, c, false, null, groups);
			if (((TextView) child.findViewById(R.id.tv_disease_name)).getText().toString().endsWith("Type 2")) {
				// performItemClick on an ExpandableListView takes a flat list position, so the
				// packed child position is converted first; with group 0 expanded, child c sits at
				// flat position c + 1.
				groups.performItemClick(child, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, c)), c);
			}
		}
	}

	/**
	 * Builds a one-item list holding a disease with only a name and a third-party key and no start
	 * time; the list is mutable, so a caller can change the item in it before sending.
	 */
	private static ArrayList<TimeBasedDiseaseItem<DiseaseName>> condition(String key, String name) {
		TimeBasedDiseaseItem<DiseaseName> item = new TimeBasedDiseaseItem<>();
		item.setDiseaseItem(new DiseaseName());
		item.getDiseaseItem().setName(name);
		item.getDiseaseItem().setThirdPartyIdentity(key);
		ArrayList<TimeBasedDiseaseItem<DiseaseName>> conditions = new ArrayList<>();
		conditions.add(item);
		return conditions;
	}

	/**
	 * Picker rows keep their text under different ids. When neither id is present the row's own id
	 * is used, so findViewById returns the row itself, which clickRow then treats as the TextView.
	 */
	private static int textId(View row) {
		return row.findViewById(R.id.tvName) != null ? R.id.tvName
				: row.findViewById(R.id.tvItemName) != null ? R.id.tvItemName : row.getId();
	}

	/**
	 * Covers text fields, the gender toggle and the avatar flow together, then checks the saved
	 * values through a fresh login rather than through the profile request.
	 */
	@Test
	public void basicProfileEditedAndSavedFromTheProfileTab() throws Exception {
		Activity screen = fromProfileTab(R.id.userLayout);
		assertTrue(shadowOf(screen).clickMenuItem(R.id.edit));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.svEdit).getVisibility());
		((EditText) screen.findViewById(R.id.tvFirstName)).setText("Mei");
		((EditText) screen.findViewById(R.id.et_bodyweight)).setText("61.5");
		// The negative button of the avatar dialog must lead to the album pick asserted below.
		screen.findViewById(R.id.ivFemale).performClick();
		screen.findViewById(R.id.editUserIconLayout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The album result starts a crop request; the crop result carries the bitmap in the "data"
		// extra, which becomes the uploaded avatar.
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));

		assertTrue(shadowOf(screen).clickMenuItem(R.id.save));
		// The edit view is hidden only once the save has completed, so waiting on it orders the
		// assertions after the server answer.
		AppTest.waitUntil("the saved profile", () -> screen.findViewById(R.id.svEdit).getVisibility() == View.GONE);
		assertEquals("Mei", ((TextView) screen.findViewById(R.id.tv_first_name)).getText().toString());
		assertEquals("Mei", SharedPreferencesUtil.getUserInfo(app).getFirstName());
		// A new login returns the server's stored user info, which shows the save reached the
		// server and not only the cache.
		GbiUserInfo saved = AppTest.<LoginByCellphoneAsPatientResponse>login(app,
				account.getUserInfo().getCellphone().getPhoneNumber(), AppTest.PASSWORD).getData().getUserInfo();
		assertEquals("Mei", saved.getFirstName());
		assertEquals(61.5f, saved.getBodyWeight(), 0);
		assertEquals(Gender.Female.value(), saved.getGender());
		// The path is checked only by its prefix, and the cache must then hold the same path as
		// the server.
		assertTrue(saved.getAvatarURL(), saved.getAvatarURL().startsWith("/Avatar/"));
		assertEquals(saved.getAvatarURL(), SharedPreferencesUtil.getUserInfo(app).getAvatarURL());
	}

	/**
	 * An empty height must not block the save: the weight entered next to it still has to be
	 * stored.
	 */
	@Test
	public void basicProfileSavedWithTheHeightCleared() throws Exception {
		Activity screen = fromProfileTab(R.id.userLayout);
		assertTrue(shadowOf(screen).clickMenuItem(R.id.edit));
		((EditText) screen.findViewById(R.id.et_bodyheight)).setText("");
		((EditText) screen.findViewById(R.id.et_bodyweight)).setText("61.5");
		assertTrue(shadowOf(screen).clickMenuItem(R.id.save));
		AppTest.waitUntil("the saved profile", () -> screen.findViewById(R.id.svEdit).getVisibility() == View.GONE);
		assertEquals(61.5f, SharedPreferencesUtil.getUserInfo(app).getBodyWeight(), 0);
	}

	@Test
	public void medicalHistoryAddsAConditionFromTheDiseaseTreeAndSavesIt() throws Exception {
		Activity screen = fromProfileTab(R.id.sickHistory);
		LinearLayout conditions = (LinearLayout) screen.findViewById(R.id.addOCLayout);
		// gsStatus is filled only after the screen's reference lists have loaded, and editing
		// before then would find the pickers empty.
		AppTest.waitUntil("the reference lists", () -> ((TextView) screen.findViewById(R.id.gsStatus)).length() > 0);

		assertTrue(shadowOf(screen).clickMenuItem(R.id.edit));
		assertTrue(shadowOf(screen).clickMenuItem(R.id.save));
		// Saving with no current condition is refused with this toast and nothing is sent.
		assertEquals(app.getString(R.string.select_condition_atleast), ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.ivOCIosAdd).performClick();
		// After the disease tree pick, exactly one condition row must show the picked name.
		pick(screen, ProfileJobsTest::pickType2Diabetes);
		assertEquals(1, conditions.getChildCount());
		assertEquals("Diabetes Mellitus, Type 2",
				((TextView) conditions.getChildAt(0).findViewById(R.id.tvSickName)).getText().toString());

		screen.findViewById(R.id.agLabelLayout).performClick();
		pick(screen, picker -> {
			clickRow((AdapterView) picker.findViewById(R.id.list), "Penicillin");
			clickRow((AdapterView) picker.findViewById(R.id.list), "Seafood"); // Penicillin's row drawn again on the way
			// This multi-select picker returns its choice only through its save menu item, unlike
			// the single-tap pickers used for surgery and infections.
			assertTrue(shadowOf(picker).clickMenuItem(R.id.save));
		});
		screen.findViewById(R.id.ccLabelLayout).performClick();
		pick(screen, picker -> {
			clickRow((AdapterView) picker.findViewById(R.id.list), "Cough");
			assertTrue(shadowOf(picker).clickMenuItem(R.id.save));
		});
		assertEquals("Cough", ((TextView) ((LinearLayout) screen.findViewById(R.id.addCCLayout)).getChildAt(0)
				.findViewById(R.id.text)).getText().toString());
		// opened again and saved untouched, the picker keeps the choice, on screen in its list or not
		screen.findViewById(R.id.ccLabelLayout).performClick();
		// Cough stays selected from the previous round, so adding Swelling leaves two rows; the
		// round after that saves untouched and must not drop either one.
		pick(screen, picker -> {
			clickRow((AdapterView) picker.findViewById(R.id.list), "Swelling");
			assertTrue(shadowOf(picker).clickMenuItem(R.id.save));
		});
		screen.findViewById(R.id.ccLabelLayout).performClick();
		pick(screen, picker -> {
			AppTest.waitUntil("rows", () -> ((AdapterView) picker.findViewById(R.id.list)).getAdapter() != null);
			assertTrue(shadowOf(picker).clickMenuItem(R.id.save));
		});
		assertEquals(2, ((LinearLayout) screen.findViewById(R.id.addCCLayout)).getChildCount());

		screen.findViewById(R.id.ivSHIosAdd).performClick();
		// A single row click is enough for the surgery picker to finish, as pick asserts.
		pick(screen, picker -> clickRow((AdapterView) picker.findViewById(R.id.unitslist), "Appendectomy"));
		LinearLayout procedures = (LinearLayout) screen.findViewById(R.id.addSHLayout);
		procedures.getChildAt(0).findViewById(R.id.layout2).performClick();
		// The year wheel drives the surgery date. Index 1 is expected to be the year before the
		// current one, since the saved year asserted below is the current year minus 1.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.yearWheel).getVisibility());
		((WheelView) screen.findViewById(R.id.yearWheel)).setCurrentItem(1);
		screen.findViewById(R.id.calDone).performClick();
		// calDone closes the date panel, which must be hidden before the save menu is used.
		assertEquals(View.GONE, screen.findViewById(R.id.datePickerLayout).getVisibility());

		assertTrue(shadowOf(screen).clickMenuItem(R.id.save));
		// The cached history gets its other diseases only after the save answer is written back,
		// so this is the signal that the server call has finished.
		AppTest.waitUntil("the saved profile", () -> SharedPreferencesUtil.getUserHistory(app).getOtherDisease() != null);
		PatientProfile saved = serverProfile();
		assertEquals("8F55A575-C5DD-5215-829F-F15E0803CB14",
				saved.getOtherDisease().get(0).getDiseaseItem().getThirdPartyIdentity());
		assertEquals("1", saved.getAllergies().get(0).getThirdPartyIdentity());
		// Both allergy choices from the picker are stored; the first one carries the key asserted
		// above.
		assertEquals(2, saved.getAllergies().size());
		assertEquals("R05", saved.getSymptoms().get(0).getThirdPartyIdentity());
		assertEquals("BB045B3A-0BB2-5458-8762-3EB09187C7CA", saved.getSurgeryHistory().get(0).getSurgery().getKey());
		// With wheel index 1, this is, for example, 2 years ago minus 1 when run in a year N: the
		// stored year must be N - 1.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1,
				DateTime.getYear(saved.getSurgeryHistory().get(0).getSurgeryDate()));
		// Once saved, the screen leaves edit mode and hides the add button.
		assertFalse(screen.findViewById(R.id.ivOCIosAdd).getVisibility() == View.VISIBLE);
	}

	@Test
	public void singleLevelDiseaseSearchTypedBeforeTheListIsRead() {
		// Built without idling, so typing happens before the first level has arrived from the
		// database.
		Activity picker = diseasePicker(false);
		EditText search = (EditText) picker.findViewById(R.id.et_search_input);
		search.setText("Endocrine"); // the database answers on the main looper, not run yet
		ListView rows = (ListView) picker.findViewById(R.id.lvSearch);
		// The filter typed early must not leave the list stuck. Once the rows arrive there must be
		// more than one, meaning the full level was loaded and not an early filtered result.
		AppTest.waitUntil("the first level", () -> rows.getAdapter().getCount() > 1);
		search.setText("Endocrine");
		// Typing again against the loaded list must narrow it to the single matching first-level
		// row.
		assertEquals(1, rows.getAdapter().getCount());
	}

	@Test
	public void diseaseSearchTypedBeforeTheLeavesAreRead() throws Exception {
		Activity picker = diseasePicker(true);
		ListView rows = (ListView) picker.findViewById(R.id.lvSearch);
		// Runs queued main looper tasks one at a time and stops as soon as the first level has any
		// row, so the leaves' answer is still queued; 1000 tries at 5 ms each bound the wait at
		// about five seconds of sleep.
		for (int i = 0; i < 1000 && rows.getAdapter().getCount() == 0; i++) { // the database's answers one by one: the first level comes before the leaves
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		AppTest.layout(rows);
		((EditText) picker.findViewById(R.id.et_search_input)).setText("Diab");
		AppTest.layout(rows);
		// A search typed while the leaves are still loading must draw no first-level rows, so no
		// row can be tapped before its sub-levels exist.
		assertEquals(0, rows.getChildCount()); // no first-level row left to tap while the leaves load
	}

	/** The disease picker, resumed but with none of its database answers run yet. */
	private Activity diseasePicker(boolean multiLevel) {
		// create().start().resume() skips the postCreate and visible steps of setup(), and leaves
		// the posted database answers in the queue for the test to run.
		return Robolectric.buildActivity(DetailNoCollapsingActivity.class, DetailNoCollapsingActivity.makeIntent(app,
				FragmentDiseaseSelector.class.getName(), FragmentDiseaseSelector.makeArguments(0, true, false, null, multiLevel))).create().start().resume().get();
	}

	@Test
	public void pickingAnotherDiseaseForASavedPastConditionSavesIt() throws Exception {
		// Seeds the server with one other disease and one medical history entry; the medical
		// history entry is the row the past-conditions list shows and the one this test replaces.
		UpdatePatientProfile seed = new UpdatePatientProfile();
		seed.setUserKey(account.getSession().getUserKey());
		seed.setOtherDisease(condition("08C36C46-3CBB-5A1A-945F-8FE4C85A8062", "Gout"));
		seed.setMedicalHistory(condition("3B1DC834-7282-5786-A50B-28F0BFBD46E3", "Hypertension"));
		assertTrue(AppTest.send(app, seed).isIsSuccess());
		SharedPreferencesUtil.setUserHistory(app, serverProfile().toJson());
		Activity screen = fromProfileTab(R.id.sickHistory);
		AppTest.waitUntil("the reference lists", () -> ((TextView) screen.findViewById(R.id.gsStatus)).length() > 0);
		assertTrue(shadowOf(screen).clickMenuItem(R.id.edit));
		LinearLayout past = (LinearLayout) screen.findViewById(R.id.addPCSLayout);
		// Clicking a row's layout1 opens the disease tree for that row, and the picked disease
		// replaces the row's disease instead of adding a new row.
		past.getChildAt(0).findViewById(R.id.layout1).performClick();
		pick(screen, ProfileJobsTest::pickType2Diabetes);

		assertTrue(shadowOf(screen).clickMenuItem(R.id.save));
		// The past-conditions add button is hidden again only after the save has left edit mode.
		AppTest.waitUntil("the saved profile", () -> screen.findViewById(R.id.ivPCSIosAdd).getVisibility() != View.VISIBLE);
		assertEquals("Diabetes Mellitus, Type 2", ((TextView) past.getChildAt(0).findViewById(R.id.tvSickName)).getText().toString());
		assertEquals("8F55A575-C5DD-5215-829F-F15E0803CB14",
				serverProfile().getMedicalHistory().get(0).getDiseaseItem().getThirdPartyIdentity());
	}

	@Test
	public void pickingAnotherInfectionForARowReplacesIt() throws Exception {
		Activity screen = fromProfileTab(R.id.sickHistory);
		AppTest.waitUntil("the reference lists", () -> ((TextView) screen.findViewById(R.id.gsStatus)).length() > 0);
		assertTrue(shadowOf(screen).clickMenuItem(R.id.edit));
		LinearLayout infections = (LinearLayout) screen.findViewById(R.id.addIFLayout);

		screen.findViewById(R.id.ivIFIosAdd).performClick();
		// A single tap finishes the infection picker, so each pick returns straight to the screen.
		pick(screen, picker -> clickRow((AdapterView) picker.findViewById(R.id.listview), "Measles"));
		infections.getChildAt(0).findViewById(R.id.layout1).performClick();
		pick(screen, picker -> clickRow((AdapterView) picker.findViewById(R.id.listview), "Mumps"));

		// Picking from an existing row's layout1 replaces that row, so the count stays at 1.
		assertEquals(1, infections.getChildCount());
		assertEquals("Mumps", ((TextView) infections.getChildAt(0).findViewById(R.id.tvSickName)).getText().toString());
	}

	@Test
	public void conditionStartShowsTheLocalMonth() throws Exception {
		// The default time zone is JVM-wide, so it is restored in finally to keep it from leaking
		// into other tests.
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			UpdatePatientProfile seed = new UpdatePatientProfile();
			seed.setUserKey(account.getSession().getUserKey());
			seed.setOtherDisease(condition("08C36C46-3CBB-5A1A-945F-8FE4C85A8062", "Gout"));
			// A UTC instant late on a month's last day is early the next morning at UTC+8, so the
			// month shown must be the following one.
			seed.getOtherDisease().get(0).setDiseaseStartTime("2024-02-29T21:00:00.000Z"); // 1 March, 05:00 here
			assertTrue(AppTest.send(app, seed).isIsSuccess());
			SharedPreferencesUtil.setUserHistory(app, serverProfile().toJson());
			Activity screen = fromProfileTab(R.id.sickHistory);
			AppTest.waitUntil("the reference lists", () -> ((TextView) screen.findViewById(R.id.gsStatus)).length() > 0);
			assertTrue(shadowOf(screen).clickMenuItem(R.id.edit));
			LinearLayout current = (LinearLayout) screen.findViewById(R.id.addOCLayout);
			// The start is shown as year/month in the device's zone, not in the zone of the stored
			// instant.
			assertEquals("2024/03", ((TextView) current.getChildAt(0).findViewById(R.id.tvRsName)).getText().toString());
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void anotherUsersMedicalHistoryIsReadOnly() throws Exception {
		// Opens the history screen directly with the fetched profile and a blank UserIconInfo,
		// without going through the profile tab.
		Bundle args = FragmentSickHistory.makeArguments(new UserIconInfo(), serverProfile(), true);
		Activity screen = open(DetailNoCollapsingActivity.makeIntent(app, FragmentSickHistory.class.getName(), args));
		AppTest.waitUntil("the reference lists", () -> ((TextView) screen.findViewById(R.id.gsStatus)).length() > 0);
		// The options menu must have no edit item at all, so the viewed history cannot be changed.
		assertNull(shadowOf(screen).getOptionsMenu().findItem(R.id.edit));
	}

	@Test
	public void personalHistoryKeepsBirthplaceSmokingAndAFamilyDisease() throws Exception {
		Activity screen = fromProfileTab(R.id.personalHistory);
		// smokeSickTime gets its text only after the screen's disease names have loaded.
		AppTest.waitUntil("the disease names", () -> ((TextView) screen.findViewById(R.id.smokeSickTime)).length() > 0);

		assertTrue(shadowOf(screen).clickMenuItem(R.id.edit));
		((EditText) screen.findViewById(R.id.birthAddr)).setText("Hangzhou");
		((CompoundButton) screen.findViewById(R.id.smokeSwitcher)).setChecked(true);
		screen.findViewById(R.id.smokeLayout1).performClick();
		((WheelView) screen.findViewById(R.id.wheel)).setCurrentItem(2);
		screen.findViewById(R.id.calDone).performClick();
		assertEquals("3 years", ((TextView) screen.findViewById(R.id.smokeSickTime)).getText().toString());
		((CompoundButton) screen.findViewById(R.id.smokeStopSwitcher)).setChecked(true);
		screen.findViewById(R.id.smokeLayout4).performClick();
		((WheelView) screen.findViewById(R.id.wheel)).setCurrentItem(3);
		screen.findViewById(R.id.calDone).performClick();

		screen.findViewById(R.id.ivIosAdd).performClick();
		pick(screen, picker -> {
			// Hypertension is clicked here as a group, not a child, so the group view itself is
			// the TextView read below.
			clickRow((AdapterView) picker.findViewById(R.id.lvSearch), "Cardiovascular Diseases");
			AppTest.waitUntil("the sub-levels", () -> picker.findViewById(R.id.exlvSearch) != null);
			ExpandableListView groups = (ExpandableListView) picker.findViewById(R.id.exlvSearch);
			for (int g = 0; g < groups.getExpandableListAdapter().getGroupCount(); g++) {
				View group = groups.getExpandableListAdapter().getGroupView(g, false, null, groups);
				if ("Hypertension".equals(((TextView) group).getText().toString())) {
					groups.performItemClick(group, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
				}
			}
		});
		LinearLayout family = (LinearLayout) screen.findViewById(R.id.addFamilyHistoryLayout);
		((EditText) family.getChildAt(0).findViewById(R.id.tvRsName)).setText("Father");

		assertTrue(shadowOf(screen).clickMenuItem(R.id.save));
		// The cached history gets the new birthplace once the save answer is written back, which
		// orders the server reads after it.
		AppTest.waitUntil("the saved profile", () -> "Hangzhou".equals(SharedPreferencesUtil.getUserHistory(app).getBirthLocation()));
		PatientProfile saved = serverProfile();
		assertEquals("Hangzhou", saved.getBirthLocation());
		assertEquals(36, saved.getSmokingHistory().get(0).getDurationMonth());
		assertEquals("Father", saved.getFamilyHistory().get(0).getRelationship());
		// The family entry carries the same key that other tests in this class send for
		// Hypertension.
		assertEquals("3B1DC834-7282-5786-A50B-28F0BFBD46E3",
				saved.getFamilyHistory().get(0).getDiseaseItem().getThirdPartyIdentity());
		int quit = Calendar.getInstance().get(Calendar.YEAR) - 3;
		assertEquals(quit, DateTime.getYear(saved.getSmokingHistory().get(0).getQuitStamp()));

		// opened again and saved untouched, the quit year stays
		Activity again = fromProfileTab(R.id.personalHistory);
		AppTest.waitUntil("the disease names", () -> ((TextView) again.findViewById(R.id.smokeSickTime)).length() > 0);
		assertTrue(shadowOf(again).clickMenuItem(R.id.edit));
		assertTrue(shadowOf(again).clickMenuItem(R.id.save));
		// The save item is hidden again when the screen leaves edit mode, which happens once the
		// second save has finished.
		AppTest.waitUntil("saved again", () -> !shadowOf(again).getOptionsMenu().findItem(R.id.save).isVisible());
		assertEquals(quit, DateTime.getYear(serverProfile().getSmokingHistory().get(0).getQuitStamp()));

		// with the stop switch turned off, the quit year goes
		Activity third = fromProfileTab(R.id.personalHistory);
		AppTest.waitUntil("the disease names", () -> ((TextView) third.findViewById(R.id.smokeSickTime)).length() > 0);
		assertTrue(shadowOf(third).clickMenuItem(R.id.edit));
		((CompoundButton) third.findViewById(R.id.smokeStopSwitcher)).setChecked(false);
		assertTrue(shadowOf(third).clickMenuItem(R.id.save));
		AppTest.waitUntil("saved once more", () -> !shadowOf(third).getOptionsMenu().findItem(R.id.save).isVisible());
		// Turning the stop switch off clears the quit year entirely; the stored stamp is null.
		assertNull(serverProfile().getSmokingHistory().get(0).getQuitStamp());
	}

	/** The device's contacts, as the contacts provider answers them. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The contact list query returns one contact with id 7 that reports a phone number.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
				c.addRow(new Object[] {7, "Li Lei", 1});
				return c;
			}
			// Any other URI is treated as the phone-number query for one contact, keyed by the
			// first selection argument. Only id "7" gets a number, and a null argument array would
			// throw here.
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
			if ("7".equals(args[0])) {
				c.addRow(new Object[] {"13800000007"});
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded, so Robolectric can hand out its
			// queries.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void personalHistoryOpensWithSmokingOfUnderAYear() throws Exception {
		DurationBasedHistory smoking = new DurationBasedHistory();
		// Six months is less than a year. The screen must still show one year, rounding up instead
		// of showing zero.
		smoking.setDurationMonth(6);
		UpdatePatientProfile seed = new UpdatePatientProfile();
		seed.setUserKey(account.getSession().getUserKey());
		seed.setSmokingHistory(new ArrayList<>(Collections.singletonList(smoking)));
		assertTrue(AppTest.send(app, seed).isIsSuccess());
		SharedPreferencesUtil.setUserHistory(app, serverProfile().toJson());
		Activity screen = fromProfileTab(R.id.personalHistory);
		AppTest.waitUntil("the disease names", () -> ((TextView) screen.findViewById(R.id.smokeSickTime)).length() > 0);
		assertEquals("1 year", ((TextView) screen.findViewById(R.id.smokeSickTime)).getText().toString());
	}

	@Test
	public void emergencyContactPickedFromTheDeviceContacts() throws Exception {
		// Registering under the contacts authority routes the picker's contact queries to
		// Contacts, and the granted permission lets the picker run them.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		Activity screen = fromProfileTab(R.id.vg_emergency_contact);

		assertTrue(shadowOf(screen).clickMenuItem(R.id.edit));
		screen.findViewById(R.id.contactLayout).performClick();
		pick(screen, picker -> {
			ListView contacts = (ListView) picker.findViewById(R.id.lvSearchResult);
			AppTest.waitUntil("the contacts", () -> contacts.getAdapter().getCount() > 0);
			clickRow(contacts, "Li Lei");
		});
		// The number comes from the second, per-contact query after the row is picked.
		assertEquals("13800000007", ((TextView) screen.findViewById(R.id.tvNumber)).getText().toString());

		assertTrue(shadowOf(screen).clickMenuItem(R.id.save));
		// The name field is disabled again once the save has finished and edit mode is left.
		AppTest.waitUntil("the saved contact", () -> !screen.findViewById(R.id.tvName).isEnabled());
		ContactInfo saved = serverProfile().getEmergencyContact().get(0);
		assertEquals("Li Lei", saved.getName());
		assertEquals("13800000007", saved.getTelNumber());
	}

	@Test
	public void contactPickerListsEachContactOnceOnComingBack() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		ActivityController<DetailNoCollapsingActivity> picker = Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentPhoneContactSelector.class.getName(), null)).setup();
		ListView contacts = (ListView) picker.get().findViewById(R.id.lvSearchResult);
		AppTest.waitUntil("the contacts", () -> contacts.getAdapter().getCount() > 0);
		// A one-element array lets the anonymous observer set a flag that the wait below can read.
		boolean[] reloaded = {false};
		contacts.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				reloaded[0] = true;
			}
		});
		// Pausing and resuming makes the picker query the contacts again, and the observer records
		// the reload.
		picker.pause().resume();
		AppTest.waitUntil("the contacts reloaded", () -> reloaded[0]);
		// After the reload the single contact must appear once, so the reload replaces the list
		// instead of appending to it.
		assertEquals(1, contacts.getAdapter().getCount());
	}

	@Test
	public void myQrCodeHoldsTheAppLink() throws Exception {
		Activity screen = open(DetailNoCollapsingActivity.makeIntent(app, FragmentUserQRCode.class.getName(), null));
		Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
		// getPixels fills one ARGB int per pixel, row by row, which is the layout
		// RGBLuminanceSource expects.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// HybridBinarizer reduces the luminance to black and white for QRCodeReader. If no code is
		// found, decode throws and the test fails.
		Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))));
		assertEquals(app.getString(R.string.qrcodelink), read.getText());
	}

	@Test
	public void profileSentWithItsUserInfoKeepsItsOtherDiseasesAndSurgeries() {
		PatientProfile profile = serverProfile();
		DiseaseName asthma = new DiseaseName();
		asthma.setKey("D-ASTHMA");
		asthma.setName("Asthma");
		TimeBasedDiseaseItem<DiseaseName> other = new TimeBasedDiseaseItem<DiseaseName>();
		other.setDiseaseItem(asthma);
		profile.setOtherDisease(new ArrayList<>(Collections.singletonList(other)));
		Surgery surgery = new Surgery();
		surgery.setNameEN("Appendectomy");
		SurgeryHistory history = new SurgeryHistory();
		history.setSurgery(surgery);
		profile.setSurgeryHistory(new ArrayList<>(Collections.singletonList(history)));
		// Sends through the request class with nulls in its first and last slots. The answer goes
		// through Volley, so the read below must wait for it to finish.
		UpdatePatientProfileExRequest.setPatientProfileExRequest(app, null, profile, null);
		AppTest.waitForVolley();

		PatientProfile saved = serverProfile();
		assertEquals("Asthma", saved.getOtherDisease().get(0).getDiseaseItem().getName());
		// Both the other disease and the surgery must come back by name, showing the request
		// carries those lists and does not drop them.
		assertEquals("Appendectomy", saved.getSurgeryHistory().get(0).getSurgery().getNameEN());
	}
}
