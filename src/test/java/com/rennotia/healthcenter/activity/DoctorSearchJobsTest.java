package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.testing.Rows;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The searches of the medical tab: the combined search (doctors, hospitals, pharmacies) with its
 * "more doctors" list, and the doctor search by name and department.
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
	public void combinedSearchAndItsMoreDoctors() {
		Activity search = Robolectric.buildActivity(DetailSearchActivity.class, DetailSearchActivity.makeIntent(app,
				FragmentNormalSearch.class.getName(), FragmentNormalSearch.makeArguments(39.93, 116.45, "110100", "北京市"))).setup().get();
		EditText keyword = (EditText) search.findViewById(R.id.et_search_input);
		RecyclerView rows = (RecyclerView) search.findViewById(R.id.rv_items);
		keyword.setText("朝阳");
		// two doctors of Chaoyang Central Hospital, the hospital and the pharmacy, each section with
		// its header and "more" footer
		AppTest.waitUntil("results", () -> rows.getAdapter().getItemCount() == 4 + 3 + 3);
		assertNotNull(Rows.find(rows, app.getString(R.string.related_doctor)));

		keyword.setText("");
		AppTest.waitUntil("emptied", () -> rows.getAdapter().getItemCount() == 0);
		assertEquals(app.getString(R.string.hint_search_input), ShadowToast.getTextOfLatestToast());

		keyword.setText("朝阳");
		AppTest.waitUntil("results again", () -> rows.getAdapter().getItemCount() == 10);
		Rows.layOut(rows);
		rows.getChildAt(3).performClick();
		Intent more = shadowOf(search).getNextStartedActivity();
		assertEquals(FragmentSearchNormalDoctors.class.getName(), more.getStringExtra(DetailActivity.FRAGMENT_TYPE));

		Activity doctors = Robolectric.buildActivity(DetailSearchActivity.class, more).setup().get();
		RecyclerView found = (RecyclerView) doctors.findViewById(R.id.rv_items);
		AppTest.waitUntil("the city's doctors of that keyword", () -> found.getAdapter().getItemCount() == 2);
	}

	/** The doctor rows of the pull-to-refresh list, its loading header and footer aside. */
	private static int doctors(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void doctorsByNameAndDepartment() throws Exception {
		AppTest.installDatabase(app);
		Activity search = Robolectric.buildActivity(DetailNoCollapsingActivity.class, DetailNoCollapsingActivity.makeIntent(app,
				FragmentSearchDoctor.class.getName(), FragmentSearchDoctor.makeArguments(null))).setup().get();
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.addContactsList)).getRefreshableView();
		AppTest.waitUntil("every doctor", () -> doctors(list) == 6);

		search.findViewById(R.id.departmentName).performClick();
		Intent pick = shadowOf(search).getNextStartedActivityForResult().intent;
		Activity departments = Robolectric.buildActivity(DetailNoCollapsingActivity.class, pick).setup().get();
		ListView rows = (ListView) departments.findViewById(R.id.listview);
		AppTest.waitUntil("departments of hc.db", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		((EditText) departments.findViewById(R.id.et_search_input)).setText("Cardio");
		assertEquals(1, rows.getAdapter().getCount());
		AppTest.layout(rows);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		shadowOf(search).receiveResult(pick, shadowOf(departments).getResultCode(), shadowOf(departments).getResultIntent());

		assertEquals("Cardiology", ((TextView) search.findViewById(R.id.departmentName)).getText().toString());
		AppTest.waitUntil("the cardiologists", () -> doctors(list) == 2);
		((EditText) search.findViewById(R.id.et_search_input)).setText("刘");
		AppTest.waitUntil("the cardiologist of that name", () -> doctors(list) == 1);
	}
}
