package com.rennotia.healthcenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BloodPressureActivity;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentCustomizeLoggers;
import com.rennotia.healthcenter.activity.FragmentMoreDiary;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.net.bean.BaseResp;
import com.rennotia.healthcenter.net.bean.health.req.UserPreference;
import com.rennotia.healthcenter.net.bean.health.req.QueryUserPreferenceEx;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The diary tab: its tiles are the loggers the user chose (Customize loggers), a tile opens its
 * logger, one removed from the diary is offered under More and comes back from there.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryJobsTest {
	private HCApplication app;
	private String userKey;

	@Before
	public void setUp() throws Exception {
		app = (HCApplication) RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		userKey = AppTest.signIn(app).getSession().getUserKey();
	}

	private static <A extends Activity> A open(Class<A> host, Intent intent) {
		A a = Robolectric.buildActivity(host, intent).setup().get();
		AppTest.waitUntil("screen shown", () -> true);
		return a;
	}

	private static RecyclerView laidOut(RecyclerView grid) {
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 2000);
		return grid;
	}

	private String shownLoggers() {
		QueryUserPreferenceEx query = new QueryUserPreferenceEx();
		query.setUserKey(userKey);
		query.setIdentity("LoggersConfigurationCode");
		BaseResp<List<UserPreference>> resp = AppTest.send(app, query);
		return resp.getData().get(0).getValue();
	}

	@Test
	public void chosenLoggersOpenRemoveAndComeBackFromMore() {
		DetailNoCollapsingActivity customize = open(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentCustomizeLoggers.class.getName(), null));
		ListView choices = customize.findViewById(R.id.lv_select);
		for (int row : new int[] {0, 1}) {
			View line = choices.getAdapter().getView(row, null, choices);
			line.findViewById(R.id.switcher).performClick();
		}
		shadowOf(customize).clickMenuItem(R.id.save);
		AppTest.waitUntil("choice saved", () -> "[\"bg\",\"bp\"]".equals(shownLoggers()));

		MainActivity main = open(MainActivity.class, MainActivity.makeIntent(app));
		RecyclerView tiles = main.findViewById(R.id.gv_logger);
		AppTest.waitUntil("tiles", () -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 3);
		laidOut(tiles).findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent sheet = shadowOf(main).getNextStartedActivity();
		assertEquals(BloodPressureActivity.class.getName(), sheet.getComponent().getClassName());
		assertEquals(1, sheet.getIntExtra("logger", -1));

		tiles.findViewHolderForAdapterPosition(1).itemView.performLongClick();
		laidOut(tiles).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.status_icon).performClick();
		AppTest.waitUntil("tile removed", () -> tiles.getAdapter().getItemCount() == 2);
		assertEquals(app.getString(R.string.logger_tips_status), ShadowToast.getTextOfLatestToast());
		assertEquals("[\"bg\"]", shownLoggers());

		laidOut(tiles).findViewHolderForAdapterPosition(1).itemView.performClick(); // ends the editing
		laidOut(tiles).findViewHolderForAdapterPosition(1).itemView.performClick(); // More
		Intent moreIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(FragmentMoreDiary.class.getName(), moreIntent.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		DetailNoCollapsingActivity more = open(DetailNoCollapsingActivity.class, moreIntent);
		RecyclerView offered = more.findViewById(R.id.gv_logger_more);
		AppTest.waitUntil("loggers offered", () -> offered.getAdapter().getItemCount() == 16);
		laidOut(offered).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status_icon).performClick();
		AppTest.waitUntil("logger added back", () -> offered.getAdapter().getItemCount() == 15);
		assertTrue(shownLoggers(), shownLoggers().contains("\"bp\""));
	}
}
