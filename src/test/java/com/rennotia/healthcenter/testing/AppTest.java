package com.rennotia.healthcenter.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.android.volley.RequestQueue;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.req.CreateUserConnection;
import com.rennotia.healthcenter.net.bean.health.req.LoginByCellphoneAsPatient;
import com.rennotia.healthcenter.net.bean.health.req.RegisterByCellphoneEx;
import com.rennotia.healthcenter.net.bean.health.req.ResponseUserConnectionRequest;
import com.rennotia.healthcenter.net.bean.health.req.UpdateUserInfo;
import com.rennotia.healthcenter.net.bean.health.req.VerifyCellphone;
import com.rennotia.healthcenter.net.engine.AsyncRequest;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.Md5Util;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.HealthServer;

/**
 * Shared by the job tests: the server stand-in (started once, before any screen reads its URL),
 * accounts made through the app's own request classes, and waiting for the app's worker threads.
 */
public final class AppTest {
	public static final String COUNTRY = "754350A3-228E-4981-A430-A5F62AF9B936";
	public static final String PASSWORD = "s3cret";

	private static final int VIDEO_MS = 3000;
	private static final AtomicInteger numbers = new AtomicInteger();
	/** What the server stand-in printed: it writes the SMS codes it "sends" to its log. */
	private static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();

	static {
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				synchronized (serverLog) {
					serverLog.write(b);
				}
			}
		}, true));
		HealthServer.start();
	}

	private AppTest() {
	}

	/**
	 * Starts the manifest's launcher activity and does the device's part of the start: the video
	 * surface appears and the splash video plays to its end.
	 */
	public static Activity launch(Application app) throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		Uri video = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.splash);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0));
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) splash.findViewById(R.id.video)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
		}
		// the splash goes on only once its worker has copied hc.db and said so
		final Field copied = splash.getClass().getDeclaredField("bContinue");
		copied.setAccessible(true);
		waitUntil("hc.db copied", () -> copied.getBoolean(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VIDEO_MS));
		return splash;
	}

	/** Runs the main looper until the condition holds (worker threads post their results there). */
	public static void waitUntil(String what, Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 3000; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Runs the main looper until every Volley request the app has queued is answered and handed back. */
	public static void waitForVolley() {
		try {
			Field queueField = HCApplication.class.getDeclaredField("mRequestQueue");
			queueField.setAccessible(true);
			Object queue = queueField.get(HCApplication.getInstance());
			if (queue == null) {
				return;
			}
			Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
			current.setAccessible(true);
			final Set<?> requests = (Set<?>) current.get(queue);
			waitUntil("the app's requests", () -> {
				synchronized (requests) {
					return requests.isEmpty();
				}
			});
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Sends one request the way DataPacket does and returns the parsed answer. */
	public static <R extends BaseResp<?>> R send(Context context, Object request) {
		DataPacket<Object> packet = new DataPacket<Object>(context, null, Protocols.HealthService, request, 1);
		new AsyncRequest(new Handler(Looper.getMainLooper()), packet).run();
		return packet.getResponse();
	}

	public static String newNumber() {
		return "139" + String.format("%08d", numbers.incrementAndGet());
	}

	public static GlobalCellphoneNumber cellphone(String number) {
		GlobalCellphoneNumber c = new GlobalCellphoneNumber();
		c.setCountryKey(COUNTRY);
		c.setAreaCode("86");
		c.setCountryISO2Code("CN");
		c.setPhoneNumber(number);
		return c;
	}

	/** The last code the server sent to the number for the purpose ("register", "password reset"...). */
	public static String smsCode(String number, String purpose) {
		String log;
		synchronized (serverLog) {
			log = serverLog.toString();
		}
		Matcher m = Pattern.compile("SMS to [^\\n]*\\|" + number + ": your " + purpose + " code is (\\d{6})").matcher(log);
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		assertNotNull("no code sent to " + number, code);
		return code;
	}

	/** Registers the number with the SMS code, as the register page does. */
	public static LoginInfoEx register(Context context, String number) {
		VerifyCellphone verify = new VerifyCellphone();
		verify.setCellphone(cellphone(number));
		verify.setCultureCode("zh-CN");
		assertTrue(send(context, verify).isIsSuccess());

		RegisterByCellphoneEx register = new RegisterByCellphoneEx();
		register.setCellphone(cellphone(number));
		register.setClientVersion("3.9.2");
		register.setCultureCode("zh-CN");
		register.setDeviceId("test-device");
		register.setFunctionalRole(18);
		register.setLoginIdentity(number);
		register.setPassword(Md5Util.getMD5String(PASSWORD));
		register.setSourceType(ApplicationSource.AndroidLoggersApp.value());
		register.setVerificationCode(smsCode(number, "register"));
		BaseResp<LoginInfoEx> registered = send(context, register);
		assertTrue(registered.isIsSuccess());
		return registered.getData();
	}

	public static <R extends BaseResp<?>> R login(Context context, String number, String password) {
		LoginByCellphoneAsPatient login = new LoginByCellphoneAsPatient();
		login.setDeviceId("test-device");
		login.setClientVersion("3.9.2");
		login.setLoginIdentity(number);
		login.setPassword(Md5Util.getMD5String(password));
		login.setSourceType(ApplicationSource.AndroidLoggersApp.value());
		login.setCountryKey(COUNTRY);
		login.setCultureCode("zh-CN");
		login.setFunctionalRole(18);
		return send(context, login);
	}

	/** How many rows the query finds in the app's hc.db. */
	public static int rows(Context context, String sql, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("hc.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, args)) {
			return c.getCount();
		} finally {
			db.close();
		}
	}

	/** Puts the shipped hc.db in place, as SplashVideoActivity does on the first start. */
	public static void installDatabase(Context context) throws java.io.IOException {
		File file = context.getDatabasePath("hc.db");
		file.getParentFile().mkdirs();
		try (InputStream in = context.getResources().openRawResource(com.rennotia.healthcenter.R.raw.hc);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		}
	}

	/** A new account, signed in on this device as the login page leaves it. */
	public static LoginInfoEx signIn(Context context) {
		LoginInfoEx account = register(context, newNumber());
		SessionController.updateLoginInfo(context, account);
		// the first-launch guide was seen on this device: its polling timer would outlive the test
		// (MainScreenJobsTest opens the guide)
		SharedPreferencesUtil.setFirstEnterMainPage(context, false);
		return account;
	}

	/** A new account with the name given, signed in on this device. */
	public static LoginInfoEx signIn(Context context, String firstName, String lastName) {
		LoginInfoEx account = signIn(context);
		UpdateUserInfo info = new UpdateUserInfo(account.getUserInfo());
		info.setFirstName(firstName);
		info.setLastName(lastName);
		BaseResp<GbiUserInfo> updated = send(context, info);
		assertTrue(updated.isIsSuccess());
		account.setUserInfo(updated.getData());
		SessionController.updateLoginInfo(context, account);
		return account;
	}

	/** Makes two accounts friends, {@code a} asking and {@code b} accepting; {@code a} stays signed in. */
	public static void befriend(Context context, LoginInfoEx a, LoginInfoEx b) {
		SessionController.updateLoginInfo(context, a);
		CreateUserConnection ask = new CreateUserConnection();
		ask.setTargetUserKey(b.getSession().getUserKey());
		ask.setPermissionToTarget(7);
		assertTrue(send(context, ask).isIsSuccess());
		SessionController.updateLoginInfo(context, b);
		ResponseUserConnectionRequest accept = new ResponseUserConnectionRequest();
		accept.setTargetUserKey(a.getSession().getUserKey());
		accept.setResponse(1);
		accept.setPermission(7);
		assertTrue(send(context, accept).isIsSuccess());
		SessionController.updateLoginInfo(context, a);
	}

	/** A text from the user with this key reaches the signed-in user through the chat service. */
	public static void receiveText(String fromUserKey, String text) {
		com.hyphenate.chat.EMMessage message = com.hyphenate.chat.EMMessage.createReceiveMessage(com.hyphenate.chat.EMMessage.Type.TXT);
		message.setFrom(fromUserKey.replace("-", ""));
		message.addBody(new com.hyphenate.chat.EMTextMessageBody(text));
		com.hyphenate.chat.EMClient.getInstance().chatManager().receiveMessages(java.util.Collections.singletonList(message));
	}

	/** Measures and lays out a view on a phone-sized screen; a RecyclerView binds its rows only so. */
	public static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 1920);
	}
}
