/*
 * Tests the medical tab's searches, with a user signed in before each test. The combined search
 * types a keyword into FragmentNormalSearch, counts the sectioned rows, and follows each section's
 * "more" row into its own list screen. Paging is checked with doctors seeded through Records and
 * removed in finally blocks, loaded by scrolling or by calling onLastItemVisible. The name and
 * department search also installs hc.db for the department picker and hands the picker's result
 * back with receiveResult.
 */
package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.testing.Rows;
import com.rennotia.healthcenter.modules.hospital.ui.fragments.FragmentHospitalSelectorForHospitalDetailWithoutFilter;
import com.rennotia.healthcenter.modules.pharmacy.fragments.FragmentPharmacySelectorForPharmacyDetailWithoutFilter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.server.Records;

/**
 * The searches of the medical tab: the combined search (doctors, hospitals, pharmacies) with its
 * "more" lists, the doctors paged, and the doctor search by name and department.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorSearchJobsTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppTest.signIn(app);
	}

	@Test
	public void combinedSearchAndItsMoreRows() {
		// The search receives a latitude, a longitude, a city code and a city name as its
		// arguments.
		Activity search = Robolectric.buildActivity(DetailSearchActivity.class, DetailSearchActivity.makeIntent(app,
				FragmentNormalSearch.class.getName(), FragmentNormalSearch.makeArguments(39.93, 116.45, "110100", "北京市"))).setup().get();
		EditText keyword = (EditText) search.findViewById(R.id.et_search_input);
		RecyclerView rows = (RecyclerView) search.findViewById(R.id.rv_items);
		keyword.setText("朝阳");
		// two doctors of Chaoyang Central Hospital, the hospital and the pharmacy, each section with
		// its header and "more" footer
		AppTest.waitUntil("results", () -> rows.getAdapter().getItemCount() == 4 + 3 + 3);
		assertNotNull(Rows.find(rows, app.getString(R.string.related_doctor)));

		// An empty keyword clears every row and shows the hint toast.
		keyword.setText("");
		AppTest.waitUntil("emptied", () -> rows.getAdapter().getItemCount() == 0);
		assertEquals(app.getString(R.string.hint_search_input), ShadowToast.getTextOfLatestToast());

		keyword.setText("朝阳");
		AppTest.waitUntil("results again", () -> rows.getAdapter().getItemCount() == 10);
		// After layout the "more" rows sit at index 3 (after header 0 and doctors 1 and 2), index
		// 6 (after header 4 and hospital 5) and index 9 (after header 7 and pharmacy 8).
		Rows.layOut(rows);
		assertEquals(2, more(search, rows.getChildAt(3), FragmentSearchNormalDoctors.class).getAdapter().getItemCount());
		RecyclerView hospitals = more(search, rows.getChildAt(6), FragmentHospitalSelectorForHospitalDetailWithoutFilter.class);
		assertEquals(1, hospitals.getAdapter().getItemCount());
		assertNotNull(Rows.find(hospitals, "Chaoyang Central Hospital"));
		RecyclerView pharmacies = more(search, rows.getChildAt(9), FragmentPharmacySelectorForPharmacyDetailWithoutFilter.class);
		assertNotNull(Rows.find(pharmacies, "Kangning Pharmacy (Chaoyang)"));
	}

	/** Opens the screen a "more" row of the combined search starts: its list, once every answer is in. */
	private static RecyclerView more(Activity search, View row, Class<?> screen) {
		// The intent must name the expected fragment type. The list is then built from that
		// intent, and the helper waits for a non-empty list and drains Volley so that late answers
		// cannot change the count the caller checks.
		row.performClick();
		Intent more = shadowOf(search).getNextStartedActivity();
		assertEquals(screen.getName(), more.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		Activity list = Robolectric.buildActivity(DetailSearchActivity.class, more).setup().get();
		RecyclerView listed = (RecyclerView) list.findViewById(R.id.rv_items);
		AppTest.waitUntil(screen.getSimpleName() + "'s list", () -> listed.getAdapter().getItemCount() > 0);
		AppTest.waitForVolley();
		return listed;
	}

	@Test
	public void moreDoctorsComeAPageAtATime() {
		// The seeded keys are collected so that the finally block removes them even when an
		// assertion fails.
		List<String> seeded = new ArrayList<>();
		try {
			// This seeds 25 doctors, No.10 to No.34, all with the first name Pager and at one
			// hospital.
			for (int i = 10; i < 35; i++)
				seeded.add(Records.doctor(JsonParser.parseString("{FirstName: 'Pager', LastName: 'No." + i
						+ "', HospitalKey: '6A1F2C10-0B7E-4C43-9A55-1E2D3C4B5A01'}").getAsJsonObject()));
			Activity search = Robolectric.buildActivity(DetailSearchActivity.class, DetailSearchActivity.makeIntent(app,
					FragmentSearchNormalDoctors.class.getName(), FragmentSearchNormalDoctors.makeArguments("110100", "Pager"))).setup().get();
			RecyclerView found = (RecyclerView) search.findViewById(R.id.rv_items);
			// The first page holds 20 rows, and the second adds the remaining 5.
			AppTest.waitUntil("the first page", () -> found.getAdapter().getItemCount() == 20);
			found.scrollBy(0, 100000);
			AppTest.waitUntil("the second page", () -> found.getAdapter().getItemCount() == 25);
			// the next page is empty: the list stays as it is
			found.scrollBy(0, 100000);
			// A third scroll fetches an empty page; the loadcomplete toast marks the end and the
			// count stays at 25.
			AppTest.waitUntil("the end", () -> app.getString(R.string.loadcomplete).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(25, found.getAdapter().getItemCount());
			Set<String> names = new HashSet<>();
			Rows.layOut(found);
			for (int i = 0; i < found.getChildCount(); i++)
				names.add(((TextView) found.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
			// Twenty-five distinct names show that no row of the first page came back again.
			assertEquals(25, names.size());
		} finally {
			// Volley is drained before removal so that no request is still running while the
			// seeded records are deleted.
			AppTest.waitForVolley();
			for (String key : seeded)
				Records.removeDoctor(key);
		}
	}

	/** The doctor rows of the pull-to-refresh list, its loading header and footer aside. */
	private static int doctors(ListView list) {
		// For example, 6 doctors with one header and one footer give getCount 8, and 8 − 1 − 1
		// leaves 6.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void doctorsByNameAndDepartment() throws Exception {
		// hc.db must be installed because the department picker lists its departments from that
		// database.
		AppTest.installDatabase(app);
		Activity search = Robolectric.buildActivity(DetailNoCollapsingActivity.class, DetailNoCollapsingActivity.makeIntent(app,
				FragmentSearchDoctor.class.getName(), FragmentSearchDoctor.makeArguments(null))).setup().get();
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.addContactsList)).getRefreshableView();
		// With no name and no department, all six doctors are listed.
		AppTest.waitUntil("every doctor", () -> doctors(list) == 6);

		search.findViewById(R.id.departmentName).performClick();
		// The department picker is started for a result, so the test builds it from the same
		// intent and returns its result code and intent by hand.
		Intent pick = shadowOf(search).getNextStartedActivityForResult().intent;
		Activity departments = Robolectric.buildActivity(DetailNoCollapsingActivity.class, pick).setup().get();
		ListView rows = (ListView) departments.findViewById(R.id.listview);
		AppTest.waitUntil("departments of hc.db", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		((EditText) departments.findViewById(R.id.et_search_input)).setText("Cardio");
		// The text "Cardio" narrows the departments to a single row, which is then clicked.
		assertEquals(1, rows.getAdapter().getCount());
		AppTest.layout(rows);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		shadowOf(search).receiveResult(pick, shadowOf(departments).getResultCode(), shadowOf(departments).getResultIntent());

		assertEquals("Cardiology", ((TextView) search.findViewById(R.id.departmentName)).getText().toString());
		// The department narrows the list to two doctors, and the typed name narrows it to one.
		AppTest.waitUntil("the cardiologists", () -> doctors(list) == 2);
		((EditText) search.findViewById(R.id.et_search_input)).setText("刘");
		AppTest.waitUntil("the cardiologist of that name", () -> doctors(list) == 1);

		// 23 cardiologists of one name: the next page keeps the name and the department
		List<String> seeded = new ArrayList<>();
		try {
			for (int i = 0; i < 23; i++)
				seeded.add(Records.doctor(JsonParser.parseString("{FirstName: 'Heart', LastName: 'No." + i
						+ "', DepartmentKey: '2AB3F324-57A4-5549-92CB-309E61CDF657'}").getAsJsonObject()));
			((EditText) search.findViewById(R.id.et_search_input)).setText("Heart");
			// 23 Heart doctors in the department fill a first page of 20.
			AppTest.waitUntil("the first page", () -> doctors(list) == 20);
			((FragmentSearchDoctor) ((DetailNoCollapsingActivity) search).getCurrentFragment()).onLastItemVisible();
			AppTest.waitUntil("the next page", () -> doctors(list) > 20);
			// Exactly 23 rows means the next page kept both the name and the department; dropping
			// either filter would bring in other doctors.
			assertEquals(23, doctors(list));
		} finally {
			for (String key : seeded)
				Records.removeDoctor(key);
		}
	}
}
