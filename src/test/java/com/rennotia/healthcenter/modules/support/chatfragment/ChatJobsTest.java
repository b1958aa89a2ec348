package com.rennotia.healthcenter.modules.support.chatfragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.modules.support.fragments.BaseChatFragment;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	private static int chats;
	private String doctor;
	private Application app;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		doctor = "doctorchat" + ++chats;
		AppTest.signIn(app);
		EMClient.getInstance().login("me", "pw", new com.hyphenate.EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
	}

	private Activity openChat() {
		return Robolectric.buildActivity(DetailNoCollapsingActivity.class, DetailNoCollapsingActivity.makeIntent(app,
				BaseChatFragment.class.getName(), FragmentChat.makeArguments(doctor, "key", null, "Dr Ann", null, 1, null)))
				.setup().get();
	}

	private EMConversation conversation() {
		return EMClient.getInstance().chatManager().getConversation(doctor);
	}

	private static String rowText(Activity chat, int position) {
		RecyclerView list = (RecyclerView) chat.findViewById(R.id.list);
		list.measure(0, 0);
		list.layout(0, 0, 1000, 4000);
		View row = list.findViewHolderForAdapterPosition(position).itemView;
		return ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString();
	}

	@Test
	public void textIsSentAndAnAnswerShowsReadWhileTheChatIsOpen() {
		final Activity chat = openChat();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("Hello doctor");
		chat.findViewById(R.id.btn_send).performClick();
		AppTest.waitUntil("sent", () -> conversation().getLastMessage().status() == EMMessage.Status.SUCCESS);
		assertEquals("Hello doctor", rowText(chat, 0));
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());

		EMMessage answer = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		answer.setFrom(doctor);
		answer.addBody(new EMTextMessageBody("How are you?"));
		EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(answer));
		AppTest.waitUntil("answer shown", () -> ((RecyclerView) chat.findViewById(R.id.list)).getAdapter().getItemCount() == 2);
		assertEquals("How are you?", rowText(chat, 1));
		assertEquals(0, conversation().getUnreadMsgCount());
	}

	@Test
	public void failedMessageIsSentAgainAfterTheResendQuestion() throws Exception {
		File file = new File(app.getCacheDir(), "report.pdf");
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
		message.addBody(new EMNormalFileMessageBody(file));
		message.setTo(doctor);
		EMClient.getInstance().chatManager().getConversation(doctor, EMConversation.EMConversationType.Chat, true).appendMessage(message);
		final Activity chat = openChat();
		AppTest.waitUntil("send failed", () -> message.status() == EMMessage.Status.FAIL);

		new FileOutputStream(file).close();
		RecyclerView list = (RecyclerView) chat.findViewById(R.id.list);
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_status).performClick();
		ShadowActivity shadow = shadowOf(chat);
		Intent question = shadow.getNextStartedActivityForResult().intent;
		assertEquals(com.easemob.chatui.activity.AlertDialog.class.getName(), question.getComponent().getClassName());
		shadow.receiveResult(question, Activity.RESULT_OK, new Intent().putExtra("position", question.getIntExtra("position", -1)));
		AppTest.waitUntil("sent again", () -> message.status() == EMMessage.Status.SUCCESS);
	}
}
