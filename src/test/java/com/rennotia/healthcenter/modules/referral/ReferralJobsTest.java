/*
 * Tests a patient's side of a referral from one doctor to another. fileReferral writes a pending
 * referral straight into Records under the patient's key. Both doctors register first and the
 * patient signs in last, so the app runs as the patient. The tests then reach the referral detail
 * from a push broadcast or directly, accept or cancel, and check the screen, the stored record and
 * the last chat text in each doctor's conversation. A third test counts waiting executor threads
 * to show that leaving a pending referral stops its minute countdown.
 */
package com.rennotia.healthcenter.modules.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.modules.referral.fragments.FragmentSymptomDetail;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.Records;

@RunWith(RobolectricTestRunner.class)
public class ReferralJobsTest {

	/**
	 * Builds the person block nested in a referral record; UserKey ties it to the account, and the
	 * other fields are fixed display values.
	 */
	private static JsonObject person(LoginInfoEx account, String firstName) {
		JsonObject p = new JsonObject();
		p.addProperty("UserKey", account.getSession().getUserKey());
		p.addProperty("FirstName", firstName);
		p.addProperty("JobTitle", "Physician");
		p.addProperty("HospitalName", "City Hospital");
		p.addProperty("DepartmentName", "Cardiology");
		return p;
	}

	/** A referral from doctor A to doctor B waiting for the patient, as the doctors' side files it. */
	private static void fileReferral(int id, LoginInfoEx patient, LoginInfoEx doctorA, LoginInfoEx doctorB) {
		// LeftTimeInMinute 90 is what the detail shows as "1 h 30 min left to decide": 90 / 60
		// gives 1 hour and 90 % 60 gives 30 minutes.
		JsonObject status = new JsonObject();
		status.addProperty("ReferralStatusDesc", "PatientPending");
		status.addProperty("LeftTimeInMinute", 90);
		JsonObject r = new JsonObject();
		r.addProperty("ReferralId", id);
		r.addProperty("DoctorAUserKey", doctorA.getSession().getUserKey());
		r.addProperty("DoctorBUserKey", doctorB.getSession().getUserKey());
		r.addProperty("Symptom", "Chest pain");
		r.add("ReferralInfo", status);
		r.add("DoctorAInfo", person(doctorA, "Ann"));
		r.add("DoctorBInfo", person(doctorB, "Bob"));
		r.add("PatientInfo", person(patient, "Pat"));
		// The record is filed under the patient's user key, which is also how referral() below
		// finds the newest record for that patient.
		Records.put("Referral", patient.getSession().getUserKey(), r);
	}

	private static String lastText(LoginInfoEx to) {
		// Chat conversation IDs are user keys with the hyphens removed; with no conversation this
		// returns null, and otherwise the last message is read as a text body.
		EMConversation c = EMClient.getInstance().chatManager().getConversation(to.getSession().getUserKey().replace("-", ""));
		return c == null ? null : ((EMTextMessageBody) c.getLastMessage().getBody()).getMessage();
	}

	@Test
	public void referralPushOpensTheDetailAndAcceptingTellsBothDoctors() {
		Application app = RuntimeEnvironment.getApplication();
		LoginInfoEx doctorA = AppTest.register(app, AppTest.newNumber());
		LoginInfoEx doctorB = AppTest.register(app, AppTest.newNumber());
		LoginInfoEx patient = AppTest.signIn(app);
		fileReferral(7, patient, doctorA, doctorB);

		Activity screen = Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentSymptomDetail.class.getName(), null)).setup().get();
		// The push payload is JSON whose "message" field is itself an escaped JSON string,
		// carrying the content text and referralId "7", which matches the referral filed above.
		Intent push = new Intent(BaseCompatActivity.MAIN_JPUSH_REFERRAL);
		push.putExtra("JpushJson", "{\"type\":\"Referral\",\"message\":\"{\\\"content\\\":\\\"Dr Ann refers you to Dr Bob\\\",\\\"referralId\\\":\\\"7\\\"}\"}");
		app.sendBroadcast(push);
		// Broadcast receivers run on the main looper, so it is idled before the dialog is looked
		// up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button leads on to the referral detail, and the looper is idled again so
		// the start is recorded before it is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		final Activity detail = Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		// The detail loads asynchronously; doctor B's first name showing means the filed record
		// has arrived.
		AppTest.waitUntil("referral shown", () -> "Bob".equals(text(detail, R.id.tv_doctor_b_name)));
		assertEquals("1 h 30 min left to decide", text(detail, R.id.tv_referral_left_time));

		detail.findViewById(R.id.btn_accept).performClick();
		// The accept and cancel buttons sit in one layout that is hidden once the patient has
		// decided.
		AppTest.waitUntil("accepted", () -> detail.findViewById(R.id.layout_referral_btn).getVisibility() == View.GONE);
		assertEquals("Accepted", text(detail, R.id.tv_referral_status));
		// Acceptance goes to both doctors as chat text, so the test polls for the last message in
		// each conversation.
		AppTest.waitUntil("doctors told", () -> "I accept the referral.".equals(lastText(doctorA))
				&& "I accept the referral.".equals(lastText(doctorB)));
	}

	@Test
	public void cancellingAsksFirstThenRejectsAndTellsTheDoctors() {
		Application app = RuntimeEnvironment.getApplication();
		LoginInfoEx doctorA = AppTest.register(app, AppTest.newNumber());
		LoginInfoEx doctorB = AppTest.register(app, AppTest.newNumber());
		LoginInfoEx patient = AppTest.signIn(app);
		fileReferral(8, patient, doctorA, doctorB);
		final Activity detail = Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentReferralDetail.class.getName(), FragmentReferralDetail.makeArguments(8))).setup().get();
		AppTest.waitUntil("referral shown", () -> "Bob".equals(text(detail, R.id.tv_doctor_b_name)));

		// thinking again sends nothing
		detail.findViewById(R.id.btn_cancel).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Pending requests are allowed to finish so that any request sent by declining the dialog
		// would already show in the checks below.
		AppTest.waitForVolley();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_referral_btn).getVisibility());
		// The stored record still holds its pending status, so thinking again changed nothing on
		// the server side.
		assertEquals("PatientPending", referral(patient).getAsJsonObject("ReferralInfo").get("ReferralStatusDesc").getAsString());

		detail.findViewById(R.id.btn_cancel).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTest.waitUntil("cancelled", () -> detail.findViewById(R.id.layout_referral_btn).getVisibility() == View.GONE);
		assertEquals("Cancelled", text(detail, R.id.tv_referral_status));
		// On cancelling, only doctor A gets a chat message.
		AppTest.waitUntil("doctor A told", () -> "I decline the referral.".equals(lastText(doctorA)));
		// Pending requests are allowed to finish before doctor B's conversation is checked, so a
		// late message could not slip past the null check.
		AppTest.waitForVolley();
		assertNull(lastText(doctorB));
		// The decision is stored as the top-level StatusDesc "Reject", separate from the nested
		// ReferralInfo status checked earlier.
		assertEquals("Reject", referral(patient).get("StatusDesc").getAsString());
		// Doctor B is told through exactly one system message, owned by doctor B and sent from the
		// patient's key.
		List<JsonObject> messages = Records.owned("SystemMessage", doctorB.getSession().getUserKey());
		assertEquals(1, messages.size());
		assertEquals(patient.getSession().getUserKey(), messages.get(0).get("FromUserKey").getAsString());
		assertEquals("ReferralMessage", messages.get(0).get("MessageType").getAsString());
		assertEquals("Referral cancelled", messages.get(0).get("MessageTitle").getAsString());
		assertEquals("Pat cancelled the referral.", messages.get(0).get("MessageText").getAsString());
	}

	@Test
	public void leavingAPendingReferralStopsItsCountdown() {
		Application app = RuntimeEnvironment.getApplication();
		LoginInfoEx doctorA = AppTest.register(app, AppTest.newNumber());
		LoginInfoEx doctorB = AppTest.register(app, AppTest.newNumber());
		fileReferral(9, AppTest.signIn(app), doctorA, doctorB);
		// Other scheduled pools may already be waiting in this JVM, so the count is taken before
		// the screen opens and later compared with it.
		final int before = countdowns();
		final ActivityController<DetailNoCollapsingActivity> detail = Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentReferralDetail.class.getName(), FragmentReferralDetail.makeArguments(9))).setup();
		AppTest.waitUntil("countdown shown", () -> "1 h 30 min left to decide".equals(text(detail.get(), R.id.tv_referral_left_time)));
		// The pending referral's countdown adds exactly one waiting worker thread.
		AppTest.waitUntil("countdown waiting for its next minute", () -> countdowns() == before + 1);

		// Driving the lifecycle through destroy must bring the count back to the baseline.
		detail.pause().stop().destroy();
		AppTest.waitUntil("countdown stopped", () -> countdowns() == before);
	}

	/** Executor threads waiting for their next tick, as the countdown's thread waits between minutes. */
	private static int countdowns() {
		// Counts threads named "pool-", as the JDK's default executor thread factory names them,
		// whose stack shows a timed wait inside DelayedWorkQueue.take, which is where a scheduled
		// executor's worker sits between runs; other such pools count too, which is why callers
		// compare against a baseline.
		int n = 0;
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			String stack = Arrays.toString(thread.getValue());
			if (thread.getKey().getName().startsWith("pool-") && stack.contains("awaitNanos") && stack.contains("DelayedWorkQueue.take")) {
				n++;
			}
		}
		return n;
	}

	private static JsonObject referral(LoginInfoEx patient) {
		List<JsonObject> r = Records.owned("Referral", patient.getSession().getUserKey());
		// The last record owned by the patient is taken as the current referral; an empty list
		// would make get throw.
		return r.get(r.size() - 1);
	}

	/**
	 * Reads a TextView's text as a String; the cast assumes the id names a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
