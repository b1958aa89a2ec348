/*
 * Robolectric tests, run in the zh-CN locale, of the main screen and the flows reached from it:
 * the first-visit guide, switching tabs and the back key, the trial gate, binding a cellphone and
 * the settings page. Each test signs in through AppTest (or by WeChat), builds MainActivity or
 * DetailActivity directly, and clicks views through click, which idles the main looper so work
 * posted by the click runs before the asserts. Screens a click starts are taken from the shadow's
 * started-intent queue with next and opened by hand with that intent.
 */
package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.FragmentAnimLogin;
import com.rennotia.healthcenter.fragment.LibraryFragment;
import com.rennotia.healthcenter.fragment.NewDiaryFragment;
import com.rennotia.healthcenter.fragment.ProfileFragment;
import com.rennotia.healthcenter.modules.bind.fragments.FragmentBindCellphoneNumber;
import com.rennotia.healthcenter.modules.center.FindFragment;
import com.rennotia.healthcenter.modules.support.FragmentSupportChat;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.FunctionalRole;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.UserAcceptSearch;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateUserPreference;
import com.rennotia.healthcenter.net.bean.health.req.LoginByWechat;
import com.rennotia.healthcenter.net.bean.health.req.QueryUserAcceptSearch;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The main screen and its five tabs, the trial gate, binding a cellphone to an account that has
 * none, and the settings reached from the profile tab (search switch, passcode, logout).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MainScreenJobsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Only the database is installed here; each test signs in its own way, or registers first.
		AppTest.installDatabase(app);
	}

	private static <A extends Activity> A open(Class<A> host, Intent intent) {
		return Robolectric.buildActivity(host, intent).setup().get();
	}

	private MainActivity main() {
		return open(MainActivity.class, MainActivity.makeIntent(app));
	}

	/**
	 * Idling the main looper after the click runs the handlers and fragment transactions the click
	 * posted, so the asserts see their result.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until an intent is queued, then takes it off the queue, so repeated calls return
	 * started screens one at a time in order.
	 */
	private static Intent next(Activity activity) {
		AppTest.waitUntil("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Presses the positive button of the latest dialog; that dialog must be a support AlertDialog,
	 * or the cast throws ClassCastException.
	 */
	private static void positive() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Tabs are looked up by their class's simple name as the fragment tag; the fragment must exist
	 * and be visible.
	 */
	private static void assertTab(MainActivity main, Class<? extends Fragment> tab) {
		Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tab.getSimpleName());
		assertTrue(tab.getSimpleName(), shown != null && shown.isVisible());
	}

	/** On the first visit the guide names the user's condition over the chosen loggers; "start" ends it for good. */
	@Test
	public void firstVisitShowsTheGuideUntilItIsStarted() {
		LoginInfoEx account = AppTest.signIn(app);
		// First-visit flag on, and a user history naming one condition, whose name the guide shows
		// as its title.
		SharedPreferencesUtil.setFirstEnterMainPage(app, true);
		SharedPreferencesUtil.setUserHistory(app, "{\"OtherDisease\":[{\"DiseaseItem\":{\"Name\":\"高血压\"}}]}");
		// the loggers chosen, on the phone and on the server (the diary reloads them from there)
		CreateOrUpdateUserPreference loggers = new CreateOrUpdateUserPreference();
		loggers.setApplication(HCApplication.getInstance().getAppPackageName());
		loggers.setIdentity("LoggersConfigurationCode");
		loggers.setUserKey(account.getSession().getUserKey());
		loggers.setValue("[\"bp\",\"dose\"]");
		// The preference is sent as a one-item list; the same value is then stored on the phone so
		// both copies agree.
		assertTrue(AppTest.send(app, new ArrayList<>(Collections.singletonList(loggers))).isIsSuccess());
		SharedPreferencesUtil.setLogConfig(app, loggers.getValue());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MainActivity.makeIntent(app)).setup();
		AppTest.waitUntil("the guide", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog guide = ShadowDialog.getLatestDialog();
		assertEquals("高血压", ((TextView) guide.findViewById(R.id.id_guid_dialog_title)).getText().toString());
		// Two loggers chosen, so the guide's grid holds two items; "start" hides it and clears the
		// first-visit flag.
		assertEquals(2, ((RecyclerView) guide.findViewById(R.id.id_logger_grid)).getAdapter().getItemCount());
		guide.findViewById(R.id.id_get_start).performClick();
		assertFalse(guide.isShowing());
		assertFalse(SharedPreferencesUtil.getFirstEnterMainPage(app));
		main.pause();
	}

	@Test
	public void eachTabOpensAndTheFirstBackOnlyWarns() {
		AppTest.signIn(app);
		MainActivity main = main();
		assertTab(main, NewDiaryFragment.class);
		click(main, R.id.layoutCare);
		assertTab(main, FragmentSupportChat.class);
		click(main, R.id.layoutLibray);
		assertTab(main, LibraryFragment.class);
		click(main, R.id.layoutMedical);
		assertTab(main, FindFragment.class);
		click(main, R.id.layoutSetting);
		assertTab(main, ProfileFragment.class);
		click(main, R.id.layoutDiary);
		assertTab(main, NewDiaryFragment.class);

		// The first back press only shows the back toast and leaves the activity running.
		main.onBackPressed();
		assertEquals(app.getString(R.string.back), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void trialAccountMeetsTheLoginPopUpOnTheCareAndProfileTabs() {
		LoginInfoEx trial = AppTest.signIn(app);
		trial.getUserInfo().setIsTrial(1);
		// The trial flag is written through SessionController, so the main screen reads it from
		// the stored user info.
		SessionController.updateUserInfo(app, trial.getUserInfo());
		MainActivity main = main();
		click(main, R.id.layoutCare);
		// The care and profile tabs open the login pop-up in DetailActivity instead, and the diary
		// tab stays shown.
		assertEquals(FragmentLoginPopup.class.getName(), next(main).getStringExtra(DetailActivity.FRAGMENT_TYPE));
		click(main, R.id.layoutSetting);
		assertEquals(FragmentLoginPopup.class.getName(), next(main).getStringExtra(DetailActivity.FRAGMENT_TYPE));
		assertTab(main, NewDiaryFragment.class);
	}

	@Test
	public void accountWithoutCellphoneBindsOneFromTheProfileTab() {
		LoginByWechat weChat = new LoginByWechat();
		weChat.setAccessToken("token");
		// A fresh union ID each run gives an account that has no cellphone yet.
		weChat.setUnionID("union-" + AppTest.newNumber());
		weChat.setDeviceId("test-device");
		weChat.setSourceType(ApplicationSource.AndroidLoggersApp.value());
		BaseResp<LoginInfoEx> signedIn = AppTest.send(app, weChat);
		SessionController.updateLoginInfo(app, signedIn.getData());
		MainActivity main = main();
		click(main, R.id.layoutSetting);
		// The profile tab asks first; confirming starts the bind page for a result.
		positive();
		Intent bind = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(FragmentBindCellphoneNumber.class.getName(), bind.getStringExtra(DetailActivity.FRAGMENT_TYPE));

		Activity page = open(DetailActivity.class, bind);
		// The country code view gets a tag once the country list has loaded; sending the code
		// needs it.
		AppTest.waitUntil("countries", () -> page.findViewById(R.id.tv_country_code).getTag() != null);
		String number = AppTest.newNumber();
		((EditText) page.findViewById(R.id.et_phone_number)).setText(number);
		click(page, R.id.btn_send_pin_code);
		// The bind button shows once the pin code has been sent; AppTest.smsCode supplies the code
		// sent to that number.
		AppTest.waitUntil("code sent", () -> page.findViewById(R.id.btn_bind_phone).isShown());
		((EditText) page.findViewById(R.id.et_pin_code)).setText(AppTest.smsCode(number, "binding"));
		// 4 to 8 characters, as the page's message says
		((EditText) page.findViewById(R.id.et_password)).setText("pass1234");
		click(page, R.id.btn_bind_phone);
		AppTest.waitUntil("bound", page::isFinishing);
		// The page finishes with BIND_SUCCESS, the stored user info holds the number, and the
		// number and password then log in.
		assertEquals(FragmentBindCellphoneNumber.BIND_SUCCESS, shadowOf(page).getResultCode());
		assertEquals(number, SharedPreferencesUtil.getUserInfo(app).getCellphone().getPhoneNumber());
		assertTrue(AppTest.login(app, number, "pass1234").isIsSuccess());
	}

	@Test
	public void bindingANumberOfAnotherAccountOffersItsLogin() {
		String taken = AppTest.newNumber();
		// The number is registered to another account first, so sending a pin code to it offers a
		// login instead.
		AppTest.register(app, taken);
		AppTest.signIn(app);
		Activity page = open(DetailActivity.class, DetailActivity.makeIntent(app, FragmentBindCellphoneNumber.class.getName(), null));
		AppTest.waitUntil("countries", () -> page.findViewById(R.id.tv_country_code).getTag() != null);
		((EditText) page.findViewById(R.id.et_phone_number)).setText(taken);
		click(page, R.id.btn_send_pin_code);
		AppTest.waitUntil("login offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		positive();
		assertEquals(com.rennotia.healthcenter.fragment.FragmentLogin.class.getName(), next(page).getStringExtra(DetailActivity.FRAGMENT_TYPE));
	}

	/**
	 * Needs a signed-in user: opens the profile tab, taps settings and opens the DetailActivity
	 * that tap started.
	 */
	private Activity settings() {
		MainActivity main = main();
		click(main, R.id.layoutSetting);
		click(main, R.id.settings);
		return open(DetailActivity.class, next(main));
	}

	/**
	 * Reads the server's search setting for the Patient role and returns the first entry's accept
	 * flag.
	 */
	private boolean acceptsSearch() {
		QueryUserAcceptSearch query = new QueryUserAcceptSearch();
		query.setUserKey(SharedPreferencesUtil.getUserKey(app));
		query.setFunctionalRole(FunctionalRole.Patient.value());
		BaseResp<ArrayList<UserAcceptSearch>> read = AppTest.send(app, query);
		return read.getData().get(0).isAccept();
	}

	@Test
	public void settingsSwitchSearchAndSetAPasscode() {
		AppTest.signIn(app);
		Activity settings = settings();
		CompoundButton searchable = (CompoundButton) settings.findViewById(R.id.sw_unsearchable);
		// The switch is checked once the setting has loaded; unchecking it is saved to the server,
		// polled through acceptsSearch.
		AppTest.waitUntil("search setting", searchable::isChecked);
		searchable.setChecked(false);
		AppTest.waitUntil("saved", () -> !acceptsSearch());

		((CompoundButton) settings.findViewById(R.id.switcher)).setChecked(true);
		Activity passcode = open(DetailNoCollapsingActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent);
		// Four rounds of four digits into etPwd0 to etPwd3: 1234, then 5678, which does not match
		// and shows the error; then 1234 twice, which match, so the page finishes and stores 1234.
		for (String round : new String[]{"1234", "5678", "1234", "1234"}) {
			for (int i = 0; i < 4; i++) {
				((EditText) passcode.findViewById(app.getResources().getIdentifier("etPwd" + i, "id", app.getPackageName())))
						.setText(round.substring(i, i + 1));
			}
			if (round.equals("5678")) // the passcodes differ: said, and asked anew
				assertEquals(View.VISIBLE, passcode.findViewById(R.id.tipErrorLabel).getVisibility());
		}
		assertTrue(passcode.isFinishing());
		assertEquals("1234", SharedPreferencesUtil.getPasscode(app));
	}

	@Test
	public void unitsChoiceIsKeptForTheUser() {
		AppTest.signIn(app);
		Activity settings = settings();
		click(settings, R.id.unitsLayout);
		Activity units = open(DetailActivity.class, next(settings));
		ListView list = (ListView) units.findViewById(R.id.unitslist);
		// Laid out so the list has child views. Row 0 is ticked at first; clicking row 1 stores
		// unit 1 and moves the tick.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 1000);
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_select_icon).getVisibility());
		list.getChildAt(1).performClick();
		assertEquals(1, SharedPreferencesUtil.getUnits(app).getUnit());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_select_icon).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_select_icon).getVisibility());
	}

	@Test
	public void logoutClearsTheSessionAndChatAndReturnsToTheLandingPage() throws Exception {
		AppTest.signIn(app);
		Activity settings = settings();
		assertTrue(EMClient.getInstance().getCurrentUser() != null);
		// Reads JPushInterface's static "alias" field by reflection: while signed in it equals the
		// chat user, and after logout it is empty.
		Field pushAlias = JPushInterface.class.getDeclaredField("alias");
		pushAlias.setAccessible(true);
		assertEquals(EMClient.getInstance().getCurrentUser(), pushAlias.get(null));
		click(settings, R.id.exitLayout);
		// Confirming logout opens the landing page, finishes settings, clears the session and user
		// key, and signs out of chat.
		positive();
		Intent landing = next(settings);
		assertEquals(FragmentAnimLogin.class.getName(), landing.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		assertTrue(settings.isFinishing());
		assertNull(SharedPreferencesUtil.getSessionInfo(app));
		assertEquals("", SharedPreferencesUtil.getUserKey(app));
		assertNull(EMClient.getInstance().getCurrentUser());
		assertEquals("", pushAlias.get(null));
	}
}
