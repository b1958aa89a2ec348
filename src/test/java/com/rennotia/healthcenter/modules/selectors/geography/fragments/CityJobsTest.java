package com.rennotia.healthcenter.modules.selectors.geography.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.modules.selectors.geography.adapters.GeographyListAdapter;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.testing.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Changing city, as the medical tab's city button opens the picker: the cities of the server's
 * directory in pinyin order under letter headers, the located city shown, and the picked city
 * handed back to the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CityJobsTest {

	@Test
	public void pickedCityGoesBackToTheTab() {
		AppTest.signIn(RuntimeEnvironment.getApplication());
		Activity picker = Robolectric.buildActivity(DetailActivity.class, DetailActivity.makeIntent(RuntimeEnvironment.getApplication(),
				FragmentChooseCity.class.getName(), FragmentChooseCity.makeArguments("北京市", "110100", true, "上海市"))).setup().get();
		final RecyclerView cities = (RecyclerView) picker.findViewById(R.id.rv_city);
		AppTest.waitUntil("cities shown", () -> cities.getAdapter().getItemCount() == 4);

		assertEquals(View.VISIBLE, picker.findViewById(R.id.id_current_layout).getVisibility());
		assertEquals("上海市", ((android.widget.TextView) picker.findViewById(R.id.tv_current_city)).getText().toString());
		// Beijing, Chengdu, Guangzhou, Shanghai by their pinyin; Shanghai starts the S section.
		Rows.layOut(cities);
		assertEquals(3, ((GeographyListAdapter) cities.getAdapter()).getPositionForSection('S'));

		View shanghai = Rows.find(cities, "上海市");
		assertNotNull(shanghai);
		shanghai.performClick();
		ShadowActivity shadow = shadowOf(picker);
		assertTrue(picker.isFinishing());
		assertEquals(FragmentChooseCity.REQUEST_SELECT_CITY, shadow.getResultCode());
		assertEquals("310100", shadow.getResultIntent().getStringExtra("CityKey"));
		assertEquals("上海市", shadow.getResultIntent().getStringExtra("CityName"));
	}
}
