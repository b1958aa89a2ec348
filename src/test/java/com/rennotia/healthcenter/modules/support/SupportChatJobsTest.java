/*
 * Tests the care tab's conversation list and the main screen's unread marker ivPushCare. State is
 * seeded three ways: on the server through AppTest (sign-ins, friendship, a post, a connection,
 * incoming texts), in the local databases through SupportDBManger and DataContactsBookManager, and
 * in shared preferences for the red dots. MainActivity is driven through an ActivityController, so
 * pause and resume can make the list reload after the seeding changes it. row() lays the list out
 * before each lookup.
 */
package com.rennotia.healthcenter.modules.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.db.SupportDBManger;
import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentDoctorChat;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentPatientChat;
import com.rennotia.healthcenter.net.bean.health.model.Blog;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateFeed;
import com.rennotia.healthcenter.net.bean.health.req.CreateUserConnection;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;


/**
 * The care tab's conversation list (a row per friend who wrote, last message and unread dot,
 * pinned first then newest, the way into each chat, the care circle's dot) and the main screen's
 * unread signal while it is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportChatJobsTest {
	/** 王立 of the server's directory, who takes friends without a request. */
	private static final String DOCTOR = "C3A1B2D4-5E6F-4A7B-8C9D-0E1F2A3B4C01";
	private final Application app = RuntimeEnvironment.getApplication();

	private static View row(RecyclerView list, int position) {
		AppTest.layout(list);
		// findViewHolderForAdapterPosition returns null for positions that are not laid out, so
		// the list is laid out first.
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void conversationsShowLastMessagesPinnedFirstAndOpenTheirChat() throws Exception {
		AppTest.installDatabase(app);
		LoginInfoEx friend = AppTest.signIn(app, "Bea", "Lee");
		Blog blog = new Blog();
		blog.setBlogKind("BlogKindTextBlog");
		blog.setBlogValue(new String[]{"Walked 5 km today"});
		CreateOrUpdateFeed post = new CreateOrUpdateFeed();
		post.setContent(blog.toJson());
		LoginInfoEx me = AppTest.signIn(app, "Max", "Moe");
		AppTest.befriend(app, me, friend);
		// updateLoginInfo switches the session to the friend, so the post is published as the
		// friend, and the session switches back to me before the main screen is built.
		SessionController.updateLoginInfo(app, friend);
		assertTrue(AppTest.send(app, post).isIsSuccess());
		SessionController.updateLoginInfo(app, me);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, MainActivity.makeIntent(app)).setup();
		final MainActivity main = controller.get();
		final DataContactsBookManager contacts = new DataContactsBookManager(app);
		// The friend must be in the local contacts before the care tab opens.
		AppTest.waitUntil("friends stored", () -> contacts.getFriends().size() == 1);
		main.findViewById(R.id.layoutCare).performClick();
		// The friend's post lights the care circle's dot, while no message exists yet, so the
		// no-message text is still shown.
		AppTest.waitUntil("care circle dot", () -> main.findViewById(R.id.v_new_care_center_flag).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_message).getVisibility());
		// a doctor added since the contacts were stored
		CreateUserConnection addDoctor = new CreateUserConnection();
		addDoctor.setTargetUserKey(DOCTOR);
		addDoctor.setPermissionToTarget(7);
		assertTrue(AppTest.send(app, addDoctor).isIsSuccess());

		AppTest.receiveText(DOCTOR, "Take the pills after meals");
		// The short pause gives the friend's message a later time than the doctor's, so the
		// friend's conversation is newest and sorts to row 0.
		Thread.sleep(5);
		AppTest.receiveText(friend.getSession().getUserKey(), "Hi Max");
		AppTest.waitUntil("two conversations", () -> ((RecyclerView) main.findViewById(R.id.rv_items)).getAdapter().getItemCount() == 2);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_items);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ivPushCare).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_no_message).getVisibility());
		assertEquals("Bea Lee", text(row(list, 0), R.id.tv_name));
		assertEquals("Hi Max", text(row(list, 0), R.id.tv_message));
		// The friend's unread message shows the row's red dot.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.v_red_dot).getVisibility());
		assertEquals("Take the pills after meals", text(row(list, 1), R.id.tv_message));

		FriendInfo doctor = new FriendInfo();
		doctor.setUserKey(DOCTOR);
		// Pinning is written straight to the chat database; pause and resume make the list reload
		// so the pin takes effect.
		new SupportDBManger(app).updateTop(doctor, true);
		controller.pause().resume();
		// The pinned doctor moves to row 0, ahead of the newer conversation with the friend.
		AppTest.waitUntil("pinned first", () -> "立 王".equals(text(row(list, 0), R.id.tv_name)));
		row(list, 0).performClick();
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(FragmentDoctorChat.class.getName(), chat.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		// The chat's USER_ID is the doctor's key with the hyphens removed.
		assertEquals(DOCTOR.replace("-", ""), chat.getBundleExtra(DetailActivity.CHILD_BUNDLE).getString(FragmentChat.USER_ID));
		row(list, 1).performClick();
		chat = shadowOf(main).getNextStartedActivity();
		assertEquals(FragmentPatientChat.class.getName(), chat.getStringExtra(DetailActivity.FRAGMENT_TYPE));

		// a long press offers to delete the conversation, dimming the list meanwhile
		row(list, 1).performLongClick();
		// bg_main is the dimming layer; it stays visible while the delete popup is open and is
		// hidden once delete is clicked.
		assertEquals(View.VISIBLE, main.findViewById(R.id.bg_main).getVisibility());
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_delete).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.bg_main).getVisibility());
		assertEquals(1, list.getAdapter().getItemCount());
		// Deleting also removes the conversation from the chat database, leaving one stored row.
		assertEquals(1, new SupportDBManger(app).getDatas().size());
	}

	@Test
	public void deletingTheCoraRowClearsItsDot() throws Exception {
		AppTest.installDatabase(app);
		AppTest.signIn(app);
		SupportDBManger chats = new SupportDBManger(app);
		FriendInfo cora = new FriendInfo();
		// The cora row is marked with the fixed CUSTOM_CORA_KEY and setCora, and its later stamp
		// puts it above the friend at row 0.
		cora.setUserKey(FragmentSupportChat.CUSTOM_CORA_KEY);
		cora.setCora(true);
		cora.setLatestMessageStamp("2017-02-01T00:00:00Z");
		chats.insertData(cora);
		FriendInfo friend = new FriendInfo();
		friend.setUserKey("B0000000-0000-0000-0000-000000000001");
		friend.setFullName("Bea Lee");
		friend.setLatestMessageStamp("2017-01-01T00:00:00Z");
		chats.insertData(friend);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, MainActivity.makeIntent(app)).setup();
		MainActivity main = controller.get();
		Map<String, String> dots = SharedPreferencesUtil.getSupportRedDot(app);
		// The cora dot is set in preferences before the care tab opens, so ivPushCare starts
		// visible.
		dots.put(FragmentSupportChat.CORA_RED_DOT, "Yes");
		SharedPreferencesUtil.setSupportRedDot(app, dots);
		main.findViewById(R.id.layoutCare).performClick();
		AppTest.waitUntil("two rows", () -> ((RecyclerView) main.findViewById(R.id.rv_items)).getAdapter().getItemCount() == 2);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_items);
		assertEquals(app.getString(R.string.str_cora_name), text(row(list, 0), R.id.tv_name));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ivPushCare).getVisibility());

		row(list, 0).performLongClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_delete).performClick();
		// Pause and resume reload the list and the marker after the delete, which must also clear
		// the cora dot.
		controller.pause().resume();
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals(View.GONE, main.findViewById(R.id.ivPushCare).getVisibility());
		// Pending requests are allowed to finish before the test ends.
		AppTest.waitForVolley();
	}

	@Test
	public void mainScreenSignalsUnreadMessagesOnlyWhileInFront() throws Exception {
		AppTest.installDatabase(app);
		LoginInfoEx friend = AppTest.signIn(app);
		AppTest.signIn(app);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, MainActivity.makeIntent(app)).setup();
		View dot = controller.get().findViewById(R.id.ivPushCare);
		assertEquals(View.GONE, dot.getVisibility());

		// Paused and stopped, the main screen is no longer in front, so an incoming message must
		// not show the marker.
		controller.pause().stop();
		AppTest.receiveText(friend.getSession().getUserKey(), "Are you there?");
		// The condition is always true, so the call only gives queued work a turn before the
		// marker is checked.
		AppTest.waitUntil("idle", () -> true);
		assertEquals(View.GONE, dot.getVisibility());

		// Back in front, the next message shows the marker.
		controller.restart().start().resume();
		AppTest.receiveText(friend.getSession().getUserKey(), "Hello?");
		AppTest.waitUntil("unread signal", () -> dot.getVisibility() == View.VISIBLE);
	}
}
