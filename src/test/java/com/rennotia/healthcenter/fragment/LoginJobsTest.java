/*
 * Drives the sign-in pages through Robolectric: a trial account from the landing page, cellphone
 * login and its refusals, password reset, registration, the first-time profile form and WeChat
 * sign-in. open records each page's controller so tearDown can destroy it. page waits for the
 * country list, next waits for and takes the next started intent, click idles the main looper, and
 * toast waits for a given toast. Accounts are prepared through AppTest requests and Records, and
 * results are checked both on screen and on the server.
 */
package com.rennotia.healthcenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.DetailNoToolbarActivity;
import com.rennotia.healthcenter.activity.FragmentLoginPopup;
import com.rennotia.healthcenter.activity.FragmentReminderEdit;
import com.rennotia.healthcenter.activity.FragmentUserInfo;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.model.DiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.TimeBasedDiseaseItem;
import com.rennotia.healthcenter.net.bean.health.req.GenerateTrialAccount;
import com.rennotia.healthcenter.net.bean.health.req.GetPatientProfile;
import com.rennotia.healthcenter.net.bean.health.req.UpdatePatientProfile;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.util.Md5Util;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;

import stubs.server.Records;

/**
 * Trying the app without an account, logging in, the forgotten password, registering, the
 * first-time profile and WeChat sign-in, on the pages the landing page opens, against the server
 * stand-in. The phone is set to Chinese, as the country lists put China first there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LoginJobsTest {
	private static final String DOCTOR = "C3A1B2D4-5E6F-4A7B-8C9D-0E1F2A3B4C01";
	private Application app;
	/**
	 * Controllers of every page opened through open, so tearDown can end each one.
	 */
	private final ArrayList<ActivityController<? extends Activity>> opened = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Each test starts from the installed database; accounts are made per test, because the
		// trial tests start signed out.
		AppTest.installDatabase(app);
	}

	/** Pages are closed after each test, so a pin countdown stops with its page. */
	@After
	public void tearDown() {
		for (ActivityController<? extends Activity> page : opened) {
			// pause, stop and destroy follow the activity lifecycle order from the resumed state
			// that setup() left.
			page.pause().stop().destroy();
		}
	}

	private Activity open(Class<? extends Activity> host, Intent intent) {
		ActivityController<? extends Activity> page = Robolectric.buildActivity(host, intent).setup();
		opened.add(page);
		return page.get();
	}

	/** A page as the app opens it in DetailActivity, once its country list is loaded. */
	private Activity page(Class<?> fragment, Bundle arguments) {
		Activity page = open(DetailActivity.class, DetailActivity.makeIntent(app, fragment.getName(), arguments));
		// The country code view gets a tag only once the country list has loaded, so a null tag
		// means the page is not ready for input.
		AppTest.waitUntil("countries", () -> page.findViewById(R.id.tv_country_code).getTag() != null);
		return page;
	}

	private static Intent next(Activity activity) {
		AppTest.waitUntil("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		// The peek only checks, while getNextStartedActivity removes the intent, so a later call
		// sees the one after it.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void type(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	private static void click(Activity page, int id) {
		page.findViewById(id).performClick();
		// Idling the main looper runs whatever the click posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void toast(int text) {
		// The expected toast text also serves as the wait's description, naming what never
		// appeared.
		AppTest.waitUntil(app.getString(text), () -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	private PatientProfile profile() {
		GetPatientProfile get = new GetPatientProfile();
		// Reads the profile from the server for the user key the app stored, so it checks what was
		// saved, not what the views show.
		get.setUserKey(SharedPreferencesUtil.getUserKey(app));
		BaseResp<PatientProfile> read = AppTest.send(app, get);
		return read.getData();
	}

	private Activity landingPage() {
		return open(DetailNoToolbarActivity.class,
				DetailNoToolbarActivity.makeIntent(app, FragmentAnimLogin.class.getName(), FragmentAnimLogin.makeArguments()));
	}

	@Test
	public void trialAccountWithoutAConditionReachesTheMainScreen() {
		Activity landing = landingPage();
		// Skipping from the landing page makes a trial account, stored with IsTrial 1, and opens
		// the welcome page.
		click(landing, R.id.skip);
		Intent welcome = next(landing);
		assertEquals(FragmentWelcome.class.getName(), welcome.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		assertEquals(1, SharedPreferencesUtil.getUserInfo(app).getIsTrial());

		Activity page = open(DetailNoToolbarActivity.class, welcome);
		// Answering no goes to the main screen, with general_wellness saved as the first
		// condition.
		click(page, R.id.id_wel_no_btn);
		assertEquals(MainActivity.class.getName(), next(page).getComponent().getClassName());
		assertEquals(app.getString(R.string.general_wellness), profile().getOtherDisease().get(0).getDiseaseItem().getName());
	}

	@Test
	public void trialAccountTakesTheConditionPickedFromTheList() {
		Activity landing = landingPage();
		click(landing, R.id.skip);
		Activity welcome = open(DetailNoToolbarActivity.class, next(landing));
		click(welcome, R.id.id_wel_yes_btn);
		Activity conditions = open(DetailNoCollapsingActivity.class, next(welcome));
		RecyclerView list = (RecyclerView) conditions.findViewById(R.id.id_condition_list);
		AppTest.waitUntil("conditions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
		// measure(0, 0) passes UNSPECIFIED specs, and the layout that follows binds rows so that
		// the first view holder exists.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 4000);
		TextView first = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
		first.performClick();
		assertEquals(MainActivity.class.getName(), next(conditions).getComponent().getClassName());
		// The saved condition must be the text of the row clicked.
		assertEquals(first.getText().toString(), profile().getOtherDisease().get(0).getDiseaseItem().getName());
	}

	@Test
	public void loginWithCellphoneAndPasswordOpensTheMainScreen() {
		String number = AppTest.newNumber();
		// The number is registered through AppTest first, so the form logs in to an existing
		// account.
		AppTest.register(app, number);
		Activity login = page(FragmentLogin.class, FragmentLogin.makeArguments("FragmentAnimLogin"));
		type(login, R.id.et_phone_number, number);
		type(login, R.id.et_password, AppTest.PASSWORD);
		click(login, R.id.loginSubmit_item1);
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
		assertEquals(number, SharedPreferencesUtil.getUserInfo(app).getCellphone().getPhoneNumber());
	}

	@Test
	public void loginRefusalsShowTheirToasts() {
		String number = AppTest.newNumber();
		AppTest.register(app, number);
		Activity login = page(FragmentLogin.class, FragmentLogin.makeArguments("FragmentAnimLogin"));
		// An empty form gives toastLogin, a wrong password gives toastErrorPsd and an unregistered
		// number gives the 404 toast, and none of them starts a new screen.
		click(login, R.id.loginSubmit_item1);
		toast(R.string.toastLogin);
		type(login, R.id.et_phone_number, number);
		type(login, R.id.et_password, "wrong");
		click(login, R.id.loginSubmit_item1);
		toast(R.string.toastErrorPsd);
		type(login, R.id.et_phone_number, AppTest.newNumber());
		click(login, R.id.loginSubmit_item1);
		toast(R.string.login_exception_toast_404);
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void firstLoginToAnAccountADoctorMadeOpensTheProfileForm() {
		String number = AppTest.newNumber();
		// A doctor-made account stores the MD5 hash of the password; its first login is expected
		// to open the profile form instead of the main screen.
		Records.doctorMadeAccount(DOCTOR, AppTest.COUNTRY, number, Md5Util.getMD5String(AppTest.PASSWORD));
		Activity login = page(FragmentLogin.class, FragmentLogin.makeArguments("FragmentAnimLogin"));
		type(login, R.id.et_phone_number, number);
		type(login, R.id.et_password, AppTest.PASSWORD);
		click(login, R.id.loginSubmit_item1);
		Intent form = next(login);
		assertEquals(FragmentUserInfo.class.getName(), form.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		assertEquals(View.VISIBLE, open(DetailActivity.class, form).findViewById(R.id.userLayout).getVisibility());
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() {
		String number = AppTest.newNumber();
		AppTest.register(app, number);
		Activity login = page(FragmentLogin.class, FragmentLogin.makeArguments("FragmentAnimLogin"));
		// The forgotten-password link switches the page to the reset form, whose send button shows
		// a countdown in its own text once the code is sent.
		click(login, R.id.tv_forgot_password);
		type(login, R.id.et_phone_number_02, number);
		click(login, R.id.btn_item2);
		AppTest.waitUntil("code sent", () -> login.findViewById(R.id.ll_forgetPassword).getVisibility() == View.VISIBLE);
		TextView resend = (TextView) login.findViewById(R.id.btn_item2);
		AppTest.waitUntil("countdown", () -> resend.getText().toString().matches("Resend in \\d+s"));
		// The texted code is read back through AppTest.smsCode for this number and purpose.
		type(login, R.id.pinCodeEdt_item2, AppTest.smsCode(number, "password reset"));
		type(login, R.id.psdEdt_item2, "n3wpw");
		type(login, R.id.rePsdEdt_item2, "n3wpw");
		click(login, R.id.loginSubmit_item2);
		AppTest.waitForVolley();
		AppTest.waitUntil("back on the login page", () -> login.findViewById(R.id.loginSubmit_item1).isShown());
		// Logging in with the new password shows that the reset reached the server.
		assertTrue(AppTest.login(app, number, "n3wpw").isIsSuccess());
	}

	/** The register page with the number typed, its code sent and the password typed. */
	private static Activity registerPage(Activity register, String number) {
		AppTest.waitUntil("countries", () -> register.findViewById(R.id.tv_country_code).getTag() != null);
		type(register, R.id.et_phone_number, number);
		click(register, R.id.sendPinCode);
		AppTest.waitUntil("code sent", () -> register.findViewById(R.id.nextLayout_register).getVisibility() == View.VISIBLE);
		type(register, R.id.et_password, AppTest.PASSWORD);
		return register;
	}

	@Test
	public void registrationWithTheTextedCodeOpensTheProfileForm() {
		String number = AppTest.newNumber();
		Activity register = registerPage(open(DetailActivity.class, DetailActivity.makeIntent(app,
				FragmentRegister.class.getName(), FragmentRegister.makeArguments(false, true))), number);
		type(register, R.id.pinCode_register, AppTest.smsCode(number, "register"));
		// The correct code is refused with toastAgree while the agreement box is unticked.
		click(register, R.id.signBtn_register);
		toast(R.string.toastAgree);
		((CheckBox) register.findViewById(R.id.agree_register)).setChecked(true);
		// The wrong code always differs from the real one: it is 111111 if the texted code is
		// 000000, and 000000 otherwise.
		type(register, R.id.pinCode_register, "000000".equals(AppTest.smsCode(number, "register")) ? "111111" : "000000");
		click(register, R.id.signBtn_register);
		toast(R.string.errorVerificationCode);
		type(register, R.id.pinCode_register, AppTest.smsCode(number, "register"));
		click(register, R.id.signBtn_register);
		// The correct code with the box ticked opens the profile form, and the new account then
		// logs in with the typed password.
		assertEquals(FragmentUserInfo.class.getName(), next(register).getStringExtra(DetailActivity.FRAGMENT_TYPE));
		assertTrue(AppTest.login(app, number, AppTest.PASSWORD).isIsSuccess());
	}

	@Test
	public void registrationFromTheTrialPopUpKeepsTheTrialAccount() {
		// A trial account is made directly on the server and saved as the current login, the state
		// the trial pop-up expects.
		GenerateTrialAccount trial = new GenerateTrialAccount();
		trial.setCellphone(AppTest.cellphone("trial-device"));
		trial.setDeviceKey("trial-device");
		trial.setIsTrial(1);
		trial.setSourceType(ApplicationSource.AndroidLoggersApp.value());
		BaseResp<LoginInfoEx> made = AppTest.send(app, trial);
		SessionController.updateLoginInfo(app, made.getData());
		Activity popup = open(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentLoginPopup.class.getName(), FragmentLoginPopup.makeArguments(4)));
		// Sign up starts the register page and closes the pop-up.
		click(popup, R.id.tv_signup);
		Intent signUp = next(popup);
		assertTrue(popup.isFinishing());

		String number = AppTest.newNumber();
		Activity register = registerPage(open(DetailActivity.class, signUp), number);
		type(register, R.id.pinCode_register, AppTest.smsCode(number, "register"));
		((CheckBox) register.findViewById(R.id.agree_register)).setChecked(true);
		click(register, R.id.signBtn_register);
		next(register);
		// The stored user key is still the trial account's and IsTrial is now 0, so registration
		// turned the trial account into a full one instead of making a new user.
		assertEquals(made.getData().getSession().getUserKey(), SharedPreferencesUtil.getUserKey(app));
		assertEquals(0, SharedPreferencesUtil.getUserInfo(app).getIsTrial());
	}

	/**
	 * Signs in and gives the server profile one condition, then opens the profile form, waits
	 * until that condition is listed and fills in names, height and weight, leaving gender unset.
	 */
	private Activity profileForm() {
		LoginInfoEx account = AppTest.signIn(app);
		UpdatePatientProfile condition = new UpdatePatientProfile();
		condition.setUserKey(account.getSession().getUserKey());
		TimeBasedDiseaseItem<DiseaseName> item = new TimeBasedDiseaseItem<>();
		item.setDiseaseItem(new DiseaseName());
		item.getDiseaseItem().setName("Hypertension");
		item.getDiseaseItem().setThirdPartyIdentity("D006973");
		ArrayList<TimeBasedDiseaseItem<DiseaseName>> conditions = new ArrayList<>();
		conditions.add(item);
		condition.setOtherDisease(conditions);
		assertTrue(AppTest.send(app, condition).isIsSuccess());
		Activity form = open(DetailActivity.class, DetailActivity.makeIntent(app, FragmentUserInfo.class.getName(),
				FragmentUserInfo.makeArguments(account)));
		// addOCLayout gets one child per listed condition, so one child means the form has loaded
		// the server profile.
		AppTest.waitUntil("the condition", () -> ((ViewGroup) form.findViewById(R.id.addOCLayout)).getChildCount() == 1);
		type(form, R.id.UserInfo_tvFirstName, "Wang");
		type(form, R.id.UserInfo_tvSecondName, "Li");
		type(form, R.id.detailUserInfo_stature, "172");
		type(form, R.id.et_weight, "65");
		return form;
	}

	@Test
	public void firstTimeProfileIsSavedWithAnAlbumAvatarThenTheRemindersOpen() throws Exception {
		Activity form = profileForm();
		File picture = new File(app.getCacheDir(), "album.png");
		// A 640 by 480 PNG is written to the cache so the album pick can return a real file.
		try (OutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(form, R.id.UserInfo_editUserIconLayout);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button of the avatar dialog leads to the album, as the next started intent
		// is ACTION_PICK.
		Intent album = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(form).getNextStartedActivity();
		// The crop result hands back the same Uri that the crop intent was given.
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(crop.getData()));
		ImageView avatar = (ImageView) form.findViewById(R.id.UserInfo_editUserIcon);
		// the picture loader hands its results on in batches, a fifth of a second apart
		AppTest.waitUntil("the picture shown", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// A width of 640 means the picked picture itself is on screen.
			return ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 640;
		});

		// Choosing male fills the one field profileForm leaves empty, so saving succeeds and the
		// reminders page opens.
		click(form, R.id.UserInfo_ivMale);
		click(form, R.id.detailUserInfo_save);
		Intent reminders = next(form);
		assertEquals(FragmentReminderEdit.class.getName(), reminders.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		assertEquals(172f, profile().getBodyHeight(), 0.01f);
		assertEquals("Hypertension", profile().getOtherDisease().get(0).getDiseaseItem().getName());
		assertEquals("Wang", SharedPreferencesUtil.getUserInfo(app).getFirstName());
		// the upload and the profile update are answered in no set order, and the later answer
		// sets the stored user info, so the upload is checked on the server
		String userKey = SharedPreferencesUtil.getUserKey(app);
		// String.valueOf turns a missing URL into "null", so the wait continues until the server
		// holds an /Avatar/ path.
		AppTest.waitUntil("the avatar saved", () -> String.valueOf(Records.avatarURL(userKey)).startsWith("/Avatar/"));
	}

	@Test
	public void firstTimeProfileAsksForTheGender() {
		Activity form = profileForm();
		// Saving with no gender chosen shows toastgender and opens nothing.
		click(form, R.id.detailUserInfo_save);
		toast(R.string.toastgender);
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void weChatSignInEndsNotSignedIn() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// With a package of that name installed, the login page is expected to show the WeChat
		// button.
		shadowOf(app.getPackageManager()).installPackage(weChat);
		Activity login = page(FragmentLogin.class, FragmentLogin.makeArguments("FragmentAnimLogin"));
		assertEquals(View.VISIBLE, login.findViewById(R.id.tv_wechat).getVisibility());
		click(login, R.id.tv_wechat);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The authorization is expected to fail with authorize_fail and to leave no user key
		// stored.
		toast(R.string.authorize_fail);
		assertEquals(null, SharedPreferencesUtil.getUserKey(app));
	}
}
