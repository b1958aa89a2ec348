/*
 * Tests two selector screens. The first test fixes the location through the system property named
 * by LocationClient.LOCATION_PROPERTY, opens the medical tab and launches the city picker for a
 * result. It checks the located city and the letter sections, picks Shanghai and hands the result
 * back, so the tab reloads that city's places and stores its key. tearDown clears the property
 * after each test. The second test opens the department picker directly and confirms its
 * preselected root.
 */
package com.rennotia.healthcenter.modules.selectors.geography.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.modules.selectors.department.fragments.FragmentChooseDepartment;
import com.rennotia.healthcenter.modules.selectors.geography.adapters.GeographyListAdapter;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.testing.Rows;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Changing city from the medical tab's city button: the cities of the server's directory in pinyin
 * order under letter headers, the located city shown, and the picked city's places on the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CityJobsTest {

	@After
	public void tearDown() {
		// System properties outlive a single test in the JVM, so the fixed location is removed for
		// later tests.
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	@Test
	public void pickedCityGoesBackToTheTab() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		AppTest.signIn(app);
		// The coordinates are set before MainActivity is built, so they are already in place when
		// the medical tab starts.
		System.setProperty(LocationClient.LOCATION_PROPERTY, "39.93,116.45");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.makeIntent(app)).setup().get();
		main.findViewById(R.id.layoutMedical).performClick();
		// rv_items may not exist until the medical tab is created, so the lookup is null-checked
		// before its six rows are counted.
		AppTest.waitUntil("Beijing on the tab", () -> main.findViewById(R.id.rv_items) != null
				&& ((RecyclerView) main.findViewById(R.id.rv_items)).getAdapter().getItemCount() == 6);

		// The title bar's left text is the city button, and it shows the current city name.
		main.getLeftTv().performClick();
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		final RecyclerView cities = (RecyclerView) picker.findViewById(R.id.rv_city);
		// The picker lists four cities.
		AppTest.waitUntil("cities shown", () -> cities.getAdapter().getItemCount() == 4);
		assertEquals(View.VISIBLE, picker.findViewById(R.id.id_current_layout).getVisibility());
		assertEquals("Beijing", ((TextView) picker.findViewById(R.id.tv_current_city)).getText().toString());
		// Beijing, Chengdu, Guangzhou, Shanghai by their pinyin; Shanghai starts the S section.
		Rows.layOut(cities);
		// getPositionForSection gives the adapter position of the first city under that letter.
		assertEquals(3, ((GeographyListAdapter) cities.getAdapter()).getPositionForSection('S'));

		View shanghai = Rows.find(cities, "上海市");
		assertNotNull(shanghai);
		shanghai.performClick();
		// Tapping a city sets the picker's result and finishes it at once.
		assertTrue(picker.isFinishing());
		// Robolectric does not deliver the result itself, so it is handed to the main screen as
		// its activity result.
		shadowOf(main).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		RecyclerView rows = (RecyclerView) main.findViewById(R.id.rv_items);
		AppTest.waitUntil("Shanghai's places", () -> Rows.find(rows, "Xuhui Renhe Hospital") != null);
		assertEquals("上海市", main.getLeftTv().getText().toString());
		// The picked city's key is saved in shared preferences, not only shown on the button.
		assertEquals("310100", SharedPreferencesUtil.getQueryCityInfo(app).getKey());
	}

	@Test
	public void aRootWithoutSubDepartmentsTappedAgainIsTheAnswer() {
		Application app = RuntimeEnvironment.getApplication();
		AppTest.signIn(app);
		Activity picker = Robolectric.buildActivity(DetailActivity.class,
				DetailActivity.makeIntent(app, FragmentChooseDepartment.class.getName(), null)).setup().get();
		final RecyclerView roots = (RecyclerView) picker.findViewById(R.id.tvsv_hospital_department_recycleview);
		AppTest.waitUntil("roots shown", () -> Rows.find(roots, "All departments") != null);
		// "All departments" is picked on opening and has no sub-departments; a second tap confirms it
		Rows.find(roots, "All departments").performClick();
		assertTrue(picker.isFinishing());
		// The chosen root comes back in the RootDepartmentName extra of the result intent.
		assertEquals("All departments", shadowOf(picker).getResultIntent().getStringExtra("RootDepartmentName"));
	}
}
