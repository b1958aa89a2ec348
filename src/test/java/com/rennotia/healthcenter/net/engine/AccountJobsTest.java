/*
 * Drives account flows end to end against the test server that AppTest starts: registration,
 * cellphone login, a profile read under the signed-in session, an SMS-code password reset, and
 * refusals. Bean requests go through AppTest.send, which runs AsyncRequest on the test thread and
 * returns the parsed response. The password-reset calls go through Volley instead; their answers
 * arrive on the main looper and are filed in the answers map by tag. Tests that read a profile
 * first install a session through SessionController.updateLoginInfo, and staleTokenIsRefused
 * depends on the request being sent with the token held in HCApplication.mSessionInfo.
 */
package com.rennotia.healthcenter.net.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.net.SessionInfo;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.req.GetPatientProfile;
import com.rennotia.healthcenter.net.bean.health.req.ResetPassword;
import com.rennotia.healthcenter.net.bean.health.req.VerifyCellphoneForForgetPwd;
import com.rennotia.healthcenter.net.bean.health.resp.GetPatientProfileResponse;
import com.rennotia.healthcenter.net.bean.health.resp.LoginByCellphoneAsPatientResponse;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.RequestFactoryAPIv2;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import com.rennotia.healthcenter.testing.AppTest;

/**
 * Registration, sign-in, the session check and the password reset, sent the way the screens send
 * them to the server stand-in: request beans in a DataPacket through AsyncRequest, read back into
 * the response beans, and the Volley requests of the forgotten-password page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private Application app;

	@Before
	public void setUp() {
		// Taken fresh in each test, since Robolectric builds a new Application for every test.
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * The generic return lets the call site choose the response type by assignment, as in
	 * GetPatientProfileResponse read = send(profile); a mismatched target surfaces only at runtime
	 * as a ClassCastException.
	 */
	private <R extends BaseResp<?>> R send(Object request) {
		return AppTest.send(app, request);
	}

	private LoginInfoEx register(String number) {
		return AppTest.register(app, number);
	}

	/**
	 * Does not assert success, so the refusal tests can read getExceptionInfo from a failed login.
	 */
	private LoginByCellphoneAsPatientResponse login(String number, String password) {
		return AppTest.login(app, number, password);
	}

	@Test
	public void registrationThenLogin() {
		String number = AppTest.newNumber();
		LoginInfoEx registered = register(number);
		// The session returned by registration must already belong to the new user, so the key
		// matches the user info.
		assertEquals(registered.getUserInfo().getKey(), registered.getSession().getUserKey());

		LoginByCellphoneAsPatientResponse login = login(number, AppTest.PASSWORD);
		assertTrue(login.isIsSuccess());
		// A later login with the same password must resolve to the same user key that registration
		// created.
		assertEquals(registered.getSession().getUserKey(), login.getData().getSession().getUserKey());
		assertEquals(number, login.getData().getUserInfo().getCellphone().getPhoneNumber());

		// Puts the login session into HCApplication.mSessionInfo, which the next lines read the
		// user key from.
		SessionController.updateLoginInfo(app, login.getData());
		GetPatientProfile profile = new GetPatientProfile();
		profile.setUserKey(HCApplication.mSessionInfo.getUserKey());
		GetPatientProfileResponse read = send(profile);
		assertTrue(read.isIsSuccess());
		assertEquals(registered.getSession().getUserKey(), read.getData().getUserKey());
	}

	/** Answers of the Volley requests by their tag, delivered on the main looper. */
	private final Map<String, JSONObject> answers = new HashMap<String, JSONObject>();
	/**
	 * Shared by the reset test. An error files an empty JSONObject under its tag, so await returns
	 * instead of timing out, and the later getJSONObject or getBoolean on that empty object throws
	 * JSONException, which fails the test. Array and string answers are ignored.
	 */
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

	/**
	 * Pumps the main looper through AppTest.waitUntil until the tag appears. The awaited tag has
	 * to match the tag the request class hands to the listener.
	 */
	private JSONObject await(final String tag) {
		AppTest.waitUntil("an answer to " + tag, () -> answers.containsKey(tag));
		return answers.get(tag);
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		String number = AppTest.newNumber();
		register(number);
		VerifyCellphoneForForgetPwd.makeRequest(app, volley, AppTest.COUNTRY, number, "zh-CN", null);
		// Data carries the UserKey and Token that the reset request has to send back.
		JSONObject data = await("VerifyCellphoneForForgetPwd").getJSONObject("Data");

		// The code comes from the server's printed output, matched on the purpose text "password
		// reset" and the number.
		ResetPassword.makeRequest(app, volley, AppTest.smsCode(number, "password reset"), data.getString("UserKey"), data.getString("Token"), "n3w");
		assertTrue(await("ResetPassword").getBoolean("IsSuccess"));
		assertTrue(login(number, "n3w").isIsSuccess());
		// Once the password is reset, the old one is refused with the same 401 that
		// wrongPasswordIsRefused expects.
		assertEquals(401, login(number, AppTest.PASSWORD).getExceptionInfo().getCode());
	}

	@Test
	public void answerThatCannotBeDecodedReachesTheListenerAsAnError() {
		// a request sent with no body is answered in plain JSON, which is not the Base64 DES form
		final String[] outcome = {null};
		// outcome is a one-element array so the anonymous listener can write to it. It stays null
		// until either callback runs, and a success would mean the undecodable answer had been
		// passed on as JSON.
		RequestFactoryAPIv2.makeObjectRequest(app, Request.Method.POST, Protocols.getUrl(Protocols.HealthService, "GetPatientProfile"), null,
				new NetworkResponseInterface() {
			@Override
			public void onSuccess(String tag, Object dataTag, JSONArray response) {
			}

			@Override
			public void onSuccess(String tag, Object dataTag, JSONObject response) {
				outcome[0] = "success";
			}

			@Override
			public void onSuccess(String tag, Object dataTag, String response) {
			}

			@Override
			public void onError(String tag, Object dataTag, int errorCode, VolleyError error) {
				outcome[0] = "error";
			}
		}, "Plain", null);
		AppTest.waitUntil("an answer", () -> outcome[0] != null);
		assertEquals("error", outcome[0]);
	}

	@Test
	public void wrongPasswordIsRefused() {
		String number = AppTest.newNumber();
		register(number);
		// One extra character changes the MD5 hash that login sends, so the server must refuse it.
		LoginByCellphoneAsPatientResponse login = login(number, AppTest.PASSWORD + "x");
		assertFalse(login.isIsSuccess());
		assertEquals(401, login.getExceptionInfo().getCode());
	}

	@Test
	public void staleTokenIsRefused() {
		String number = AppTest.newNumber();
		SessionController.updateLoginInfo(app, register(number));
		// Saved before the second sign-in replaces HCApplication.mSessionInfo.
		SessionInfo first = HCApplication.mSessionInfo;
		// a new sign-in on the same device takes the place of the first session
		SessionController.updateLoginInfo(app, login(number, AppTest.PASSWORD).getData());
		// Restores the superseded session so the profile request goes out with the old token,
		// which the server must now answer with 401.
		HCApplication.mSessionInfo = first;

		GetPatientProfile profile = new GetPatientProfile();
		profile.setUserKey(first.getUserKey());
		GetPatientProfileResponse read = send(profile);
		assertFalse(read.isIsSuccess());
		assertEquals(401, read.getExceptionInfo().getCode());
	}
}
