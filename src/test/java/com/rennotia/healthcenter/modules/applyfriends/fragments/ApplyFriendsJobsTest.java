/*
 * Drives the friend-request screen end to end against the app's server and chat client. Three
 * users sign in, b asks a and a asks c, and then the screen hosted in DetailNoCollapsingActivity
 * shows a's two pending requests. The helper ask switches the stored session to the sender before
 * each request, so the order of the two asks is what makes the screen open as a. Accepting b's row
 * is then checked three ways: the list shrinks to one row, a's friend list holds only b, and the
 * last chat message to b carries the accept notice.
 */
package com.rennotia.healthcenter.modules.applyfriends.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.controllers.PatientKeyController;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.modules.chat.ChatMessageTypeEnum;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.bean.health.req.CreateUserConnection;
import com.rennotia.healthcenter.net.bean.health.req.GetPatientListForPatient;
import com.rennotia.healthcenter.net.bean.health.resp.GetPatientListForPatientResponse;
import com.rennotia.healthcenter.testing.AppTest;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pending requests: labels by relation, and accepting one (the server connects the two, the
 * chat gets the accept notice, the list reloads).
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyFriendsJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends a connection request as from, so it leaves from as the current session; the assert
	 * fails the test at once if the server rejects the request.
	 */
	private void ask(LoginInfoEx from, LoginInfoEx to) {
		SessionController.updateLoginInfo(app, from);
		CreateUserConnection ask = new CreateUserConnection();
		ask.setTargetUserKey(to.getSession().getUserKey());
		ask.setPermissionToTarget(7);
		assertTrue(AppTest.send(app, ask).isIsSuccess());
	}

	@Test
	public void pendingRequestsAreLabelledAndAccepted() {
		LoginInfoEx a = AppTest.signIn(app);
		LoginInfoEx b = AppTest.signIn(app);
		LoginInfoEx c = AppTest.signIn(app);
		ask(b, a);
		ask(a, c);

		Activity activity = Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentApplyFriends.class.getName(), null)).setup().get();
		final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_items);
		AppTest.waitUntil("two requests", () -> rv.getAdapter().getItemCount() == 2);
		// Rows exist as child views only after a layout pass; without it the loop below would find
		// no children.
		AppTest.layout(rv);
		View fromB = null;
		View toC = null;
		// Each row is told apart by which label shows: the accept button marks the request b sent
		// to a, and the awaiting-validation label marks the one a sent to c.
		for (int i = 0; i < rv.getChildCount(); i++) {
			View row = rv.getChildAt(i);
			if (row.findViewById(R.id.tv_accept).getVisibility() == View.VISIBLE) {
				fromB = row;
			} else if (row.findViewById(R.id.tv_await_validation).getVisibility() == View.VISIBLE) {
				toC = row;
			}
		}
		assertTrue(fromB != null && toC != null);

		fromB.findViewById(R.id.tv_accept).performClick();
		// Only the outgoing request to c should remain once b's is accepted, so the count drops
		// from two to one.
		AppTest.waitUntil("list reloaded", () -> rv.getAdapter().getItemCount() == 1);

		GetPatientListForPatientResponse friends = AppTest.send(app, new GetPatientListForPatient());
		assertEquals(1, friends.getData().size());
		UserIconInfo friend = friends.getData().get(0);
		assertEquals(b.getSession().getUserKey(), friend.getUserKey());
		// The notice is looked up in the conversation keyed by b's chat user id, which
		// PatientKeyController derives from b's user key.
		EMMessage notice = EMClient.getInstance().chatManager()
				.getConversation(PatientKeyController.getPatientChatUserId(b.getSession().getUserKey())).getLastMessage();
		assertEquals(ChatMessageTypeEnum.AddFriendResponse.toString(), notice.getStringAttribute("Type", null));
		assertEquals(app.getString(R.string.str_accept_msg), ((EMTextMessageBody) notice.getBody()).getMessage());
	}
}
