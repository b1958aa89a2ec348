/*
 * Tests the pharmacy selector, opened in a search activity for a signed-in user at fixed
 * coordinates in Beijing. One test waits for a known pharmacy, checks its distance, narrows the
 * list through the title-bar search field and opens the matching row's detail. The other opens the
 * drug-type picker for a result, picks a type and hands the picker's result back to the list by
 * hand, then expects an empty list. Both start from beijingPharmacies.
 */
package com.rennotia.healthcenter.modules.pharmacy.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailSearchActivity;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.testing.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The pharmacies of a city as the medical tab's "pharmacies" header opens them, searched from the
 * title bar, and a pharmacy's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PharmacyJobsTest {

	@Test
	public void searchedListOpensThePharmacy() {
		Application app = RuntimeEnvironment.getApplication();
		Activity list = beijingPharmacies(app);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_items);
		// Rows.find looks up a row by its text; the test polls because the rows arrive
		// asynchronously.
		AppTest.waitUntil("Beijing's pharmacy", () -> Rows.find(rows, "Kangning Pharmacy (Chaoyang)") != null);
		// Pending requests are allowed to finish before the distance is read, so a late reload
		// cannot replace the row between lookup and check.
		AppTest.waitForVolley();
		assertEquals("730m", ((TextView) Rows.find(rows, "Kangning Pharmacy (Chaoyang)").findViewById(R.id.tv_distance)).getText().toString());

		EditText search = (EditText) list.findViewById(R.id.et_search_input);
		// Setting the text alone starts the search here; no editor action is sent.
		search.setText("Renxin");
		AppTest.waitUntil("no pharmacy of that name here", () -> rows.getAdapter().getItemCount() == 0);
		// An empty result also raises a toast with the no-data string, and the test checks that
		// toast.
		assertEquals(app.getString(R.string.find_center_nodata), ShadowToast.getTextOfLatestToast());

		search.setText("Kangning");
		AppTest.waitUntil("found again", () -> rows.getAdapter().getItemCount() == 1);
		Rows.find(rows, "Kangning Pharmacy (Chaoyang)").performClick();
		// The click only records the started intent, so the detail activity is built from it
		// explicitly.
		Activity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals(app.getString(R.string.pharmacy_detail_title), detail.getTitle().toString());
		assertEquals("北京市朝阳区三里屯路19号", ((TextView) detail.findViewById(R.id.tv_location)).getText().toString());
		assertEquals("010-64161234", ((TextView) detail.findViewById(R.id.tv_telephone)).getText().toString());
	}

	@Test
	public void drugTypeFilterNarrowsTheList() {
		Application app = RuntimeEnvironment.getApplication();
		Activity list = beijingPharmacies(app);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_items);
		AppTest.waitUntil("Beijing's pharmacy", () -> rows.getAdapter().getItemCount() == 1);
		AppTest.waitForVolley();
		View filter = list.findViewById(R.id.vg_drug_type_selector);
		// The drug-type filter must be visible on this list before it can be clicked.
		assertEquals(View.VISIBLE, filter.getVisibility());

		filter.performClick();
		// The picker is started for a result; its intent is kept so the result can be matched back
		// to this request below.
		Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
		final RecyclerView types = (RecyclerView) picker.findViewById(R.id.rv_drug_type);
		AppTest.waitUntil("drug types offered", () -> Rows.find(types, "Chinese herbal medicine") != null);
		Rows.find(types, "Chinese herbal medicine").performClick();
		// Robolectric does not pass results between activities on its own; receiveResult hands the
		// picker's result code and intent to the list as its activity result.
		shadowOf(list).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Once the chosen type is applied, no Beijing pharmacy remains, so the count drops to
		// zero.
		AppTest.waitUntil("no Beijing pharmacy sells it", () -> rows.getAdapter().getItemCount() == 0);
		assertEquals("Chinese herbal medicine", ((TextView) list.findViewById(R.id.tv_drug_type_selector)).getText().toString());
	}

	/** The medical tab's pharmacy list around Beijing's Chaoyang district, for a signed-in user. */
	private static Activity beijingPharmacies(Application app) {
		AppTest.signIn(app);
		// Latitude 39.93 and longitude 116.45 place the user in Chaoyang, so the distances shown
		// are measured from there; the city name and its code go in with the coordinates, and the
		// last argument is null.
		return Robolectric.buildActivity(DetailSearchActivity.class, DetailSearchActivity.makeIntent(app,
				FragmentPharmacySelectorForPharmacyDetail.class.getName(),
				FragmentPharmacySelectorForPharmacyDetail.makeArguments(39.93, 116.45, "北京市", "110100", null))).setup().get();
	}
}
