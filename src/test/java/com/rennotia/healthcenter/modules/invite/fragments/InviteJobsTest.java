/*
 * Walks the invite flow from the main screen's settings tab to an email share and checks that the
 * mail text carries the signed-in user's short ID. Robolectric records started activities instead
 * of launching them, so each started intent is read back and built as its own activity. The
 * database and the sign-in come before MainActivity is built, so the main screen starts for that
 * user. The invite screen is used only after its loading dialog closes, so the share texts are in
 * place before the share board opens.
 */
package com.rennotia.healthcenter.modules.invite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Inviting others: the share texts come from the server stand-in and go out through the share
 * board to the platform picked.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {

	@Test
	public void invitationByEmailCarriesTheServersShareText() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		LoginInfoEx me = AppTest.signIn(app);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.makeIntent(app)).setup().get();
		main.findViewById(R.id.layoutSetting).performClick();
		// The invite entry is only shown once the settings tab is active, so the test polls for it
		// instead of clicking at once.
		AppTest.waitUntil("the profile tab", () -> main.findViewById(R.id.invite).isShown());
		main.findViewById(R.id.invite).performClick();
		Intent invite = shadowOf(main).getNextStartedActivity();
		assertEquals(FragmentInviteUser.class.getName(), invite.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		// Building the activity from the recorded intent reopens the fragment that FRAGMENT_TYPE
		// named in the check above.
		DetailNoCollapsingActivity screen = Robolectric.buildActivity(DetailNoCollapsingActivity.class, invite).setup().get();
		// The screen keeps a dialog up while it fetches the share texts; waiting for it to close
		// means the texts have arrived before the share board is opened.
		AppTest.waitUntil("the share texts", () -> !ShadowDialog.getLatestDialog().isShowing());

		screen.findViewById(R.id.tv_invite_patient).performClick();
		// The share board is a PopupWindow, so it is found through the application's shadow, not
		// through the activity.
		PopupWindow board = shadowOf(app).getLatestPopupWindow();
		assertTrue(board.isShowing());
		board.getContentView().findViewById(R.id.ll_share_email).performClick();

		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// Passing the text as the assertion message makes a failure print the whole share text
		// that was actually sent.
		assertTrue(text, text.contains(me.getUserInfo().getShortID()));
	}
}
