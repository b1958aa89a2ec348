/*
 * Robolectric tests that drive the chat screen inside DetailNoCollapsingActivity against the
 * EMClient chat SDK. Messages are either appended to a conversation or handed to the chat manager
 * as received, the screen is built, and the tests read bound RecyclerView rows, click views and
 * check the intents, dialogs and message states that follow. Each test first runs signIn, which
 * signs the app in, restarts the chat client session and picks a new peer id from a static
 * counter. The doctor-chat tests open the chat through openDoctorChat, which creates the server
 * friendship and a local contacts row and then goes through the doctor's detail screen. The media
 * tests first put bytes on the chat file host with upload, so the screens have something to
 * download.
 */
package com.rennotia.healthcenter.modules.support.chatfragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatui.fragment.BaiduMapFragment;
import com.easemob.chatui.utils.FileDirUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.CareCenterFragment;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentDoctorInfo;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.fragment.ShowBigImageFragment;
import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.modules.details.doctor.BaseFragmentDoctorDetail;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailDelete;
import com.rennotia.healthcenter.modules.details.patient.BaseFragmentPatientDetail;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailDelete;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.req.CreateUserConnection;
import com.rennotia.healthcenter.net.bean.health.req.UpdateUserConnection;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	/**
	 * Static, so the count carries across test instances, since JUnit builds a new instance for
	 * each test. It gives every test its own peer id and, in the media tests, its own upload file
	 * names.
	 */
	private static int chats;
	private String doctor;
	private Application app;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		// Pre-increment, so the first test to run chats with "doctorchat1", the next with
		// "doctorchat2", and so on.
		doctor = "doctorchat" + ++chats;
		AppTest.signIn(app);
		EMClient.getInstance().logout(true, null); // no conversations of earlier tests
		// The callbacks are left empty. The tests learn whether sending worked by polling message
		// status, not from this login.
		EMClient.getInstance().login("me", "pw", new com.hyphenate.EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * setup() takes the activity through create, start and resume, so the chat fragment's views
	 * exist on return. The arguments name the peer as `doctor`, with the display name "Dr Ann".
	 */
	private Activity openChat() {
		return Robolectric.buildActivity(DetailNoCollapsingActivity.class, DetailNoCollapsingActivity.makeIntent(app,
				FragmentDoctorChat.class.getName(), FragmentChat.makeArguments(doctor, "key", null, "Dr Ann", null, 1, null)))
				.setup().get();
	}

	/**
	 * Looks up the conversation by peer id only. It is called only after a message has been sent,
	 * so the conversation already exists.
	 */
	private EMConversation conversation() {
		return EMClient.getInstance().chatManager().getConversation(doctor);
	}

	private static String rowText(Activity chat, int position) {
		RecyclerView list = (RecyclerView) chat.findViewById(R.id.list);
		// The list is measured and given a 1000x4000 frame. Otherwise no ViewHolders are attached,
		// and findViewHolderForAdapterPosition would find nothing for the requested position.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 4000);
		// The position is the adapter position, so 0 is the oldest message shown.
		View row = list.findViewHolderForAdapterPosition(position).itemView;
		return ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString();
	}

	@Test
	public void textIsSentAndAnAnswerShowsReadWhileTheChatIsOpen() {
		final Activity chat = openChat();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("Hello doctor");
		chat.findViewById(R.id.btn_send).performClick();
		// The row is checked only after the SDK reports SUCCESS. The assertion below then sees the
		// row that was added for the sent message.
		AppTest.waitUntil("sent", () -> conversation().getLastMessage().status() == EMMessage.Status.SUCCESS);
		assertEquals("Hello doctor", rowText(chat, 0));
		// After sending, the input box must be emptied.
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());

		EMMessage answer = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		answer.setFrom(doctor);
		answer.addBody(new EMTextMessageBody("How are you?"));
		// Hands the answer to the chat manager as if it had arrived from the server, while the
		// chat screen is still open.
		EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(answer));
		// Two items are expected: the sent "Hello doctor" and this answer.
		AppTest.waitUntil("answer shown", () -> ((RecyclerView) chat.findViewById(R.id.list)).getAdapter().getItemCount() == 2);
		assertEquals("How are you?", rowText(chat, 1));
		// The unread count stays 0 because the chat was open when the answer came in.
		assertEquals(0, conversation().getUnreadMsgCount());
	}

	@Test
	public void failedMessageIsSentAgainAfterTheResendQuestion() throws Exception {
		// The file is not created yet, so the first attempt to send it ends in FAIL.
		File file = new File(app.getCacheDir(), "report.pdf");
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
		message.addBody(new EMNormalFileMessageBody(file));
		message.setTo(doctor);
		// With the create flag true, the conversation is made if missing. The message is appended
		// before the screen opens, so it is in the list as row 0.
		EMClient.getInstance().chatManager().getConversation(doctor, EMConversation.EMConversationType.Chat, true).appendMessage(message);
		final Activity chat = openChat();
		AppTest.waitUntil("send failed", () -> message.status() == EMMessage.Status.FAIL);

		// Creating the empty file now lets the second attempt succeed.
		new FileOutputStream(file).close();
		RecyclerView list = (RecyclerView) chat.findViewById(R.id.list);
		// The status icon on the failed row starts the resend question.
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_status).performClick();
		ShadowActivity shadow = shadowOf(chat);
		// The question is started for a result. The assertion checks that it is the chat UI's
		// AlertDialog activity, not the support-library dialog.
		Intent question = shadow.getNextStartedActivityForResult().intent;
		assertEquals(com.easemob.chatui.activity.AlertDialog.class.getName(), question.getComponent().getClassName());
		// The result echoes the position extra of the request, defaulting to -1 if absent, so the
		// screen knows which row to resend.
		shadow.receiveResult(question, Activity.RESULT_OK, new Intent().putExtra("position", question.getIntExtra("position", -1)));
		AppTest.waitUntil("sent again", () -> message.status() == EMMessage.Status.SUCCESS);
	}

	@Test
	public void aRowThatShowedANoticeShowsTheTextBoundToItNext() {
		EMMessage notice = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		// These two attributes make the first message a system notice rather than a chat bubble.
		notice.setAttribute("Type", "ChatSystemMessage");
		notice.setAttribute("Action", "AddFriendResponse");
		EMMessage accepted = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		accepted.setAttribute("Type", "AddFriendResponse");
		accepted.addBody(new EMTextMessageBody("Glad to help"));
		for (EMMessage message : new EMMessage[]{notice, accepted}) {
			message.setFrom(doctor);
			// The messages are received one at a time in array order, so the notice is position 0
			// and the text is position 1.
			EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(message));
		}
		Activity chat = openChat();
		RecyclerView list = (RecyclerView) chat.findViewById(R.id.list);
		AppTest.layout(list);
		RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
		((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, 1); // the row reused on a scroll
		assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.layout_chat_info).getVisibility());
		assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_system_meeage).getVisibility());
	}

	/** 王立 of the server's directory, who takes friends without a request. */
	private static final String DOCTOR = "C3A1B2D4-5E6F-4A7B-8C9D-0E1F2A3B4C01";
	/**
	 * The chat id is the user key with every hyphen removed, so "A-B-C" becomes "ABC". fromDoctor
	 * sends from this id, and the tests look up the conversation under it.
	 */
	private static final String DOCTOR_CHAT_ID = DOCTOR.replace("-", "");

	/** The chat with the doctor, opened as the app does: from the doctor friend's detail. */
	private Activity openDoctorChat() {
		// The friendship is created on the server first, and the request must report success
		// before the detail screen opens.
		CreateUserConnection add = new CreateUserConnection();
		add.setTargetUserKey(DOCTOR);
		add.setPermissionToTarget(7);
		assertTrue(AppTest.send(app, add).isIsSuccess());
		FriendInfo stored = new FriendInfo();
		stored.setUserKey(DOCTOR);
		stored.setGlobalCellphoneNumber(AppTest.cellphone(""));
		// The doctor is also stored in the local contacts book before the detail screen is built.
		new DataContactsBookManager(app).insertData(stored);
		final Activity detail = Robolectric.buildActivity(DetailActivity.class, DetailActivity.makeIntent(app,
				FragmentDoctorDetailDelete.class.getName(), BaseFragmentDoctorDetail.makeArguments(DOCTOR))).setup().get();
		// Send message is clicked only after the detail has filled in the doctor's name.
		AppTest.waitUntil("doctor shown", () -> ((TextView) detail.findViewById(R.id.tv_doctor_name)).length() > 0);
		detail.findViewById(R.id.btn_send_message).performClick();
		// The intent the detail started is used to build the chat activity, so the chat gets the
		// arguments the detail screen put together.
		return Robolectric.buildActivity(DetailNoCollapsingActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
	}

	/**
	 * Receives one message of the given type and body from DOCTOR_CHAT_ID. It returns the message
	 * so callers can inspect it.
	 */
	private static EMMessage fromDoctor(EMMessage.Type type, EMMessageBody body) {
		EMMessage message = EMMessage.createReceiveMessage(type);
		message.setFrom(DOCTOR_CHAT_ID);
		message.addBody(body);
		EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(message));
		return message;
	}

	/** Puts a file on the chat file host, as the other side's upload does. */
	private static void upload(String path, byte[] content) throws Exception {
		// The full URL is Protocols.HuanxinUrl followed by the path, so paths here start with "/".
		HttpURLConnection put = (HttpURLConnection) new URL(Protocols.HuanxinUrl + path).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		try (OutputStream out = put.getOutputStream()) {
			out.write(content);
		}
		// Anything other than 200 fails the test before any chat screen tries to fetch the file.
		assertEquals(200, put.getResponseCode());
	}

	/**
	 * Works like rowText, but lays the list out with AppTest.layout and returns the whole row
	 * view.
	 */
	private static View bound(Activity chat, int position) {
		RecyclerView list = (RecyclerView) chat.findViewById(R.id.list);
		AppTest.layout(list);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void doctorChatShowsEachKindOfMessageAndSendsText() {
		// Voice length 7 is expected to show as 7".
		fromDoctor(EMMessage.Type.VOICE, new EMVoiceMessageBody(new File(app.getCacheDir(), "v.amr"), 7));
		// A duration of 65 seconds should show as "01:05", which is one minute and five seconds.
		EMVideoMessageBody video = new EMVideoMessageBody(new File(app.getCacheDir(), "v.mp4").getPath(), "null", 65, 2048);
		fromDoctor(EMMessage.Type.VIDEO, video);
		fromDoctor(EMMessage.Type.LOCATION, new EMLocationMessageBody("Chaoyang Park", 39.94, 116.48));
		// The three messages above are received before the chat opens, so they fill positions 0, 1
		// and 2 in that order.
		final Activity chat = openDoctorChat();
		assertEquals("立 王", chat.getTitle().toString());

		assertEquals("7\"", ((TextView) bound(chat, 0).findViewById(R.id.tv_length)).getText().toString());
		assertEquals("01:05", ((TextView) bound(chat, 1).findViewById(R.id.chatting_length_iv)).getText().toString());
		TextView place = (TextView) bound(chat, 2).findViewById(R.id.tv_location);
		assertEquals("Chaoyang Park", place.getText().toString());
		// Tapping the place opens a screen whose FRAGMENT_TYPE extra names BaiduMapFragment.
		place.performClick();
		Intent map = shadowOf(chat).getNextStartedActivity();
		assertEquals(BaiduMapFragment.class.getName(), map.getStringExtra(DetailActivity.FRAGMENT_TYPE));

		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("Thank you, doctor");
		chat.findViewById(R.id.btn_send).performClick();
		// The conversation is looked up under DOCTOR_CHAT_ID, the id the chat opened from the
		// detail screen talks to.
		AppTest.waitUntil("sent", () -> EMClient.getInstance().chatManager().getConversation(DOCTOR_CHAT_ID).getLastMessage().status() == EMMessage.Status.SUCCESS);
		// The sent text is position 3, after the three received messages.
		assertEquals("Thank you, doctor", ((TextView) bound(chat, 3).findViewById(R.id.tv_chatcontent)).getText().toString());

		// The doctor-detail menu item opens FragmentDoctorDetailDelete.
		shadowOf(chat).clickMenuItem(R.id.menu_doctor_detail);
		assertEquals(FragmentDoctorDetailDelete.class.getName(), shadowOf(chat).getNextStartedActivity().getStringExtra(DetailActivity.FRAGMENT_TYPE));
	}

	@Test
	public void patientChatOpensOnlyWhatThePatientShares() {
		// Both users are signed up here. updateLoginInfo then switches the current session: to Bea
		// to send the share, then back to Max to open the chat.
		LoginInfoEx friend = AppTest.signIn(app, "Bea", "Lee");
		LoginInfoEx me = AppTest.signIn(app, "Max", "Moe");
		AppTest.befriend(app, me, friend);
		// Bea shares her profile and her care circle with Max, not her health trends
		SessionController.updateLoginInfo(app, friend);
		UpdateUserConnection share = new UpdateUserConnection();
		share.setTargetUserKey(me.getSession().getUserKey());
		share.setPermissionToTarget(5);
		assertTrue(AppTest.send(app, share).isIsSuccess());
		SessionController.updateLoginInfo(app, me);

		final Activity detail = Robolectric.buildActivity(DetailActivity.class, DetailActivity.makeIntent(app,
				FragmentPatientDetailDelete.class.getName(),
				BaseFragmentPatientDetail.makeArguments(friend.getSession().getUserKey()))).setup().get();
		// The send-message button is clicked only after the patient's name has loaded.
		AppTest.waitUntil("patient shown", () -> ((TextView) detail.findViewById(R.id.tv_user_name)).length() > 1);
		detail.findViewById(R.id.btn_send_message).performClick();
		Activity chat = Robolectric.buildActivity(DetailNoCollapsingActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// Waits for the screen's pending network requests, so the title and the shared permissions
		// have arrived before the menu is used.
		AppTest.waitForVolley();
		assertEquals("Bea Lee", chat.getTitle().toString());

		// The select menu item shows a popup. Its content view gives access to the entries for
		// health trends, profile and care circle.
		shadowOf(chat).clickMenuItem(R.id.menu_select);
		View menu = shadowOf(app).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.user_health_thread).performClick();
		// Health trends are not shared, so the tap shows a dialog with the no-permission message
		// instead of opening a screen.
		AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.str_no_permission_health_status),
				((TextView) refused.findViewById(android.R.id.message)).getText().toString());
		// The dialog is closed before the next popup entry is tapped.
		refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		menu.findViewById(R.id.user_profile).performClick();
		assertEquals(FragmentDoctorInfo.class.getName(), shadowOf(chat).getNextStartedActivity().getStringExtra(DetailActivity.FRAGMENT_TYPE));
		shadowOf(chat).clickMenuItem(R.id.menu_select);
		menu.findViewById(R.id.user_care_circle).performClick();
		Intent circle = shadowOf(chat).getNextStartedActivity();
		assertEquals(CareCenterFragment.class.getName(), circle.getStringExtra(DetailActivity.FRAGMENT_TYPE));
	}

	@Test
	public void voiceAndPicturesComeFromTheChatFileHost() throws Exception {
		// External storage is marked mounted so FileDirUtils hands out files for the downloads.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Adding the counter gives each run a different upload path on the file host.
		String name = "voice" + chats + ".amr";
		// The bytes are only compared after the download, so they need not be playable audio.
		byte[] sound = "#!AMR voice".getBytes("UTF-8");
		upload("/Huanxin/" + name, sound);
		File played = FileDirUtils.getFile("audio", name, true);
		// ShadowMediaPlayer needs media info registered for a data source before playing it. This
		// gives a 7000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played.getPath()), new ShadowMediaPlayer.MediaInfo(7000, 0));
		EMVoiceMessageBody voice = new EMVoiceMessageBody(new File(app.getCacheDir(), name), 7);
		// The body's local cache file does not exist, so playing it requires the download from
		// this remote path.
		voice.setRemoteUrl("/Huanxin/" + name);
		fromDoctor(EMMessage.Type.VOICE, voice);
		String picture = "picture" + chats + ".png";
		upload("/Huanxin/" + picture, pngBytes());
		EMImageMessageBody image = new EMImageMessageBody(new File(app.getCacheDir(), picture));
		image.setRemoteUrl("/Huanxin/" + picture);
		// The voice is received first and the picture second, so they are rows 0 and 1.
		fromDoctor(EMMessage.Type.IMAGE, image);
		final Activity chat = openDoctorChat();

		final ImageView voiceIcon = (ImageView) bound(chat, 0).findViewById(R.id.iv_voice);
		voiceIcon.performClick();
		// The icon changes to an AnimationDrawable once the voice has been fetched and playback
		// has started.
		AppTest.waitUntil("voice fetched and playing", () -> voiceIcon.getDrawable() instanceof AnimationDrawable);
		assertArrayEquals(sound, Files.readAllBytes(played.toPath()));

		final ImageView thumbnail = (ImageView) bound(chat, 1).findViewById(R.id.iv_sendPicture);
		// The thumbnail only gets a click listener after its download, so the click waits for
		// that.
		AppTest.waitUntil("thumbnail fetched", thumbnail::hasOnClickListeners);
		thumbnail.performClick();
		Intent full = shadowOf(chat).getNextStartedActivity();
		assertEquals(ShowBigImageFragment.class.getName(), full.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		final Activity viewer = Robolectric.buildActivity(DetailNoCollapsingActivity.class, full).setup().get();
		// A width of 4 matches the 4x4 bitmap from pngBytes, which proves the uploaded picture is
		// the one shown.
		AppTest.waitUntil("picture shown", () -> ((ImageView) viewer.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth() == 4);
	}

	@Test
	public void aPictureNotYetOnTheChatFileHostShowsOnceItIs() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Creates the app's file directories, which the viewer needs in order to save the
		// download.
		FileDirUtils.createFilePath(); // as MainActivity does
		String picture = "/Huanxin/late" + chats + ".png";
		Intent open = DetailNoCollapsingActivity.makeIntent(app, ShowBigImageFragment.class.getName(),
				ShowBigImageFragment.makeArguments(null, null, picture));
		Robolectric.buildActivity(DetailNoCollapsingActivity.class, open).setup();
		// The latest dialog is the download progress. Once it is no longer showing, the first
		// attempt has ended.
		AppTest.waitUntil("download given up", () -> !ShadowDialog.getLatestDialog().isShowing());

		upload(picture, pngBytes());
		final Activity viewer = Robolectric.buildActivity(DetailNoCollapsingActivity.class, open).setup().get();
		AppTest.waitUntil("picture shown", () -> ((ImageView) viewer.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth() == 4);
	}

	/**
	 * Builds a 4x4 ARGB_8888 bitmap and compresses it to PNG. PNG is lossless, so the quality
	 * value 100 has no effect and the decoded width stays 4.
	 */
	private static byte[] pngBytes() {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
