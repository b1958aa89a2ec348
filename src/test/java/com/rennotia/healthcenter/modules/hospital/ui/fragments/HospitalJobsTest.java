/*
 * Exercises the hospital list, its filter pickers, and a hospital's detail with its map. setUp
 * opens the list in DetailSearchActivity with a fixed position, city name and city code, then
 * waits for its two rows and for every pending request, so each test starts from a settled list.
 * pick() runs a picker round trip by hand: it builds the picker activity from the intent the list
 * started for a result, clicks a choice, and hands the picker's result back to the list. The
 * detail and map screens are likewise built from the intents the previous screen recorded.
 */
package com.rennotia.healthcenter.modules.hospital.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.easemob.chatui.fragment.BaiduMapFragment;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.DetailSearchActivity;
import com.rennotia.healthcenter.modules.hospital.ui.adapters.HospitalListAdapter;
import com.rennotia.healthcenter.modules.hospital.ui.viewHolders.HospitalViewHolder;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.testing.Rows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The hospitals of a city as the medical tab's "hospitals" header opens them, narrowed by the
 * district and tier pickers, and a hospital's detail with its place on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalJobsTest {
	private Application app;
	private Activity list;
	private RecyclerView rows;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppTest.signIn(app);
		// The arguments are a latitude and longitude, the city's name and code, and a null last
		// value.
		list = Robolectric.buildActivity(DetailSearchActivity.class, DetailSearchActivity.makeIntent(app,
				FragmentHospitalSelectorForHospitalDetail.class.getName(),
				FragmentHospitalSelectorForHospitalDetail.makeArguments(39.93, 116.45, "北京市", "110100", null))).setup().get();
		rows = (RecyclerView) list.findViewById(R.id.rv_items);
		// Two hospitals come back for the city before any filter is set.
		AppTest.waitUntil("Beijing's hospitals", () -> rows.getAdapter().getItemCount() == 2);
		// the screen asks more than once on opening; every answer is in before a filter is picked
		AppTest.waitForVolley();
	}

	/** Opens the picker the click started, picks the row and hands its result back to the list. */
	private void pick(int filter, String row) {
		list.findViewById(filter).performClick();
		// The click starts the picker for a result; Robolectric records that intent instead of
		// running it.
		Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
		// The tier picker lists its choices in one RecyclerView and the district picker in
		// another, so the view is chosen by which filter was clicked.
		RecyclerView choices = (RecyclerView) picker.findViewById(filter == R.id.vg_tier_selector ? R.id.rv_hospital_tier : R.id.rv_district);
		AppTest.waitUntil(row + " offered", () -> Rows.find(choices, row) != null);
		Rows.find(choices, row).performClick();
		// Activities built separately get no results from each other, so the picker's result code
		// and intent are delivered to the list by hand.
		shadowOf(list).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Waiting for every request keeps one filter's reload from overlapping the next pick.
		AppTest.waitForVolley();
	}

	@Test
	public void filtersNarrowTheListAndAHospitalOpensWithItsMap() {
		// Nearest first from the position the tab passed.
		assertNotNull(Rows.find(rows, "Chaoyang Central Hospital"));
		assertEquals("Chaoyang Central Hospital", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		TextView distance = (TextView) rows.getChildAt(0).findViewById(R.id.tv_distance);
		// "149m" is the distance text shown for the first hospital from the position given in
		// setUp.
		assertEquals("149m", distance.getText().toString());
		// a row recycled from one with no distance shows its own again
		HospitalListAdapter adapter = (HospitalListAdapter) rows.getAdapter();
		HospitalViewHolder first = (HospitalViewHolder) rows.findViewHolderForAdapterPosition(0);
		// The recycling is done by hand: the same holder is bound to row 1, now with empty
		// distance text, then back to row 0, and the view checked is the one read above.
		adapter.getItem(1).setDistanceDescription("");
		adapter.onBindViewHolder(first, 1);
		adapter.onBindViewHolder(first, 0);
		assertEquals(View.VISIBLE, distance.getVisibility());

		pick(R.id.vg_tier_selector, "Grade III, Class B");
		// Only one of the two hospitals has the picked tier.
		AppTest.waitUntil("tier applied", () -> rows.getAdapter().getItemCount() == 1);
		assertNotNull(Rows.find(rows, "Haidian People's Hospital"));
		assertEquals("Grade III, Class B", ((TextView) list.findViewById(R.id.tv_tier_selector)).getText().toString());

		// Within that tier the picked district has no hospital, so the list empties and the
		// no-data toast appears.
		pick(R.id.vg_district_selector, "朝阳区");
		AppTest.waitUntil("no hospital left", () -> rows.getAdapter().getItemCount() == 0);
		assertEquals(app.getString(R.string.find_center_nodata), ShadowToast.getTextOfLatestToast());

		// Picking the all-tiers entry drops the tier filter but keeps the district, which leaves
		// one hospital.
		pick(R.id.vg_tier_selector, app.getString(R.string.hospital_tier_selector_all));
		AppTest.waitUntil("all tiers of Chaoyang", () -> rows.getAdapter().getItemCount() == 1);
		Rows.find(rows, "Chaoyang Central Hospital").performClick();

		Activity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// The detail screen built from the row's recorded intent shows the hospital's telephone
		// and the detail title.
		assertEquals("010-85231000", ((TextView) detail.findViewById(R.id.tv_telephone)).getText().toString());
		assertEquals(app.getString(R.string.hospital_detail_title), detail.getTitle().toString());
		detail.findViewById(R.id.vg_location).performClick();

		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(DetailNoCollapsingActivity.class.getName(), map.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(DetailNoCollapsingActivity.class, map).setup().get();
		assertEquals("Chaoyang Central Hospital", ((TextView) shown.findViewById(R.id.tv_name)).getText().toString());
		// The map screen shows the hospital's coordinates to six decimal places each, separated by
		// a comma and a space.
		assertEquals("39.928900, 116.449000", ((TextView) shown.findViewById(R.id.tv_coordinates)).getText().toString());
		// The map itself is a BaiduMapFragment placed in the fl_detail container.
		assertEquals(BaiduMapFragment.class, ((DetailActivity) shown).getSupportFragmentManager().findFragmentById(R.id.fl_detail).getClass());
	}

	@Test
	public void aPlaceWithoutCoordinatesOpensNoMap() {
		Rows.find(rows, "Haidian People's Hospital").performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		com.rennotia.healthcenter.net.bean.health.model.DetailedFacilityInfo info = (com.rennotia.healthcenter.net.bean.health.model.DetailedFacilityInfo)
				open.getBundleExtra(DetailActivity.CHILD_BUNDLE).getSerializable("FacilityInfo");
		// The location data is cleared on the facility taken from the intent extras before the
		// detail screen is built, which gives a hospital with no coordinates.
		info.setLbsData(null);
		Activity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		detail.findViewById(R.id.vg_location).performClick();
		// With no coordinates, tapping the location row starts nothing.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void theDepartmentSelectorsFactoryMakesADepartmentSelector() {
		// The department selector's factory takes a hospital id and a name and returns a
		// FragmentHospitalDepartmentSelector.
		Object made = FragmentHospitalDepartmentSelector.makeFragment("H1", "Chaoyang Central Hospital");
		assertEquals(FragmentHospitalDepartmentSelector.class, made.getClass());
	}
}
