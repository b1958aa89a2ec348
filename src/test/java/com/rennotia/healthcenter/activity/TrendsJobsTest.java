/*
 * Exercises the trend charts, their log-detail day pages and deletions under Robolectric. Entries
 * are created two ways: logged queues request objects into the SyncLogService built in setUp, and
 * SetLoggerRequest sends readings straight to the server with the volley callback feeding await.
 * setUp binds that same service instance for any bindService to SyncLogService, so the screens and
 * the test share one queue. Screens open as DetailNoCollapsingActivity with a fragment class name;
 * newestTip taps a chart until its tip shows, and shownDay forces a layout so the day pager
 * creates its first page. Results are checked in the local tables via AppTest.rows and on the stub
 * server via Records or a query.
 */
package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.loggers.trends.ui.fragments.FragmentTrendsLabtestsLogdetail;
import com.rennotia.healthcenter.modules.loggers.trends.ui.fragments.FragmentTrendsWeightLogdetail;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.BaseLogObject;
import com.rennotia.healthcenter.net.bean.health.model.Indicator;
import com.rennotia.healthcenter.net.bean.health.model.IndicatorPanel;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateBodyWeightLog;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateFeverLog;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateLabTestLog;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateMealLog;
import com.rennotia.healthcenter.util.ImageBase64Convert;
import com.rennotia.healthcenter.net.bean.health.req.QueryBodyWeightLog;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.GetLoggerRequest;
import com.rennotia.healthcenter.network.requests.SetLoggerRequest;
import com.rennotia.healthcenter.service.SyncLogService;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.util.Utils;

import com.android.volley.VolleyError;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import stubs.server.Records;
import java.util.List;

/**
 * The trend screens as FragmentTrends opens them (DetailNoCollapsingActivity hosting the chart),
 * the day's entries in the log-detail pages and their deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendsJobsTest {
	private HCApplication app;
	private String userKey;
	/**
	 * The sync service that every logged call queues into, built once per test in setUp.
	 */
	private SyncLogService service;

	@Before
	public void setUp() throws Exception {
		app = (HCApplication) RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		userKey = AppTest.signIn(app).getSession().getUserKey();
		service = Robolectric.buildService(SyncLogService.class).create().get();
		// Any bindService for SyncLogService gets this instance's binder, so screens binding to
		// the service reach the same queue the test fills.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncLogService.class), service.onBind(null));
	}

	private <T extends BaseLogObject> T logged(T log) {
		return logged(log, new Date());
	}

	/**
	 * Fills the fields a saved reading carries and queues it: a fresh GUID key, the signed-in user
	 * as target, at as the created stamp and now as the last-updated stamp. The same object is
	 * returned so a test can read its key.
	 */
	private <T extends BaseLogObject> T logged(T log, Date at) {
		// as BaseLoggerActivity.doLoggerSave hands a reading to SyncLogService
		log.setKey(Utils.getGUID());
		log.setTargetUserKey(userKey);
		log.setEndpointLocalCreatedStamp(DateTime.toUniversalString(at));
		log.setEndpointLocalLastUpdatedStamp(DateTime.toUniversalString(new Date()));
		// Only queued here; the tests then poll the local table until the row reaches State 1000
		// before relying on it.
		service.addTaskInQueue(log);
		return log;
	}


	private DetailNoCollapsingActivity open(Intent intent) {
		DetailNoCollapsingActivity screen = Robolectric.buildActivity(DetailNoCollapsingActivity.class, intent).setup().get();
		// An always-true condition, so the wait returns on its first check; it gives
		// AppTest.waitUntil's own processing one turn after setup.
		AppTest.waitUntil("screen shown", () -> true);
		return screen;
	}

	/** The tip of the newest point, shown as a user shows it: by tapping the chart once its data is in. */
	private View newestTip(DetailNoCollapsingActivity chart) {
		View line = chart.findViewById(R.id.lineChart);
		View tip = chart.findViewById(R.id.chartInfo);
		// The chart's data arrives asynchronously, so each check taps again, down and up at 2 px
		// from the right edge and half the height, until the tip view is visible.
		AppTest.waitUntil("the newest point's tip", () -> { // a tap at the right edge, where the newest point is
			long t = SystemClock.uptimeMillis();
			line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, line.getWidth() - 2, line.getHeight() / 2, 0));
			line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, line.getWidth() - 2, line.getHeight() / 2, 0));
			return tip.getVisibility() == View.VISIBLE;
		});
		return tip;
	}

	/** The list of the log-detail page shown. */
	private ListView shownDay(DetailNoCollapsingActivity detail) {
		ViewPager pager = detail.findViewById(R.id.viewpager);
		AppTest.waitUntil("day shown", () -> {
			// ViewPager makes its page views while measuring and laying out, so each check lays it
			// out at a fixed 480 x 800 until the adapter has pages and a child view exists.
			pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			pager.layout(0, 0, 480, 800);
			return pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && pager.getChildCount() > 0;
		});
		// Child 0 is the first page made, which callers use as the page shown.
		return (ListView) pager.getChildAt(0).findViewById(R.id.listview);
	}

	@Test
	public void weightChartToTheDayAndADeletion() {
		CreateOrUpdateBodyWeightLog first = new CreateOrUpdateBodyWeightLog();
		first.setBodyWeightInKg("70.5");
		logged(first);
		CreateOrUpdateBodyWeightLog second = new CreateOrUpdateBodyWeightLog();
		second.setBodyWeightInKg("71.0");
		logged(second);
		// Both weights must be stored before the chart opens, so it has both points to draw.
		AppTest.waitUntil("weights stored", () -> AppTest.rows(app, "SELECT * FROM BodyWeightLog WHERE State = 1000") == 2);

		DetailNoCollapsingActivity chart = open(DetailNoCollapsingActivity.makeIntent(app, FragmentWeightChart.class.getName(), FragmentWeightChart.makeArguments()));
		// Tapping the tip starts the day's log-detail page for a result; its intent is checked and
		// then opened by hand.
		newestTip(chart).performClick();
		Intent day = shadowOf(chart).getNextStartedActivityForResult().intent;
		assertEquals(FragmentTrendsWeightLogdetail.class.getName(), day.getStringExtra(DetailActivity.FRAGMENT_TYPE));

		ListView entries = shownDay(open(day));
		// Scans from the last row back and stops at the first row of item view type 4, the type
		// these tests click to delete; delete stays -1 if no such row exists.
		int delete = -1;
		for (int i = entries.getAdapter().getCount() - 1; i >= 0 && delete < 0; i--)
			if (entries.getAdapter().getItemViewType(i) == 4)
				delete = i;
		// The click opens a confirmation dialog whose positive button confirms the deletion.
		entries.performItemClick(null, delete, delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One of the two weights must remain locally; the query below checks that the server also
		// keeps only one.
		AppTest.waitUntil("entry deleted", () -> AppTest.rows(app, "SELECT * FROM BodyWeightLog") == 1);
		QueryBodyWeightLog query = new QueryBodyWeightLog();
		query.setUserKey(userKey);
		BaseResp<List<?>> left = AppTest.send(app, query);
		assertEquals(1, left.getData().size());
	}

	/**
	 * Builds a lab-test log whose panel holds readings indicators, named Item 0, Item 1 and so on,
	 * each with reading 1, so logs can differ in how many rows they show.
	 */
	private CreateOrUpdateLabTestLog labTest(String name, int readings) {
		IndicatorPanel panel = new IndicatorPanel();
		panel.setName(name);
		panel.setIndicators(new ArrayList<Indicator>());
		for (int i = 0; i < readings; i++) {
			Indicator reading = new Indicator();
			reading.setName("Item " + i);
			reading.setReading("1");
			panel.getIndicators().add(reading);
		}
		CreateOrUpdateLabTestLog log = new CreateOrUpdateLabTestLog();
		log.setIndicatorPanel(panel);
		return log;
	}

	@Test
	public void labTestDeletedFromADayWhoseLogsHaveOtherRowCounts() {
		// Both logs fall on yesterday, at 10:00 and 11:00, giving one day with a one-indicator log
		// and a three-indicator log.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		day.set(Calendar.HOUR_OF_DAY, 10);
		logged(labTest("Glucose", 1), day.getTime());
		day.set(Calendar.HOUR_OF_DAY, 11);
		logged(labTest("Lipid panel", 3), day.getTime());
		AppTest.waitUntil("lab tests stored", () -> AppTest.rows(app, "SELECT * FROM LabTestLog WHERE State = 1000") == 2);

		ListView entries = shownDay(open(DetailNoCollapsingActivity.makeIntent(app, FragmentTrendsLabtestsLogdetail.class.getName(),
				FragmentTrendsLabtestsLogdetail.makeArguments(7, Integer.MAX_VALUE))));
		// Walks forward to the first row of type 4, the delete row of the first log listed.
		int delete = 0; // the first log's delete row
		while (entries.getAdapter().getItemViewType(delete) != 4)
			delete++;
		entries.performItemClick(null, delete, delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Only the Lipid panel log may be left, so the clicked row must have deleted the Glucose
		// log.
		AppTest.waitUntil("the first entry deleted", () -> AppTest.rows(app, "SELECT * FROM LabTestLog") == 1
				&& AppTest.rows(app, "SELECT * FROM LabTestLog WHERE IndicatorPanel LIKE '%Lipid panel%'") == 1);
	}

	/**
	 * Set by the callback below and cleared by await.
	 */
	private JSONObject answer;

	private final NetworkResponseInterface volley = new NetworkResponseInterface() {
		// A JSON object answer is stored; array and string answers leave answer untouched.
		public void onSuccess(String tag, Object dataTag, JSONObject response) {
			answer = response;
		}

		public void onSuccess(String tag, Object dataTag, JSONArray response) {
		}

		public void onSuccess(String tag, Object dataTag, String response) {
		}

		public void onError(String tag, Object dataTag, int code, VolleyError error) {
			// An error stores an empty object, which has no Data field, so await still returns.
			answer = new JSONObject();
		}
	};

	private JSONObject await() {
		AppTest.waitUntil("server answer", () -> answer != null);
		JSONObject a = answer;
		// Cleared after being taken, so the next await waits for the next answer instead of
		// reusing this one.
		answer = null;
		return a;
	}

	@Test
	public void heartRateTipOpensTheDayOfThePointChosen() {
		// 3 * 24 * 3600 * 1000 ms is 259,200,000 ms, three days before now.
		String earlier = DateTime.toUniversalString(new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
		String newest = DateTime.toUniversalString(new Date());
		SetLoggerRequest.setLogger(app, volley, "HeartRate", "{\"HRValue\":\"60\"}", earlier);
		// Each send is awaited so both readings are on the server before the chart opens.
		await();
		SetLoggerRequest.setLogger(app, volley, "HeartRate", "{\"HRValue\":\"90\"}", newest);
		await();
		DetailNoCollapsingActivity chart = open(DetailNoCollapsingActivity.makeIntent(app, FragmentHeartRateNewChart.class.getName(), FragmentHeartRateNewChart.makeArguments()));
		// The tip of the newest point, the reading of 90, must open that point's day.
		newestTip(chart).performClick();

		ViewPager pager = open(shadowOf(chart).getNextStartedActivityForResult().intent).findViewById(R.id.viewpager);
		AppTest.waitUntil("days shown", () -> {
			AppTest.layout(pager);
			return pager.getAdapter() != null && pager.getChildCount() > 0;
		});
		View shown = null;
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				shown = pager.getChildAt(i);
		// The page's date label must match the newest reading's day, formatted by the same
		// DateTime helper.
		assertEquals(DateTime.getDayOfYearFormatWithUniversal(newest), ((TextView) shown.findViewById(R.id.tvLogCreate)).getText().toString());
		ListView entries = shown.findViewById(R.id.listview);
		// A view for row 0 is built from the adapter, and its title must include 90, the newest
		// reading.
		TextView title = entries.getAdapter().getView(0, null, entries).findViewById(R.id.tvItemName);
		assertTrue(title.getText().toString().contains("90"));
	}

	@Test
	public void skinRashPhotosAndADeletion() throws Exception {
		SetLoggerRequest.setLogger(app, volley, "SkinRash", "{\"Description\":\"red spots\"}", DateTime.toUniversalString(new Date()));
		await();
		DetailNoCollapsingActivity photos = open(DetailNoCollapsingActivity.makeIntent(app, FragmentSkinRashChart.class.getName(), FragmentSkinRashChart.makeArguments()));
		ViewPager pager = photos.findViewById(R.id.viewPager);
		// One reading gives one photo page.
		AppTest.waitUntil("photo pages", () -> pager.getAdapter().getCount() == 1);
		// Always true: one more pass of AppTest.waitUntil before the pager is laid out by hand.
		AppTest.waitUntil("pages handed to the pager", () -> true);
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 800);
		assertEquals("red spots", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_skin_rash_description)).getText().toString());
		// Clicking the page starts the rash detail, whose intent is taken from the
		// started-activity queue and opened next.
		pager.getChildAt(0).performClick();

		DetailNoCollapsingActivity detail = open(shadowOf(photos).getNextStartedActivity());
		// Edit mode gives access to the delete button; after the click the detail must finish.
		shadowOf(detail).clickMenuItem(R.id.edit);
		detail.findViewById(R.id.bt_delete).performClick();
		AppTest.waitUntil("detail closed", detail::isFinishing);
		// The server is asked for SkinRash entries and must return an empty Data array.
		GetLoggerRequest.getLogger(app, volley, "SkinRash", userKey, 10, null);
		assertEquals(0, await().getJSONArray("Data").length());
	}

	@Test
	public void carerSeesThePatientsTrends() throws Exception {
		// The user signed in by setUp acts as the patient.
		String patient = userKey; // signed in in setUp
		CreateOrUpdateFeverLog fever = new CreateOrUpdateFeverLog();
		fever.setTemperatureDegree("38.2");
		CreateOrUpdateFeverLog sent = logged(fever);
		// The fever reading must be stored as sent before the database is replaced.
		AppTest.waitUntil("patient's reading on the server", () -> AppTest.rows(app, "SELECT * FROM FeverLog WHERE State = 1000") == 1);

		// A fresh database and a second sign-in act as the carer's phone.
		AppTest.installDatabase(app); // the carer's phone
		String carer = AppTest.signIn(app).getSession().getUserKey();
		JsonObject connection = new JsonObject();
		connection.addProperty("TargetUserKey", patient);
		connection.addProperty("Accept", 1);
		// The stub server gets a UserConnection from the carer to the patient, with Accept 1.
		Records.put("UserConnection", carer, connection);

		// as the patient chat's pop-up opens the patient's trends
		HCApplication.getInstance().setDestUserKey(patient);
		Intent sync = new Intent("com.rennotia.healthcenter.SYNC_LOG");
		sync.addCategory("com.rennotia.healthcenter");
		app.sendBroadcast(sync);
		DetailNoCollapsingActivity trends = open(DetailNoCollapsingActivity.makeIntent(app, FragmentTrends.class.getName(), null));
		HCApplication.fromleft = true;
		// The reading must arrive in the carer's database under its original key, with the patient
		// as target.
		AppTest.waitUntil("patient's reading pulled", () -> AppTest.rows(app, "SELECT * FROM FeverLog WHERE Key = '" + sent.getKey() + "' AND TargetUserKey = '" + patient + "'") == 1);

		ListView loggers = trends.findViewById(R.id.logList);
		AppTest.waitUntil("patient's counts", () -> {
			// Row 9 is the fever logger, as the click below shows by opening FragmentFeverChart;
			// its tip text must show the count 1.
			View fevers = loggers.getAdapter().getView(9, null, loggers);
			return "1".equals(((TextView) fevers.findViewById(R.id.tvLogTips)).getText().toString());
		});
		loggers.performItemClick(null, 9, 9);
		assertEquals(FragmentFeverChart.class.getName(), shadowOf(trends).getNextStartedActivity().getStringExtra(DetailActivity.FRAGMENT_TYPE));
		// Both statics are put back so later tests don't start on the patient's trends.
		HCApplication.fromleft = false;
		HCApplication.getInstance().setDestUserKey("");
	}

	@Test
	public void mealHistoryShowsThePhotoKeptOnTheServer() {
		CreateOrUpdateMealLog meal = new CreateOrUpdateMealLog();
		meal.setText("noodles");
		// Three hours before now (10,800,000 ms) is used as the eaten time and is later compared
		// with the server's created stamp.
		Date eaten = new Date(System.currentTimeMillis() - 3 * 3600 * 1000L); // the time picked
		// A blank 32 x 32 bitmap, base64 encoded; its width is checked again when the photo comes
		// back.
		meal.setByteBase64String(ImageBase64Convert.bitmapToBase64(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
		logged(meal, eaten);
		AppTest.waitUntil("meal sent", () -> AppTest.rows(app, "SELECT * FROM MealLog WHERE State = 1000") == 1);
		// After the upload, a sync pull must bring back the row with a non-empty BinaryKey for the
		// picture.
		Intent sync = new Intent("com.rennotia.healthcenter.SYNC_LOG");
		sync.addCategory("com.rennotia.healthcenter");
		app.sendBroadcast(sync);
		AppTest.waitUntil("picture's key pulled", () -> AppTest.rows(app, "SELECT * FROM MealLog WHERE BinaryKey IS NOT NULL AND BinaryKey <> ''") == 1);

		DetailNoCollapsingActivity history = open(DetailNoCollapsingActivity.makeIntent(app, FragmentMealChart.class.getName(), FragmentMealChart.makeArguments()));
		ViewPager pager = history.findViewById(R.id.viewPager);
		AppTest.waitUntil("meal pages", () -> pager.getAdapter().getCount() == 1);
		AppTest.waitUntil("pages handed to the pager", () -> true);
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 800);
		View page = pager.getChildAt(0);
		assertEquals("noodles", ((TextView) page.findViewById(R.id.tv_meal_text)).getText().toString());
		ImageView photo = page.findViewById(R.id.iv_mealimg);
		// The drawable must be a bitmap of the uploaded width, 32.
		AppTest.waitUntil("photo loaded", () -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 32);

		// its text edited, the meal keeps the time it was eaten
		page.performClick();
		// The page click opens the meal detail for a result; edit, the new text and save follow.
		DetailNoCollapsingActivity detail = open(shadowOf(history).getNextStartedActivityForResult().intent);
		shadowOf(detail).clickMenuItem(R.id.edit);
		((EditText) detail.findViewById(R.id.et_mealtext)).setText("rice");
		shadowOf(detail).clickMenuItem(R.id.save);
		// The local row must hold the new text and be at State 1000 again.
		AppTest.waitUntil("edit sent", () -> AppTest.rows(app, "SELECT * FROM MealLog WHERE Text = 'rice' AND State = 1000") == 1);
		// The first MealLog the stub server keeps for this user is checked.
		JsonObject onServer = Records.owned("MealLog", userKey).get(0);
		assertEquals("rice", onServer.get("Text").getAsString());
		// The created stamp must still equal the eaten time set by logged, so the edit kept the
		// time the meal was eaten.
		assertEquals(DateTime.toUniversalString(eaten), onServer.get("EndpointLocalCreatedStamp").getAsString());
	}
}
