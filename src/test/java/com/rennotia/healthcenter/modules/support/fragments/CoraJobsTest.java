/*
 * Opens the Cora tips screen twice for one signed-in user. The first visit must fetch tips into
 * the list and into SupportDBManger and turn the CoraRedDot flag from "Yes" to "No". The second
 * visit must show the same number of tips without storing any of them again.
 */
package com.rennotia.healthcenter.modules.support.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.db.SupportDBManger;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoraJobsTest {

	@Test
	public void tipsAreFetchedShownAndKeptAndTheDotCleared() {
		Application app = RuntimeEnvironment.getApplication();
		AppTest.signIn(app);
		Map<String, String> dots = new HashMap<String, String>(); // MainActivity starts the map
		dots.put("CoraRedDot", "Yes");
		// The flag is set to "Yes" first, so the test can see the screen clear it.
		SharedPreferencesUtil.setSupportRedDot(app, dots);

		final Activity cora = Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentCora.class.getName(), FragmentCora.makeArguments())).setup().get();
		final RecyclerView list = (RecyclerView) cora.findViewById(R.id.recycler);
		AppTest.waitUntil("tips shown", () -> list.getAdapter().getItemCount() > 0);
		// Every tip shown must also have been stored.
		assertEquals(list.getAdapter().getItemCount(), new SupportDBManger(app).getCoras().size());
		assertEquals("No", SharedPreferencesUtil.getSupportRedDot(app).get("CoraRedDot"));
		int count = list.getAdapter().getItemCount();

		// a second visit asks only for tips newer than the stored ones, so none is kept twice
		final Activity again = Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentCora.class.getName(), FragmentCora.makeArguments())).setup().get();
		// Waits for the second visit's network requests, so any newly fetched tips would already
		// be counted.
		AppTest.waitForVolley();
		// The list is laid out so getChildAt(0) returns a bound row.
		AppTest.layout(again.findViewById(R.id.recycler));
		RecyclerView stored = (RecyclerView) again.findViewById(R.id.recycler);
		assertEquals(count, stored.getAdapter().getItemCount());
		// Tips shown on the second visit must still carry a time label.
		assertTrue(((TextView) stored.getChildAt(0).findViewById(R.id.tv_time)).getText().length() > 0);
		assertEquals(count, new SupportDBManger(app).getCoras().size());
	}
}
