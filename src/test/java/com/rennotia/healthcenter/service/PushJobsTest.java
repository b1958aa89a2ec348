/*
 * Feeds push-library broadcasts to the app's receiver and checks what they change: Cora's row in
 * the support table, the red-dot map in shared preferences, the conversation list on the care tab,
 * and a removed friend's stored conversation. The last test checks which screen opening a
 * notification starts. Every broadcast carries the app's category and requires JPUSH_MESSAGE of
 * its receivers. Its payload sits in EXTRA_EXTRA as a JSON object whose message field is itself a
 * JSON string, which is why the nested quotes are escaped twice.
 */
package com.rennotia.healthcenter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.activity.SplashVideoActivity;
import com.rennotia.healthcenter.db.SupportDBManger;
import com.rennotia.healthcenter.modules.applyfriends.fragments.FragmentApplyFriends;
import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.modules.support.FragmentSupportChat;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Pushes as the push service hands them to the app: a referral or a Cora tip files the Cora row,
 * a friend request sets its dot, a removal drops the friend's conversation; opening a
 * notification starts the app from its splash, or brings back the main screen in front.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
	/**
	 * sendBroadcast with this permission reaches only receivers that hold it.
	 */
	private static final String PERMISSION = "com.rennotia.healthcenter.permission.JPUSH_MESSAGE";
	/**
	 * A per-instance field; JUnit builds a new test object, and Robolectric a new Application, for
	 * every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private void push(String action, String extra) {
		Intent intent = new Intent(action);
		intent.addCategory("com.rennotia.healthcenter");
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(intent, PERMISSION);
		// The condition is already true, so waitUntil idles the main looper once and returns,
		// running whatever the receiver posted there. Work still running on other threads is not
		// waited for.
		AppTest.waitUntil("push handled", () -> true);
	}

	@Test
	public void pushesFillTheConversationListAndItsDots() throws Exception {
		AppTest.installDatabase(app);
		// The friend is created first and the user second, so the user ends up signed in, and
		// befriend leaves that user signed in as well.
		LoginInfoEx friend = AppTest.signIn(app, "Bea", "Lee");
		LoginInfoEx me = AppTest.signIn(app);
		AppTest.befriend(app, me, friend);
		String friendKey = friend.getSession().getUserKey();
		// The friend only appears in the contacts store after the main screen starts, which is why
		// the wait comes next.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.makeIntent(app)).setup().get();
		AppTest.waitUntil("friend stored", () -> new DataContactsBookManager(app).getFriends().size() == 1);
		// Opens the care tab and waits for its rv_items list, whose row count is checked after the
		// pushes.
		main.findViewById(R.id.layoutCare).performClick();
		AppTest.waitUntil("care tab", () -> main.findViewById(R.id.rv_items) != null);
		// A received chat text creates the friend's row in the support table, which getData must
		// then find.
		AppTest.receiveText(friendKey, "Hi");
		FriendInfo conversation = new DataContactsBookManager(app).getFriendByUserKey(friendKey);
		assertNotNull(new SupportDBManger(app).getData(conversation));

		push(JPushInterface.ACTION_MESSAGE_RECEIVED,
				"{\"type\":\"Referral\",\"message\":\"{\\\"content\\\":\\\"Dr Ann refers you to Dr Bob\\\",\\\"referralId\\\":\\\"7\\\"}\"}");
		// A referral both shows a dialog and files its content as Cora's last message, with the
		// Cora dot set to Yes.
		AlertDialog referral = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(referral.isShowing());
		FriendInfo cora = new FriendInfo();
		cora.setUserKey(FragmentSupportChat.CUSTOM_CORA_KEY);
		assertEquals("Dr Ann refers you to Dr Bob", new SupportDBManger(app).getData(cora).getLastMessageContent());
		assertEquals("Yes", SharedPreferencesUtil.getSupportRedDot(app).get(FragmentSupportChat.CORA_RED_DOT));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ivPushCare).getVisibility());
		RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_items);
		// Measuring and laying out the list makes it bind rows. Two rows are expected: the
		// friend's conversation and Cora.
		AppTest.layout(list);
		assertEquals(2, list.getAdapter().getItemCount());
		View coraRow = list.findViewHolderForAdapterPosition(0).itemView;
		// The test does not fix the row order, so the Cora row is picked out by its name text.
		if (!((TextView) coraRow.findViewById(R.id.tv_name)).getText().toString().equals(app.getString(R.string.str_cora_name)))
			coraRow = list.findViewHolderForAdapterPosition(1).itemView;
		assertEquals("Dr Ann refers you to Dr Bob", ((TextView) coraRow.findViewById(R.id.tv_message)).getText().toString());
		assertEquals(View.VISIBLE, coraRow.findViewById(R.id.v_red_dot).getVisibility());

		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"AddFriend\",\"message\":\"{}\"}");
		// An AddFriend notification sets the add-friend dot.
		assertEquals("Yes", SharedPreferencesUtil.getSupportRedDot(app).get(FragmentSupportChat.ADD_FRIEND_RED_DOT));
		// While the dot is Yes, the add menu shows the friend-request icon. Choosing add friend
		// opens FragmentApplyFriends in DetailActivity and sets the dot to No.
		shadowOf(main).clickMenuItem(R.id.menu_add);
		View addMenu = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals(View.VISIBLE, addMenu.findViewById(R.id.add_friend_icon).getVisibility());
		addMenu.findViewById(R.id.tv_add_friend).performClick();
		assertEquals(FragmentApplyFriends.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra(DetailActivity.FRAGMENT_TYPE));
		assertEquals("No", SharedPreferencesUtil.getSupportRedDot(app).get(FragmentSupportChat.ADD_FRIEND_RED_DOT));
		shadowOf(main).clickMenuItem(R.id.menu_add); // the dot stays cleared
		assertEquals("No", SharedPreferencesUtil.getSupportRedDot(app).get(FragmentSupportChat.ADD_FRIEND_RED_DOT));

		// fromKey names the friend to drop, with escapes that keep it a string inside the outer
		// JSON.
		String removed = "{\\\"fromKey\\\":\\\"" + friendKey + "\\\"}";
		push(JPushInterface.ACTION_MESSAGE_RECEIVED,
				"{\"type\":\"DeleteFriend\",\"message\":\"" + removed + "\"}");
		assertNull(new SupportDBManger(app).getData(conversation));
		// Only Cora's row remains once the friend's conversation is gone.
		assertEquals(1, list.getAdapter().getItemCount());
	}

	@Test
	public void withNoScreenOpenACoraTipKeepsItsDotAndARemovalDropsTheConversation() {
		AppTest.signIn(app);
		Map<String, String> dots = new HashMap<String, String>(); // MainActivity starts the map
		dots.put(FragmentSupportChat.CORA_RED_DOT, "No");
		// Starting from No means the Yes read after the push can only have been set by the push.
		SharedPreferencesUtil.setSupportRedDot(app, dots);
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"Cora\",\"message\":\"{\\\"content\\\":\\\"Time for a walk\\\"}\"}");
		assertEquals("Yes", SharedPreferencesUtil.getSupportRedDot(app).get(FragmentSupportChat.CORA_RED_DOT));
		// a removal with no screen open drops the friend's conversation too
		FriendInfo friend = new FriendInfo();
		friend.setUserKey("B0000000-0000-0000-0000-000000000001");
		// A conversation row for a key found in no contacts list, which the removal must still
		// delete by key.
		new SupportDBManger(app).insertData(friend);
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"DeleteFriend\",\"message\":\"{\\\"fromKey\\\":\\\"" + friend.getUserKey() + "\\\"}\"}");
		assertNull(new SupportDBManger(app).getData(friend));
	}

	private void open(String extra) {
		// The same broadcast shape as push, but with the notification-opened action.
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.addCategory("com.rennotia.healthcenter");
		opened.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(opened, PERMISSION);
		AppTest.waitUntil("handled", () -> true);
	}

	@Test
	public void openingANotificationStartsTheSplashOrBringsBackTheMainScreen() {
		open("{\"type\":\"Cora\"}");
		Intent started = shadowOf(app).getNextStartedActivity();
		// With no running task reported, opening starts SplashVideoActivity and passes on the
		// JPush flag, index 1 and the payload.
		assertEquals(SplashVideoActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("JPush", false));
		assertEquals(1, started.getIntExtra("index", 0));
		assertEquals("{\"type\":\"Cora\"}", started.getStringExtra(JPushInterface.EXTRA_EXTRA));

		// the app's screen in front, signed in: back to the main screen above the others
		AppTest.signIn(app);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Reports MainActivity at the top of a running task, so the app counts as being in front.
		task.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		open("{\"type\":\"AddFriend\"}");
		started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("JPush", false));
		// CLEAR_TOP brings the existing main screen back and finishes the screens above it.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
