/*
 * Exercises the main screen's medical tab, with the device location fed in through a system
 * property and the server's records edited in place. medicalTab builds MainActivity, taps the tab
 * and waits for its list. Each test then waits on the adapter's item count, since the city lookup
 * and the place queries finish asynchronously. Edits to shared records are undone in finally
 * blocks and tearDown clears the location property, so one test's changes do not carry into the
 * next. The chosen city shows up both in the left title text and in the saved query city.
 */
package com.rennotia.healthcenter.modules.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.center.adapters.FindAdapter;
import com.rennotia.healthcenter.activity.TCMDetailNoCollapsingActivity;
import com.rennotia.healthcenter.modle.QueryCityInfo;
import com.rennotia.healthcenter.modules.center.fragments.FragmentTCM;
import com.rennotia.healthcenter.modules.pharmacy.fragments.FragmentPharmacyDetail;
import com.rennotia.healthcenter.modules.pharmacy.fragments.FragmentPharmacySelectorForPharmacyDetail;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.testing.Rows;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.baidu.location.LocationClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubs.server.Records;

/**
 * The medical tab: the city found from the device's location, its TCM tile, nearby hospitals and
 * pharmacies, pull to refresh, and the offer to switch to the located city.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalTabJobsTest {
	private Application app;

	/**
	 * Every test starts signed in with this location; withoutALocationTheSavedCityIsShown clears
	 * the property again to reach the path with no fix.
	 */
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		AppTest.signIn(app);
		// in Chaoyang, Beijing
		System.setProperty(LocationClient.LOCATION_PROPERTY, "39.93,116.45");
	}

	@After
	public void tearDown() {
		// Clearing the property keeps the location from reaching tests in other classes that run
		// in the same JVM.
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

	/**
	 * A saved city unlike the located one (key 310100 rather than Beijing's 110100), so tests can
	 * tell whether the tab kept it or switched.
	 */
	private static QueryCityInfo shanghai() {
		QueryCityInfo city = new QueryCityInfo();
		city.setKey("310100");
		city.setName("Shanghai");
		return city;
	}

	private MainActivity medicalTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.makeIntent(app)).setup().get();
		main.findViewById(R.id.layoutMedical).performClick();
		AppTest.waitUntil("the medical tab", () -> main.findViewById(R.id.rv_items) != null);
		return main;
	}

	/** What a pull on the list ends in: the layout tells the listener registered with it. */
	private static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
		// Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly,
		// which reproduces the end of a pull without driving touch events; the listener itself
		// must turn the spinner on, as the caller asserts.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	@Test
	public void locatedCityListsItsHospitalsAndPharmacies() throws Exception {
		MainActivity main = medicalTab();
		RecyclerView rows = (RecyclerView) main.findViewById(R.id.rv_items);
		// TCM tile, hospitals header and two hospitals, pharmacies header and one pharmacy
		AppTest.waitUntil("Beijing's places", () -> rows.getAdapter().getItemCount() == 6);
		assertEquals("Beijing", main.getLeftTv().getText().toString());
		assertEquals("110100", SharedPreferencesUtil.getQueryCityInfo(app).getKey());
		assertNotNull(Rows.find(rows, "Kangning Pharmacy (Chaoyang)"));

		// a hospital opens in the city after the first load; a pull brings it in
		JsonObject added = JsonParser.parseString("{Key: '6A1F2C10-0B7E-4C43-9A55-1E2D3C4B5A09', Name_CN: '三里屯医院',"
				+ " Name_EN: 'Sanlitun Hospital', Address: '北京市朝阳区三里屯路1号', CityKey: '110100', DistrictKey: '110105',"
				+ " LbsData: {Latitude: 39.936, Longitude: 116.455}}").getAsJsonObject();
		// The record goes into the server's Hospitals rows and is taken out in finally, even if an
		// assert fails, so the other tests still see two hospitals.
		Records.rows("Hospitals").add(added);
		try {
			SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.srl_refresh_layout);
			pull(refresh);
			assertTrue(refresh.isRefreshing());
			AppTest.waitUntil("refreshed", () -> !refresh.isRefreshing());
			// The six rows from before the pull plus the new hospital make seven.
			assertEquals(7, rows.getAdapter().getItemCount());
			assertNotNull(Rows.find(rows, "Sanlitun Hospital"));
		} finally {
			Records.rows("Hospitals").remove(added);
		}

		// After the refresh the adapter positions are 0 for the tile, 1 for the hospitals header,
		// 2 to 4 for the hospitals, 5 for the pharmacies header and 6 for the pharmacy; removing
		// the record does not reload the list, so seven rows remain.
		Rows.layOut(rows);
		rows.getChildAt(0).performClick();
		assertEquals(FragmentTCM.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("fragment_type"));

		// the hospitals' header and row, recycled for the pharmacies', open the pharmacy screens
		FindAdapter adapter = (FindAdapter) rows.getAdapter();
		BaseViewHolder header = (BaseViewHolder) rows.findViewHolderForAdapterPosition(1);
		BaseViewHolder row = (BaseViewHolder) rows.findViewHolderForAdapterPosition(2);
		// Rebinding the holders at 1 and 2 with positions 5 and 6 turns them into the pharmacies
		// header and row without scrolling, so the clicks reach the pharmacy handlers.
		adapter.onBindViewHolder(header, 5);
		adapter.onBindViewHolder(row, 6);
		header.itemView.findViewById(R.id.find_head_layout).performClick();
		assertEquals(FragmentPharmacySelectorForPharmacyDetail.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("fragment_type"));
		row.itemView.performClick();
		assertEquals(FragmentPharmacyDetail.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("fragment_type"));
	}

	@Test
	public void withoutBannersEveryHospitalIsListed() {
		// Removing the first Banners record leaves five rows rather than six, yet both Beijing
		// hospitals are still listed; finally puts the record back at the end of the list.
		JsonElement banner = Records.rows("Banners").remove(0);
		try {
			RecyclerView rows = (RecyclerView) medicalTab().findViewById(R.id.rv_items);
			AppTest.waitUntil("Beijing's places", () -> rows.getAdapter().getItemCount() == 5);
			assertNotNull(Rows.find(rows, "Chaoyang Central Hospital"));
			assertNotNull(Rows.find(rows, "Haidian People's Hospital"));
		} finally {
			Records.rows("Banners").add(banner);
		}
	}

	@Test
	public void savedCityIsKeptOrSwitchedToTheLocatedOne() {
		// Saving Shanghai before the tab opens makes the located Beijing differ from it, which
		// brings up the switch offer; until the offer is accepted the title keeps Shanghai.
		SharedPreferencesUtil.setQueryCityInfo(app, shanghai());
		MainActivity main = medicalTab();
		AppTest.waitUntil("the switch offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Shanghai", main.getLeftTv().getText().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTest.waitUntil("switched", () -> "Beijing".contentEquals(main.getLeftTv().getText()));
		assertEquals("110100", SharedPreferencesUtil.getQueryCityInfo(app).getKey());
	}

	@Test
	public void withoutALocationTheSavedCityIsShown() {
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
		SharedPreferencesUtil.setQueryCityInfo(app, shanghai());
		MainActivity main = medicalTab();
		// no fix: the tab asks for the location permission; declining it goes on without one
		AppTest.waitUntil("the permission asked", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Declining leaves the tab on the saved city, and the permission dialog stays the latest
		// one, so no switch offer follows.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		RecyclerView rows = (RecyclerView) main.findViewById(R.id.rv_items);
		AppTest.waitUntil("Shanghai's places", () -> rows.getAdapter().getItemCount() == 5);
		assertEquals(ask, ShadowDialog.getLatestDialog());
		assertEquals("Shanghai", main.getLeftTv().getText().toString());
		assertNotNull(Rows.find(rows, "Xuhui Renhe Hospital"));
	}
}
