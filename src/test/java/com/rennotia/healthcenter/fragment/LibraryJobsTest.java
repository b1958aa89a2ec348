/*
 * Tests the library tab of MainActivity under a Chinese locale, so the expected titles are
 * Chinese. setUp signs in, opens the library tab and waits for its requests. channels opens the
 * channel pop-up from the left title, token swaps the saved session token to force refused
 * requests, and row reads a position's header or title text. The tests cover browsing, the push
 * dot, switching channel, and the empty and failed views.
 */
package com.rennotia.healthcenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.modules.article.FragmentArticleManager;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The library tab: its sections from the chosen channels, the channel pop-up, the push dot and
 * the empty and failed states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LibraryJobsTest {
	private Application app;
	private LoginInfoEx account;
	private MainActivity main;
	private RecyclerView list;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		account = AppTest.signIn(app);
		main = Robolectric.buildActivity(MainActivity.class, MainActivity.makeIntent(app)).setup().get();
		// Clicking the tab and then waiting for Volley leaves the list loaded before each test
		// starts.
		main.findViewById(R.id.layoutLibray).performClick();
		AppTest.waitForVolley();
		list = (RecyclerView) main.findViewById(R.id.rv_items);
	}

	private RecyclerView channels() {
		main.getLeftTv().performClick();
		// The pop-up is not among the activity's views, so its list is found through the
		// application's latest PopupWindow.
		RecyclerView channels = (RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_disease);
		AppTest.layout(channels);
		return channels;
	}

	private void token(String token) {
		// The new token is saved through SessionController so later requests send it; "expired" is
		// refused with a 401, as the toast checks show.
		account.getSession().setToken(token);
		SessionController.updateLoginInfo(app, account);
	}

	/**
	 * Rows of view type 1 are section headers and show tv_header, and every other row shows
	 * tv_title.
	 */
	private String row(int position) {
		AppTest.layout(list);
		return ((TextView) list.getChildAt(position).findViewById(
				list.getAdapter().getItemViewType(position) == 1 ? R.id.tv_header : R.id.tv_title)).getText().toString();
	}

	@Test
	public void browseTheSectionsOpenOneAndSeeThePushDot() {
		// the channels chosen by default, their knowledge section (three newest) then the lectures
		assertEquals("高血压", main.getLeftTv().getText().toString());
		// Six rows: a header at 0, three articles at 1 to 3, the lectures header at 4 and one
		// lecture at 5.
		assertEquals(6, list.getAdapter().getItemCount());
		assertEquals("空腹血糖和餐后血糖怎么看", row(1));
		assertEquals("专家讲座", row(4));
		assertEquals("王立医生谈冠心病的早期信号", row(5));

		list.getChildAt(0).findViewById(R.id.cv_library_content_header).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailNoCollapsingActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(FragmentArticleManager.class.getName(), opened.getStringExtra(DetailNoCollapsingActivity.FRAGMENT_TYPE));

		// a new article pushed: its notification, and the library's dot
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.rennotia.healthcenter");
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"Library\",\"libraryKey\":\"AR-0001\",\"title\":\"高血压饮食\",\"subtitle\":\"少盐\"}");
		app.sendBroadcast(push, "com.rennotia.healthcenter.permission.JPUSH_MESSAGE");
		// Exactly one notification is expected, then the library tab's dot shows and the pushed
		// article key is stored.
		AppTest.waitUntil("the notification", () -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size() == 1);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ivPushLib).getVisibility());
		assertEquals("AR-0001", SharedPreferencesUtil.getLibrary(app));
	}

	@Test
	public void switchChannelInThePopUp() {
		RecyclerView channels = channels();
		assertEquals(4, channels.getChildCount());
		// new articles in the first two channels, none in diet and exercise
		assertEquals(View.VISIBLE, channels.getChildAt(0).findViewById(R.id.v_red_point).getVisibility());
		assertEquals(View.GONE, channels.getChildAt(2).findViewById(R.id.v_red_point).getVisibility());

		// Picking the third channel renames the title and reloads the list as one header and one
		// article.
		channels.getChildAt(2).performClick();
		AppTest.waitForVolley();
		assertEquals("饮食与运动", main.getLeftTv().getText().toString());
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("每周150分钟中等强度运动", row(1));
	}

	@Test
	public void aFailedRefreshKeepsTheLoadedListAndChannels() {
		// A refresh refused with 401 shows the login toast but leaves the six loaded rows and the
		// four channels as they were.
		token("expired");
		((LibraryFragment) main.getCurrentFragment()).onRefresh();
		AppTest.waitForVolley();
		assertEquals(app.getString(R.string.login_exception_toast_401), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(6, list.getAdapter().getItemCount());
		assertEquals(4, channels().getChildCount());
	}

	@Test
	public void anEmptyChannelAndAFailedLoadShowTheirViews() {
		// The fourth channel has no articles, so the empty view shows and the list is hidden as
		// INVISIBLE, not GONE.
		channels().getChildAt(3).performClick();
		AppTest.waitForVolley();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_empty_list).getVisibility());
		assertEquals(View.INVISIBLE, list.getVisibility());

		String token = account.getSession().getToken();
		token("expired");
		((LibraryFragment) main.getCurrentFragment()).onRefresh();
		AppTest.waitForVolley();
		// A failed load replaces the empty view with the 404 view.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_404_list).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_empty_list).getVisibility());
		assertEquals(app.getString(R.string.login_exception_toast_401), ShadowToast.getTextOfLatestToast());

		token(token);
		// With the working token back, the reload button clears the 404 view, and the empty view
		// returns because the channel is still empty.
		main.findViewById(R.id.btn_reload).performClick();
		AppTest.waitForVolley();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_404_list).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_empty_list).getVisibility());
	}
}
