/*
 * Opens a doctor's detail screens in DetailActivity for a fixed doctor key, each time waiting
 * until the doctor's name is shown. The outcome is checked on the server through a user-summary
 * query, not through the screen. One test adds the doctor from the add fragment. The other first
 * creates the connection by request and stores a matching local contact row, then works the delete
 * fragment's pin, privacy and message controls.
 */
package com.rennotia.healthcenter.modules.details.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentDoctorChat;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.UserSummary;
import com.rennotia.healthcenter.net.bean.health.req.CreateUserConnection;
import com.rennotia.healthcenter.net.bean.health.req.QueryUserSummaryByConnection;
import com.rennotia.healthcenter.net.bean.health.resp.QueryUserSummaryByConnectionResponse;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A doctor's detail: a doctor who takes friends freely is added at once with the privacy chosen
 * on the screen; a doctor friend's pin and privacy switches and the way to the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorDetailJobsTest {
	/** 王立 of the server's directory, who takes friends without a request (IsLaissezAddFriend). */
	private static final String DOCTOR = "C3A1B2D4-5E6F-4A7B-8C9D-0E1F2A3B4C01";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the detail activity for the given fragment with arguments made from the doctor's key.
	 * It then waits until the name text is non-empty, which means the details request has
	 * answered.
	 */
	private Activity detail(Class<?> fragment) {
		final Activity activity = Robolectric.buildActivity(DetailActivity.class, DetailActivity.makeIntent(app,
				fragment.getName(), BaseFragmentDoctorDetail.makeArguments(DOCTOR))).setup().get();
		AppTest.waitUntil("details shown", () -> ((TextView) activity.findViewById(R.id.tv_doctor_name)).length() > 0);
		return activity;
	}

	/**
	 * Asks the server for the summary of the connection with the doctor and returns the first
	 * entry; if the data list is empty, get(0) throws.
	 */
	private UserSummary doctorAsSeen() {
		QueryUserSummaryByConnection query = new QueryUserSummaryByConnection();
		query.setUserKey(DOCTOR);
		QueryUserSummaryByConnectionResponse summary = AppTest.send(app, query);
		return summary.getData().get(0);
	}

	@Test
	public void doctorTakingFriendsFreelyIsAddedAtOnce() {
		AppTest.signIn(app);
		Activity activity = detail(FragmentDoctorDetailAdd.class);
		assertEquals("立 王", ((TextView) activity.findViewById(R.id.tv_doctor_name)).getText().toString());
		assertEquals("朝阳中心医院", ((TextView) activity.findViewById(R.id.tv_doctor_practitioners_point_description)).getText().toString());
		// health status stays hidden, the health profile is shown
		activity.findViewById(R.id.switch_no_health_profile).performClick();
		activity.findViewById(R.id.btn_add).performClick();

		// The screen closes itself once the add succeeds, so its finishing is the sign that the
		// request completed.
		AppTest.waitUntil("added", activity::isFinishing);
		UserSummary doctor = doctorAsSeen();
		// Both permission values are read back from the server after the add and pinned to the
		// numbers these screen settings produce.
		assertEquals(2, doctor.getPermissionToTarget());
		assertEquals(7, doctor.getPermissionByTarget());
	}

	@Test
	public void doctorFriendPinPrivacyAndChat() {
		AppTest.signIn(app);
		CreateUserConnection add = new CreateUserConnection();
		add.setTargetUserKey(DOCTOR);
		// The connection starts with permission 0, so the later wait for 2 can only pass once the
		// switch on the screen has sent its update.
		add.setPermissionToTarget(0);
		assertTrue(AppTest.send(app, add).isIsSuccess());
		FriendInfo stored = new FriendInfo();
		stored.setUserKey(DOCTOR);
		stored.setGlobalCellphoneNumber(AppTest.cellphone(""));
		DataContactsBookManager contacts = new DataContactsBookManager(app);
		// The delete screen's pin switch writes to this local contacts row, so the row has to
		// exist before the screen opens.
		contacts.insertData(stored);

		Activity activity = detail(FragmentDoctorDetailDelete.class);
		activity.findViewById(R.id.switch_top).performClick();
		// Pinning is stored locally at once, so it is asserted without waiting.
		assertTrue(contacts.getToTopByUserKey(DOCTOR));
		// The health-status option is shown for this connected doctor, and its switch is the
		// setting sent to the server.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_health_status).getVisibility());
		activity.findViewById(R.id.switch_no_health_status).performClick();
		AppTest.waitUntil("privacy updated", () -> doctorAsSeen().getPermissionToTarget() == 2);

		// The message button opens the doctor chat fragment inside DetailNoCollapsingActivity.
		activity.findViewById(R.id.btn_send_message).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailNoCollapsingActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(FragmentDoctorChat.class.getName(), chat.getStringExtra(DetailActivity.FRAGMENT_TYPE));
	}
}
