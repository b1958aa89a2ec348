/*
 * Launches the app under Robolectric through AppTest.launch and follows where the start goes: the
 * services started, the next activity, the copied hc.db, and the update dialog with its download.
 * Each test first prepares stored state, such as the first-install flag, a stored account, a
 * refresh token, the database version or the client version offered in Records, and then starts.
 * next waits for and consumes the next started activity. Records.clientVersion is shared, so each
 * instance keeps a deep copy taken before the test changes it, and restoreVersion writes its
 * fields back after each test.
 */
package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.FragmentAnimLogin;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.service.SyncLogService;
import com.rennotia.healthcenter.service.UpdateService;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import stubs.server.HealthServer;
import stubs.server.Records;

/**
 * The start: the launcher activity copies hc.db, plays the splash video (the device's part, the
 * surface and the player finishing, is done here) and goes on to the guide, the landing page or,
 * with a stored account, the main screen after signing in again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	private Application app;

	/**
	 * JUnit builds a new instance for each test, so this copy holds the record as it stood before
	 * offerVersion changes it.
	 */
	private final JsonObject version = Records.clientVersion().deepCopy();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void restoreVersion() {
		// Each field of the saved copy is written back into the shared record so later tests see
		// the version offered as before.
		for (String field : version.keySet()) {
			Records.clientVersion().add(field, version.get(field));
		}
	}

	private Activity start() throws Exception {
		return AppTest.launch(app);
	}

	private Intent next(Activity activity) {
		// peek leaves the intent queued while waiting; getNextStartedActivity then removes it, so
		// a second call would look at the activity started after it.
		AppTest.waitUntil("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstStartCopiesTheDatabaseStartsTheServicesAndOpensTheGuide() throws Exception {
		Activity splash = start();
		assertEquals(SplashVideoActivity.class, splash.getClass());
		// Each getNextStartedService call removes one intent, so these two lines also check the
		// order: SyncLogService first, then UpdateService.
		assertEquals(SyncLogService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(GuideActivity.class.getName(), next(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// A table from the shipped file being present shows hc.db was copied.
		assertTrue(shippedTable("CountryList"));
	}

	/** hc.db is kept from start to start, and copied again from R.raw.hc when the app's version is newer. */
	@Test
	public void shippedDatabaseIsKeptUntilTheVersionChanges() throws Exception {
		start();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hc.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Dropping a shipped table marks the copy: if the next start copied hc.db again, the table
		// would come back.
		db.execSQL("DROP TABLE CountryList");
		db.close();
		start();
		assertFalse(shippedTable("CountryList"));

		// Storing 31 as the database version makes the third start copy again, so the test relies
		// on the app's own version being newer than 31.
		SharedPreferencesUtil.saveDBVersion(app, 31);
		start();
		assertTrue(shippedTable("CountryList"));
	}

	private boolean shippedTable(String table) {
		// The table name is a bound argument, and exactly one matching sqlite_master row means the
		// table exists.
		return AppTest.rows(app, "SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", table) == 1;
	}

	@Test
	public void guideShowsFourSlidesThenTheLandingPage() {
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_guide);
		// The adapter holds five pages, so index 4 is the last.
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4);
		// Idling the main looper runs what the page change posted before the views are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, guide.findViewById(R.id.ll_dot).getVisibility());
		assertTrue(guide.findViewById(R.id.first_page_login).isShown());
		// Reaching the last page must clear the first-install flag.
		assertTrue(!SharedPreferencesUtil.getSpIsFirstInstall(app));
	}

	@Test
	public void laterStartWithoutAccountOpensTheLandingPage() throws Exception {
		// Setting the stored first-install flag makes this start skip the guide; with no account
		// stored it lands on FragmentAnimLogin.
		SharedPreferencesUtil.setSpIsFirstInstall(app);
		Intent landing = next(start());
		assertEquals(DetailNoToolbarActivity.class.getName(), landing.getComponent().getClassName());
		assertEquals(FragmentAnimLogin.class.getName(), landing.getStringExtra(DetailActivity.FRAGMENT_TYPE));
	}

	@Test
	public void storedAccountSignsInAgainAndOpensTheMainScreen() throws Exception {
		LoginInfoEx account = AppTest.signIn(app);
		Activity splash = start();
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
		// Signing in again on start must store a new session token, different from the one signIn
		// left.
		assertNotEquals(account.getSession().getToken(), SharedPreferencesUtil.getSessionInfo(app).getToken());
	}

	@Test
	public void refusedRefreshTokenOpensTheLandingPage() throws Exception {
		AppTest.signIn(app);
		// A refresh token the server refuses sends the start to the landing page instead of the
		// main screen.
		SharedPreferencesUtil.setRefreshToken(app, "no-such-token");
		Intent landing = next(start());
		assertEquals(FragmentAnimLogin.class.getName(), landing.getStringExtra(DetailActivity.FRAGMENT_TYPE));
	}

	/** The server now offers version latest and accepts minimum and up; returns its download link. */
	private String offerVersion(String latest, String minimum) {
		String url = HealthServer.baseUrl() + "/download/HealthCenter.apk";
		Records.clientVersion().addProperty("LatestVersion", latest);
		Records.clientVersion().addProperty("MinimumVersion", minimum);
		Records.clientVersion().addProperty("DownloadUrl", url);
		return url;
	}

	private AlertDialog dialog() {
		// Waits until the latest dialog is an AlertDialog and is showing, since the version check
		// answers asynchronously.
		AppTest.waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private DownloadManager.Request download() {
		// The request is enqueued after the click, so the main looper is idled first. Exactly one
		// request must exist, found by the id the app stores under refernece in the HealthCenter
		// preferences, with -1 when none is stored.
		shadowOf(Looper.getMainLooper()).idle();
		DownloadManager downloads = (DownloadManager) app.getSystemService(Activity.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		return shadowOf(downloads).getRequest(app.getSharedPreferences("HealthCenter", Activity.MODE_PRIVATE).getLong("refernece", -1));
	}

	@Test
	public void recommendedUpdateDownloadsTheNewVersionAndGoesOn() throws Exception {
		// Latest above minimum offers an optional update: after the download the start still goes
		// on to the main screen.
		String url = offerVersion("4.0.0", "3.0.0");
		AppTest.signIn(app);
		Activity splash = start();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(url, shadowOf(download()).getUri().toString());
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
	}

	@Test
	public void requiredUpdateOnlyDownloadsAndCloses() throws Exception {
		// Minimum equal to latest makes the update required: there is no negative button, and
		// after the download the splash finishes without starting another activity.
		String url = offerVersion("4.0.0", "4.0.0");
		AppTest.signIn(app);
		Activity splash = start();
		Dialog dialog = dialog();
		assertEquals(View.GONE, ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(url, shadowOf(download()).getUri().toString());
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}
}
