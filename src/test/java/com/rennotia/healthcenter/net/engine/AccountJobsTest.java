package com.rennotia.healthcenter.net.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.model.GlobalCellphoneNumber;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.req.GetPatientProfile;
import com.rennotia.healthcenter.net.bean.health.req.LoginByCellphoneAsPatient;
import com.rennotia.healthcenter.net.bean.health.req.RegisterByCellphoneEx;
import com.rennotia.healthcenter.net.bean.health.req.ResetPassword;
import com.rennotia.healthcenter.net.bean.health.req.VerifyCellphone;
import com.rennotia.healthcenter.net.bean.health.req.VerifyCellphoneForForgetPwd;
import com.rennotia.healthcenter.net.bean.health.resp.CommonResponse;
import com.rennotia.healthcenter.net.bean.health.resp.GetPatientProfileResponse;
import com.rennotia.healthcenter.net.bean.health.resp.LoginByCellphoneAsPatientResponse;
import com.rennotia.healthcenter.net.bean.health.resp.RegisterByCellphoneExResponse;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.util.Md5Util;
import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.HealthServer;

/**
 * Registration, sign-in, the session check and the password reset, sent the way the screens send
 * them to the server stand-in: request beans in a DataPacket through AsyncRequest, read back into
 * the response beans, and the Volley requests of the forgotten-password page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private static final String COUNTRY = "754350A3-228E-4981-A430-A5F62AF9B936";
	private static final String PASSWORD = "s3cret";
	private static int nextNumber = 1;

	private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
	private PrintStream out;
	private Application app;

	@BeforeClass
	public static void startServer() {
		HealthServer.start();
	}

	@Before
	public void captureSms() {
		app = RuntimeEnvironment.getApplication();
		out = System.out;
		final OutputStream tee = new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				synchronized (serverLog) {
					serverLog.write(b);
				}
			}
		};
		System.setOut(new PrintStream(tee, true));
	}

	@After
	public void restoreOut() {
		System.setOut(out);
	}

	private <R extends BaseResp<?>> R send(Object request) {
		DataPacket<Object> packet = new DataPacket<Object>(app, null, Protocols.HealthService, request, 1);
		new AsyncRequest(new Handler(Looper.getMainLooper()), packet).run();
		return packet.getResponse();
	}

	private static GlobalCellphoneNumber cellphone(String number) {
		GlobalCellphoneNumber c = new GlobalCellphoneNumber();
		c.setCountryKey(COUNTRY);
		c.setAreaCode("86");
		c.setCountryISO2Code("CN");
		c.setPhoneNumber(number);
		return c;
	}

	/** The code the server "sent" to the cellphone: its log line. */
	private String smsCode(String number) {
		return smsCode(number, "register");
	}

	private String smsCode(String number, String purpose) {
		String log;
		synchronized (serverLog) {
			log = serverLog.toString();
		}
		Matcher m = Pattern.compile("SMS to [^\\n]*\\|" + number + ": your " + purpose + " code is (\\d{6})").matcher(log);
		String code = null;
		while (m.find())
			code = m.group(1);
		assertNotNull("no code sent to " + number, code);
		return code;
	}

	private LoginInfoEx register(String number) {
		VerifyCellphone verify = new VerifyCellphone();
		verify.setCellphone(cellphone(number));
		verify.setCultureCode("zh-CN");
		CommonResponse sent = send(verify);
		assertTrue(sent.isIsSuccess());

		RegisterByCellphoneEx register = new RegisterByCellphoneEx();
		register.setCellphone(cellphone(number));
		register.setClientVersion("3.9.2");
		register.setCultureCode("zh-CN");
		register.setDeviceId("test-device");
		register.setFunctionalRole(18);
		register.setLoginIdentity(number);
		register.setPassword(Md5Util.getMD5String(PASSWORD));
		register.setSourceType(ApplicationSource.AndroidLoggersApp.value());
		register.setVerificationCode(smsCode(number));
		RegisterByCellphoneExResponse registered = send(register);
		assertTrue(registered.isIsSuccess());
		return registered.getData();
	}

	private LoginByCellphoneAsPatientResponse login(String number, String password) {
		LoginByCellphoneAsPatient login = new LoginByCellphoneAsPatient();
		login.setDeviceId("test-device");
		login.setClientVersion("3.9.2");
		login.setLoginIdentity(number);
		login.setPassword(Md5Util.getMD5String(password));
		login.setSourceType(ApplicationSource.AndroidLoggersApp.value());
		login.setCountryKey(COUNTRY);
		login.setCultureCode("zh-CN");
		login.setFunctionalRole(18);
		return send(login);
	}

	private static String newNumber() {
		return "139" + String.format("%08d", nextNumber++);
	}

	@Test
	public void registrationThenLogin() {
		String number = newNumber();
		LoginInfoEx registered = register(number);
		assertEquals(registered.getUserInfo().getKey(), registered.getSession().getUserKey());

		LoginByCellphoneAsPatientResponse login = login(number, PASSWORD);
		assertTrue(login.isIsSuccess());
		assertEquals(registered.getSession().getUserKey(), login.getData().getSession().getUserKey());
		assertEquals(number, login.getData().getUserInfo().getCellphone().getPhoneNumber());

		SessionController.updateLoginInfo(app, login.getData());
		GetPatientProfile profile = new GetPatientProfile();
		profile.setUserKey(HCApplication.mSessionInfo.getUserKey());
		GetPatientProfileResponse read = send(profile);
		assertTrue(read.isIsSuccess());
		assertEquals(registered.getSession().getUserKey(), read.getData().getUserKey());
	}

	/** Answers of the Volley requests by their tag, delivered on the main looper. */
	private final Map<String, JSONObject> answers = new HashMap<String, JSONObject>();
	private final NetworkResponseInterface volley = new NetworkResponseInterface() {
		@Override
		public void onSuccess(String tag, Object dataTag, JSONArray response) {
		}

		@Override
		public void onSuccess(String tag, Object dataTag, JSONObject response) {
			answers.put(tag, response);
		}

		@Override
		public void onSuccess(String tag, Object dataTag, String response) {
		}

		@Override
		public void onError(String tag, Object dataTag, int errorCode, VolleyError error) {
			answers.put(tag, new JSONObject());
		}
	};

	private JSONObject await(String tag) throws InterruptedException {
		for (int i = 0; i < 500 && !answers.containsKey(tag); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("no answer to " + tag, answers.containsKey(tag));
		return answers.get(tag);
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		String number = newNumber();
		register(number);
		VerifyCellphoneForForgetPwd.makeRequest(app, volley, COUNTRY, number, "zh-CN", null);
		JSONObject data = await("VerifyCellphoneForForgetPwd").getJSONObject("Data");

		ResetPassword.makeRequest(app, volley, smsCode(number, "password reset"), data.getString("UserKey"), data.getString("Token"), "n3w");
		assertTrue(await("ResetPassword").getBoolean("IsSuccess"));
		assertTrue(login(number, "n3w").isIsSuccess());
		assertEquals(401, login(number, PASSWORD).getExceptionInfo().getCode());
	}

	@Test
	public void wrongPasswordIsRefused() {
		String number = newNumber();
		register(number);
		LoginByCellphoneAsPatientResponse login = login(number, PASSWORD + "x");
		assertFalse(login.isIsSuccess());
		assertEquals(401, login.getExceptionInfo().getCode());
	}

	@Test
	public void staleTokenIsRefused() {
		String number = newNumber();
		SessionController.updateLoginInfo(app, register(number));
		SessionInfo first = HCApplication.mSessionInfo;
		// a new sign-in on the same device takes the place of the first session
		SessionController.updateLoginInfo(app, login(number, PASSWORD).getData());
		HCApplication.mSessionInfo = first;

		GetPatientProfile profile = new GetPatientProfile();
		profile.setUserKey(first.getUserKey());
		GetPatientProfileResponse read = send(profile);
		assertFalse(read.isIsSuccess());
		assertEquals(401, read.getExceptionInfo().getCode());
	}
}
