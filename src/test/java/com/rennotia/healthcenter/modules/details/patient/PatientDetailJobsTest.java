/*
 * Follows a connection between two patient accounts through the detail screens in DetailActivity.
 * AppTest signs in both accounts, and SessionController.updateLoginInfo switches which one the
 * next screen or request acts for. friendsOf switches the session too, so the order of its calls
 * decides whose list is read. One test sends a request with a note from one account and accepts it
 * as the other. The second befriends the two directly, stores a local contact row, and drives pin,
 * do-not-disturb, permission and removal from the delete fragment.
 */
package com.rennotia.healthcenter.modules.details.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.modules.verification.fragments.FragmentApplyVerification;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.UserSummary;
import com.rennotia.healthcenter.net.bean.health.req.GetPatientListForPatient;
import com.rennotia.healthcenter.net.bean.health.req.QueryUserSummaryByConnection;
import com.rennotia.healthcenter.net.bean.health.resp.GetPatientListForPatientResponse;
import com.rennotia.healthcenter.net.bean.health.resp.QueryUserSummaryByConnectionResponse;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A patient's detail: asking to connect with a note, answering the request, and a friend's pin,
 * do-not-disturb, permissions and removal.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds, creates and resumes a DetailActivity from the given intent, whether the test made it
	 * or a screen started it.
	 */
	private Activity open(Intent intent) {
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	/**
	 * Opens the given patient-detail fragment for the other user's key, then waits until the user
	 * name has more than one character, which the test takes to mean the details have loaded.
	 */
	private Activity detail(Class<?> fragment, LoginInfoEx of) {
		final Activity activity = open(DetailActivity.makeIntent(app, fragment.getName(),
				BaseFragmentPatientDetail.makeArguments(of.getSession().getUserKey())));
		AppTest.waitUntil("details shown", () -> ((TextView) activity.findViewById(R.id.tv_user_name)).length() > 1);
		return activity;
	}

	/**
	 * Switches the session to the given user, then returns how many entries the server's patient
	 * list holds for that user. The switch stays in effect afterwards.
	 */
	private int friendsOf(LoginInfoEx user) {
		SessionController.updateLoginInfo(app, user);
		GetPatientListForPatientResponse friends = AppTest.send(app, new GetPatientListForPatient());
		return friends.getData().size();
	}

	@Test
	public void askWithANoteThenTheOtherAccepts() {
		LoginInfoEx b = AppTest.signIn(app, "Bo", "Bai");
		LoginInfoEx a = AppTest.signIn(app, "An", "Ai");
		Activity add = detail(FragmentPatientDetailAdd.class, b);
		assertEquals(View.VISIBLE, add.findViewById(R.id.btn_add).getVisibility());
		add.findViewById(R.id.btn_add).performClick();

		// The add button starts the verification-note screen, which is built here from the
		// recorded intent.
		Activity note = open(shadowOf(add).getNextStartedActivity());
		EditText input = (EditText) note.findViewById(R.id.et_input);
		// The note starts as the verification prompt followed by the acting user's first and last
		// names run together, here "AnAi".
		assertEquals(app.getString(R.string.verification_message) + "AnAi", input.getText().toString());
		// The typed note is longer than 50 characters. The field keeps only the first 50, so the
		// length check and the note shown to the other side both end at "roo".
		input.setText("We met at the clinic on Monday, in the waiting room by the pharmacy.");
		assertEquals(FragmentApplyVerification.class.getSimpleName() + " keeps 50 characters", 50, input.length());
		// Sending is a menu action, clicked through the activity's shadow.
		shadowOf(note).clickMenuItem(R.id.send);
		AppTest.waitUntil("request sent", note::isFinishing);
		assertEquals(app.getString(R.string.con_sent), ShadowToast.getTextOfLatestToast());

		// From here on the other account acts, so the accept screen shows the incoming request.
		SessionController.updateLoginInfo(app, b);
		Activity accept = detail(FragmentPatientDetailAccept.class, a);
		AppTest.waitUntil("note shown", () -> accept.findViewById(R.id.ll_add_friend_message).getVisibility() == View.VISIBLE);
		assertEquals("We met at the clinic on Monday, in the waiting roo",
				((TextView) accept.findViewById(R.id.add_friend_message)).getText().toString());
		accept.findViewById(R.id.btn_accept).performClick();
		AppTest.waitUntil("accepted", accept::isFinishing);
		// Each side counts one friend; friendsOf switches the session each time, so each count is
		// read as that user.
		assertEquals(1, friendsOf(b));
		assertEquals(1, friendsOf(a));
	}

	@Test
	public void friendPinDisturbPermissionsAndRemoval() {
		LoginInfoEx b = AppTest.signIn(app, "Bo", "Bai");
		LoginInfoEx a = AppTest.signIn(app, "An", "Ai");
		AppTest.befriend(app, a, b);
		String bKey = b.getSession().getUserKey();
		FriendInfo stored = new FriendInfo();
		stored.setUserKey(bKey);
		stored.setGlobalCellphoneNumber(b.getUserInfo().getCellphone());
		DataContactsBookManager contacts = new DataContactsBookManager(app);
		// The delete screen's switches write to this local row, so it is stored before the screen
		// opens.
		contacts.insertData(stored);

		Activity activity = detail(FragmentPatientDetailDelete.class, b);
		activity.findViewById(R.id.switch_top).performClick();
		activity.findViewById(R.id.switch_no_disturb).performClick();
		// Both local flags are written as soon as the switches are clicked, so no wait is needed.
		assertTrue(contacts.getToTopByUserKey(bKey));
		assertTrue(contacts.getDisturbByUserKey(bKey));

		// all three permissions were granted; the care circle is taken back
		activity.findViewById(R.id.switch_permission_circle).performClick();
		QueryUserSummaryByConnection query = new QueryUserSummaryByConnection();
		query.setUserKey(bKey);
		// The permission change reaches the server asynchronously, so the summary is queried again
		// on every try until it reports the new value.
		AppTest.waitUntil("permission updated", () -> {
			QueryUserSummaryByConnectionResponse summary = AppTest.send(app, query);
			UserSummary user = summary.getData().get(0);
			return user.getPermissionToTarget() == 3;
		});

		activity.findViewById(R.id.btn_delete).performClick();
		// Delete first asks for confirmation, and the positive button of the latest dialog
		// confirms it.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTest.waitUntil("removed", activity::isFinishing);
		// The removal shows on the server, where the first user now has no friends left.
		assertEquals(0, friendsOf(a));
	}
}
