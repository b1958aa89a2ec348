/*
 * Robolectric tests that open each logger sheet with its index in the "logger" extra, set its
 * wheels, text fields or picker results, press save and check where the reading ends up. The
 * reading lands either as a row of the signed-in user's SQLite table with State 1000, or as a
 * record the server returns through GetLogger. setUp installs the database, signs in and binds
 * SyncLogService. Each test then calls open, fills the sheet, calls save, and finishes with synced
 * or savedAsLogger. Refused input is checked by the toast or dialog it raises and by the table or
 * record list staying empty.
 */
package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.entity.FeverLogEntity;
import com.rennotia.healthcenter.modules.loggers.stool.log.StoolLoggerActivity;
import com.rennotia.healthcenter.modules.loggers.urine.UrineLoggerActivity;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.Units;
import com.rennotia.healthcenter.net.bean.health.req.QueryBloodSugarLogEx;
import com.rennotia.healthcenter.net.bean.health.req.QueryBodyWeightLog;
import com.rennotia.healthcenter.net.bean.health.req.UpdatePatientProfile;
import com.rennotia.healthcenter.net.bean.health.resp.QueryBloodSugarLogExResponse;
import com.rennotia.healthcenter.net.bean.health.resp.QueryBodyWeightLogResponse;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.FeverLogEntityParser;
import com.rennotia.healthcenter.network.requests.GetLoggerRequest;
import com.rennotia.healthcenter.service.SyncLogService;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.ui.AlertLoggerDialog;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Date;

/**
 * Each logger sheet as the diary opens it (LoggerController: the sheet's index under "logger").
 * A reading saved goes to its SQLite table and through SyncLogService to the server; the generic
 * loggers go to the server with SetLogger. The checks the sheets make keep a bad value out.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggerJobsTest {
	/**
	 * The application under test, used by every helper for strings, the database path and the
	 * service binding.
	 */
	private HCApplication app;
	/**
	 * Key of the user signed in by setUp; synced and loggerRecords filter by it, so rows or
	 * records of any other user never count.
	 */
	private String userKey;

	@Before
	public void setUp() throws Exception {
		app = (HCApplication) RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		userKey = AppTest.signIn(app).getSession().getUserKey();
		// The service is built by Robolectric and its binder is registered on the application, so
		// a sheet binding to SyncLogService gets this instance's onBind result.
		SyncLogService service = Robolectric.buildService(SyncLogService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncLogService.class), service.onBind(null));
	}

	/**
	 * Each test pairs a sheet class with its index, e.g. 0 for blood glucose, 5 for weight, 9 for
	 * fever; setup drives the activity through its start-up callbacks before returning it.
	 */
	private <A extends Activity> A open(Class<A> sheet, int logger) {
		Intent intent = new Intent(app, sheet);
		intent.putExtra("logger", logger);
		A activity = Robolectric.buildActivity(sheet, intent).setup().get();
		AppTest.waitUntil("sheet shown", () -> true);
		return activity;
	}

	/**
	 * The click only starts the save, so callers check the outcome through synced, savedAsLogger
	 * or a toast afterwards rather than reading the table at once.
	 */
	private void save(Activity sheet) {
		sheet.findViewById(R.id.btnSave).performClick();
		AppTest.waitUntil("save sent", () -> true);
	}

	private void type(Activity sheet, int id, String text) {
		((EditText) sheet.findViewById(id)).setText(text);
	}


	/** Waits until the table holds one synced row of this user matching the condition. */
	private void synced(String table, String condition) {
		// Polls until exactly one matching row exists, so a duplicate row keeps the wait going.
		// The condition is raw SQL after AND, so callers quote string values themselves, e.g.
		// "BloodSugarValue = '9.4'".
		AppTest.waitUntil(table + " synced", () -> AppTest.rows(app, "SELECT * FROM " + table + " WHERE TargetUserKey = ? AND State = 1000 AND "
				+ condition, userKey) == 1);
	}

	/** The user's records of a generic logger on the server, read as the trend screens read them. */
	private JSONArray loggerRecords(String type) {
		// A one-element array lets the anonymous callback hand the response back; null means no
		// answer yet, which the wait below polls for.
		final JSONObject[] answer = new JSONObject[1];
		GetLoggerRequest.getLogger(app, new NetworkResponseInterface() {
			public void onSuccess(String tag, Object dataTag, JSONObject response) {
				answer[0] = response;
			}

			public void onSuccess(String tag, Object dataTag, JSONArray response) {
			}

			public void onSuccess(String tag, Object dataTag, String response) {
			}

			// An error stores an empty object so the wait ends; optJSONArray then yields null for
			// "Data", and a caller's length() call fails the test.
			public void onError(String tag, Object dataTag, int code, VolleyError error) {
				answer[0] = new JSONObject();
			}
		}, type, userKey, 10, null);
		AppTest.waitUntil("GetLogger answer", () -> answer[0] != null);
		return answer[0].optJSONArray("Data");
	}

	private void savedAsLogger(Activity sheet, String type, String entityPart) throws Exception {
		// Waiting for the savesuccessful toast first means the server is queried only after the
		// sheet reported the save.
		AppTest.waitUntil("saved toast", () -> app.getString(R.string.savesuccessful).equals(ShadowToast.getTextOfLatestToast()));
		JSONArray records = loggerRecords(type);
		// Exactly one record: a second saved record for this user would fail here.
		assertEquals(1, records.length());
		// The record's LogEntity text is the failure message and must contain entityPart as a
		// substring, e.g. "72" for the heart rate.
		assertTrue(records.getJSONObject(0).getString("LogEntity"), records.getJSONObject(0).getString("LogEntity").contains(entityPart));
	}

	/**
	 * Returns the first shown AlertLoggerDialog, or null when none is shown, which is the
	 * condition the BMI test waits on.
	 */
	private static AlertLoggerDialog warning() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertLoggerDialog)
				return (AlertLoggerDialog) d;
		return null;
	}

	@Test
	public void bloodGlucoseInTheChosenSlotAndNotZero() {
		BloodGlucoseActivity sheet = open(BloodGlucoseActivity.class, 0);
		WheelView whole = sheet.findViewById(R.id.hight_wheel);
		// Whole-number wheel at item 0 makes a zero reading, which the sheet refuses with the
		// toast_bg message.
		whole.setCurrentItem(0);
		save(sheet);
		assertEquals(app.getString(R.string.toast_bg), ShadowToast.getTextOfLatestToast());

		View slot = sheet.findViewById(R.id.switch_Text);
		// A down touch on the slot label starts the option picker for a result; receiveResult then
		// fakes the picker's answer, index 2 under request code 1.
		sheet.onTouch(slot, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent picker = shadowOf(sheet).getNextStartedActivityForResult().intent;
		assertEquals(FragmentBloodGlucoseOption.class.getName(), picker.getStringExtra(DetailNoCollapsingActivity.FRAGMENT_TYPE));
		Intent chosen = new Intent().putExtra("index", 2).putExtra("meal", app.getString(R.string.bg_slot_after_breakfast));
		shadowOf(sheet).receiveResult(picker, 1, chosen);
		// Whole wheel 9 and decimal wheel 4 give 9.4; for the chosen slot the row must carry
		// BGTimeState 3 and IsBeforeMeal 0.
		whole.setCurrentItem(9);
		((WheelView) sheet.findViewById(R.id.low_wheel)).setCurrentItem(4);
		save(sheet);
		synced("BloodSugarLog", "BloodSugarValue = '9.4' AND BGTimeState = 3 AND IsBeforeMeal = 0");
	}

	@Test
	public void usUnitsReachTheServerInMmolAndKg() {
		Units units = new Units(); // as FragmentUnits keeps the "US" row
		units.setKey(userKey);
		// Unit 1 stored under this user's key, so the sheets below show and take US units.
		units.setUnit(1);
		SharedPreferencesUtil.setUnits(app, units);

		BloodGlucoseActivity glucose = open(BloodGlucoseActivity.class, 0);
		((WheelView) glucose.findViewById(R.id.hight_wheel)).setCurrentItem(150);
		((WheelView) glucose.findViewById(R.id.low_wheel)).setCurrentItem(5);
		// Wheels 150 and 5 give 150.5 mg/dL; dividing by about 18 gives 8.36, which the row and
		// the server both hold as 8.4.
		save(glucose);
		synced("BloodSugarLog", "BloodSugarValue = '8.4'"); // 150.5 mg/dL
		QueryBloodSugarLogEx sugars = new QueryBloodSugarLogEx();
		sugars.setUserKey(userKey);
		QueryBloodSugarLogExResponse kept = AppTest.send(app, sugars);
		assertEquals("8.4", kept.getData().getBloodSugarData().get(0).getBloodSugarValue());
		// the glucose chart shows the normal ranges the sync pulls (mmol/L) in mg/dL
		Intent sync = new Intent("com.rennotia.healthcenter.SYNC_LOG").addCategory("com.rennotia.healthcenter");
		// The broadcast runs the log sync, which stores the normal ranges; the wait ends once they
		// are in preferences.
		app.sendBroadcast(sync);
		AppTest.waitUntil("normal ranges pulled", () -> SharedPreferencesUtil.getMeasureStand(app) != null);
		Activity chart = Robolectric.buildActivity(DetailNoCollapsingActivity.class, DetailNoCollapsingActivity.makeIntent(app,
				FragmentBloodGlucoseNewChart.class.getName(), null)).setup().get();
		// The chart shows the ranges in mg/dL: 70.2 and 109.8 are 3.9 and 6.1 times 18.
		assertEquals("70.2 ~ 109.8 mg/dL", ((TextView) chart.findViewById(R.id.textView1)).getText().toString());

		WeightActivity weight = open(WeightActivity.class, 5);
		((WheelView) weight.findViewById(R.id.hight_wheel)).setCurrentItem(176 - 2);
		save(weight);
		synced("BodyWeightLog", "BodyWeightInKg = '79.9'"); // 176 lb
		QueryBodyWeightLog weights = new QueryBodyWeightLog();
		weights.setUserKey(userKey);
		QueryBodyWeightLogResponse keptKg = AppTest.send(app, weights);
		assertEquals("79.9", keptKg.getData().get(0).getBodyWeightInKg());
		// reopened, the sheet shows the weight saved: 176.0 lb
		WeightActivity again = open(WeightActivity.class, 5);
		WheelView pounds = again.findViewById(R.id.hight_wheel);
		// Waits until the wheel leaves 110 lb, then expects it to show the saved 79.9 kg read back
		// as 176 lb with decimal wheel 0.
		AppTest.waitUntil("last weight shown", () -> pounds.getCurrentItem() != 110 - 2);
		assertEquals(176 - 2, pounds.getCurrentItem());
		assertEquals(0, ((WheelView) again.findViewById(R.id.low_wheel)).getCurrentItem());
	}

	@Test
	public void aTimeLaterThanNowIsRefused() {
		FeverActivity sheet = open(FeverActivity.class, 9);
		TextView shown = sheet.findViewById(R.id.calendar);
		String now = shown.getText().toString();
		sheet.findViewById(R.id.btnCalendar).performClick();
		WheelView day = sheet.findViewById(R.id.dayWheel);
		// One item past the middle of the day wheel picks a time later than now; Done is refused
		// with the reminder toast and the shown time stays as it was.
		day.setCurrentItem(Integer.MAX_VALUE / 2 + 1);
		sheet.findViewById(R.id.calDone).performClick();
		assertEquals(app.getString(R.string.reminder), ShadowToast.getTextOfLatestToast());
		assertEquals(now, shown.getText().toString());

		// One item before the middle picks an earlier day, which Done accepts.
		day.setCurrentItem(Integer.MAX_VALUE / 2 - 1);
		sheet.findViewById(R.id.calDone).performClick();
		save(sheet);
		String halfADayAgo = DateTime.toUniversalString(new Date(System.currentTimeMillis() - 12 * 3600_000L));
		// The stamp is compared as text against the universal string of 12 hours ago, so the saved
		// time must lie before that.
		synced("FeverLog", "EndpointLocalCreatedStamp < '" + halfADayAgo + "'");
	}

	@Test
	public void bloodPressure() {
		BloodPressureActivity sheet = open(BloodPressureActivity.class, 1);
		((WheelView) sheet.findViewById(R.id.systolic_wheel)).setCurrentItem(145 - 40);
		save(sheet);
		synced("BloodPressureLog", "MaximumPressure = 145 AND MinimumPressure = 70");
	}

	@Test
	public void mealNeedsTextOrPhoto() {
		MealActivity sheet = open(MealActivity.class, 3);
		// Saving with neither a description nor a photo is refused with the meal_no_pic_or_text
		// toast.
		save(sheet);
		assertEquals(app.getString(R.string.meal_no_pic_or_text), ShadowToast.getTextOfLatestToast());
		type(sheet, R.id.et_meal_description, "rice and fish");
		RecyclerView options = sheet.findViewById(R.id.gvOption);
		// Without measure and layout the RecyclerView holds no child views and getChildAt(2) would
		// be null; the third option is stored as MealOption 4.
		options.measure(0, 0);
		options.layout(0, 0, 400, 400);
		options.getChildAt(2).performClick();
		save(sheet);
		synced("MealLog", "Text = 'rice and fish' AND MealOption = 4");
	}

	@Test
	public void exercise() {
		ExerciseActivity sheet = open(ExerciseActivity.class, 4);
		// Saved untouched, the row carries the sheet's defaults: exercise type 1 and 30 minutes.
		save(sheet);
		synced("BodyExercise", "ExerciseType = 1 AND DurationInMinute = 30");
	}

	@Test
	public void weightOverTheBmiLimitAsksFirst() {
		UpdatePatientProfile profile = new UpdatePatientProfile();
		profile.setUserKey(userKey);
		// Height 160 cm on the server: 80 kg gives a BMI of 80 / 1.6² = 31.25, enough for the
		// sheet to ask first.
		profile.setBodyHeight(160);
		assertTrue(AppTest.send(app, profile).isIsSuccess());
		WeightActivity sheet = open(WeightActivity.class, 5);
		((WheelView) sheet.findViewById(R.id.hight_wheel)).setCurrentItem(80 - 1);
		save(sheet);
		AppTest.waitUntil("BMI warning", () -> warning() != null);
		Dialog warning = warning();
		// While the warning is open nothing has been written to the table; the right button
		// confirms and the row is then saved as 80.0.
		assertEquals(0, AppTest.rows(app, "SELECT * FROM BodyWeightLog"));
		warning.findViewById(R.id.alert_rightBtn).performClick();
		synced("BodyWeightLog", "BodyWeightInKg = '80.0'");
	}

	@Test
	public void symptomFromTheGrid() {
		SymptomActivity sheet = open(SymptomActivity.class, 6);
		GridView grid = sheet.findViewById(R.id.gvSymptom);
		assertFalse(grid.getAdapter().isEmpty());
		// Picks position 0 with a null view; the saved row shows TriggerId 1 with the default
		// duration 30 and strength 1.
		grid.performItemClick(null, 0, 0);
		save(sheet);
		synced("SymptomLog", "TriggerId = 1 AND Duration = 30 AND Strength = 1");
	}

	@Test
	public void labTestNeedsEveryReading() throws Exception {
		LabTestsActivity sheet = open(LabTestsActivity.class, 7);
		ListView panels = sheet.findViewById(R.id.labListView);
		AppTest.waitUntil("panels listed", () -> panels.getAdapter().getCount() == 2);
		panels.performItemClick(null, 1, 1);
		// The WebView's "reframe" JavaScript interface is the object the panel page calls;
		// saveLogger is invoked through reflection as the page would call it.
		Object page = shadowOf((WebView) sheet.findViewById(R.id.webview)).getJavascriptInterface("reframe");
		Method saveLogger = page.getClass().getMethod("saveLogger", String.class);
		saveLogger.setAccessible(true);
		String panel = "{\"Name\":\"Lipid panel\",\"CultureCode\":\"en-US\",\"Indicators\":[{\"Name\":\"Total cholesterol\",\"Reading\":\"%s\",\"Unit\":\"mmol/L\"}]}";
		// A panel with an empty reading is refused with the lab_test_tips toast; the same panel
		// with 5.2 is saved and matched with LIKE.
		saveLogger.invoke(page, String.format(panel, ""));
		assertEquals(app.getString(R.string.lab_test_tips), ShadowToast.getTextOfLatestToast());
		saveLogger.invoke(page, String.format(panel, "5.2"));
		synced("LabTestLog", "IndicatorPanel LIKE '%Total cholesterol%5.2%'");
	}

	@Test
	public void questionnaireAnsweredAgain() {
		// the questionnaire as a synced log keeps it: two questions scored 0..2
		String option = "{\"Title\":\"%s\",\"Score\":\"%d\"}";
		String question = "{\"Title\":\"%s\",\"OptionlList\":[" + String.format(option, "Never", 0) + "," + String.format(option, "Sometimes", 1)
				+ "," + String.format(option, "Often", 2) + "]}";
		// The questionnaire is written straight into the local table as a row with State 1000 and
		// score 0, so the sheet finds it without the server.
		ContentValues row = new ContentValues();
		row.put("Key", "S1");
		row.put("TargetUserKey", userKey);
		row.put("State", 1000);
		row.put("SurveyKey", "SLEEP");
		row.put("OverallScore", 0);
		row.put("EndpointLocalCreatedStamp", "2016-01-01T00:00:00.000Z");
		row.put("SurveyWithAdviceInfo", "{\"Title\":\"Sleep\",\"QuestionList\":[" + String.format(question, "Wake at night?") + ","
				+ String.format(question, "Tired in the day?") + "]}");
		// The handle is closed before the sheet opens, so the sheet's own database access is the
		// only one left open.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hc.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.insert("SurveyLogWithAdvice", null, row);
		db.close();

		SurveyActivity sheet = open(SurveyActivity.class, 8);
		AppTest.waitUntil("questions shown", () -> sheet.findViewById(2) != null);
		LinearLayout questions = sheet.findViewById(R.id.survey_questions);
		((RadioGroup) questions.getChildAt(2)).check(2);
		save(sheet);
		assertEquals(app.getString(R.string.survey_answer_all), ShadowToast.getTextOfLatestToast());
		((RadioGroup) questions.getChildAt(4)).check(3);
		save(sheet);
		// Both answered, a new row with a key other than S1 is saved for the same survey with
		// OverallScore 3.
		synced("SurveyLogWithAdvice", "Key <> 'S1' AND SurveyKey = 'SLEEP' AND OverallScore = 3");
	}

	@Test
	public void temperature() {
		FeverActivity sheet = open(FeverActivity.class, 9);
		((WheelView) sheet.findViewById(R.id.low_wheel)).setCurrentItem(2);
		save(sheet);
		synced("FeverLog", "TemperatureDegree = '37.2'");
	}

	@Test
	public void temperatureParsedFromAServerRecord() throws Exception {
		FeverLogEntity fever = FeverLogEntityParser.parseFeverLogEntity(new JSONObject("{\"Key\":\"F1\",\"TemperatureDegree\":\"37.2\"}"));
		assertEquals("37.2", fever.getTemperatureDegree());
	}

	@Test
	public void urineVolumeOutOfRangeIsRefused() throws Exception {
		UrineVolumeActivity sheet = open(UrineVolumeActivity.class, 10);
		// 6000 is refused: a dialog is shown and the server has no UrineVolume record; 1200 is
		// then saved.
		type(sheet, R.id.et_urine_volume, "6000");
		save(sheet);
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals(0, loggerRecords("UrineVolume").length());
		type(sheet, R.id.et_urine_volume, "1200");
		save(sheet);
		savedAsLogger(sheet, "UrineVolume", "1200");
	}

	@Test
	public void breathRate() throws Exception {
		BreathRateActivity sheet = open(BreathRateActivity.class, 11);
		// Saved untouched, the record carries the sheet's default of 16.
		save(sheet);
		savedAsLogger(sheet, "BreathRate", "16");
	}

	@Test
	public void heartRate() throws Exception {
		HeartRateActivity sheet = open(HeartRateActivity.class, 12);
		type(sheet, R.id.et_heart_rate, "72");
		save(sheet);
		savedAsLogger(sheet, "HeartRate", "72");
	}

	@Test
	public void heartRateWithADecimal() throws Exception {
		// The decimal is kept: the record contains 72.5, not a rounded 72.
		HeartRateActivity sheet = open(HeartRateActivity.class, 12);
		type(sheet, R.id.et_heart_rate, "72.5");
		save(sheet);
		savedAsLogger(sheet, "HeartRate", "72.5");
	}

	@Test
	public void stool() throws Exception {
		StoolLoggerActivity sheet = open(StoolLoggerActivity.class, 13);
		type(sheet, R.id.et_stool_rate, "2");
		save(sheet);
		savedAsLogger(sheet, "Stool", "2");
	}

	@Test
	public void urination() throws Exception {
		UrineLoggerActivity sheet = open(UrineLoggerActivity.class, 14);
		// The urination sheet uses the same et_stool_rate field as the stool sheet.
		type(sheet, R.id.et_stool_rate, "5");
		save(sheet);
		savedAsLogger(sheet, "Urination", "5");
	}

	@Test
	public void skinRashWithAPhoto() throws Exception {
		SkinRashActivity sheet = open(SkinRashActivity.class, 15);
		// A 64×64 bitmap handed to the sheet as the chosen picture; the saved record must then
		// have a non-empty PictureUrl.
		sheet.onPictureSelected(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), null, null);
		type(sheet, R.id.et_skin_rash_description, "red spots");
		save(sheet);
		savedAsLogger(sheet, "SkinRash", "red spots");
		JSONObject rash = new JSONObject(loggerRecords("SkinRash").getJSONObject(0).getString("LogEntity"));
		assertFalse(rash.toString(), rash.optString("PictureUrl").isEmpty());
	}

	@Test
	public void coughOutOfRangeIsRefused() throws Exception {
		CoughActivity sheet = open(CoughActivity.class, 16);
		// 61 is refused and leaves no Cough record; 12 is accepted.
		type(sheet, R.id.et_cough, "61");
		save(sheet);
		assertEquals(0, loggerRecords("Cough").length());
		type(sheet, R.id.et_cough, "12");
		save(sheet);
		savedAsLogger(sheet, "Cough", "12");
	}
}
