package com.rennotia.healthcenter.modules.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.activity.TCMDetailNoCollapsingActivity;
import com.rennotia.healthcenter.modle.QueryCityInfo;
import com.rennotia.healthcenter.modules.center.fragments.FragmentTCM;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.testing.Rows;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The medical tab: the city found from the device's location, its TCM tile, nearby hospitals and
 * pharmacies, pull to refresh, and the offer to switch to the located city.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalTabJobsTest {
	private Application app;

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
		System.clearProperty(LocationClient.LOCATION_PROPERTY);
	}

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

	@Test
	public void locatedCityListsItsHospitalsAndPharmacies() {
		MainActivity main = medicalTab();
		RecyclerView rows = (RecyclerView) main.findViewById(R.id.rv_items);
		// TCM tile, hospitals header and two hospitals, pharmacies header and one pharmacy
		AppTest.waitUntil("Beijing's places", () -> rows.getAdapter().getItemCount() == 6);
		assertEquals("Beijing", main.getLeftTv().getText().toString());
		assertEquals("110100", SharedPreferencesUtil.getQueryCityInfo(app).getKey());
		assertNotNull(Rows.find(rows, "Kangning Pharmacy (Chaoyang)"));

		((SwipeRefreshLayout) main.findViewById(R.id.srl_refresh_layout)).setRefreshing(true);
		AppTest.waitUntil("refreshed", () -> rows.getAdapter().getItemCount() == 6);

		Rows.layOut(rows);
		rows.getChildAt(0).performClick();
		assertEquals(FragmentTCM.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("fragment_type"));
	}

	@Test
	public void savedCityIsKeptOrSwitchedToTheLocatedOne() {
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
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		RecyclerView rows = (RecyclerView) main.findViewById(R.id.rv_items);
		AppTest.waitUntil("Shanghai's places", () -> rows.getAdapter().getItemCount() == 5);
		assertEquals(ask, ShadowDialog.getLatestDialog());
		assertEquals("Shanghai", main.getLeftTv().getText().toString());
		assertNotNull(Rows.find(rows, "Xuhui Renhe Hospital"));
	}
}
