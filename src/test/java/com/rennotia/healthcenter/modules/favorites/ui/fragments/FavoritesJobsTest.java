/*
 * Checks the favourites page from the server's list through opening an item to removing it. A
 * favourite is first created with CreateLibraryFavorite, and its callback is turned into a flag
 * that AppTest.waitUntil polls, so the page opens with exactly one item. The page is then built in
 * DetailActivity and laid out; a row is clicked to open the article, then long-pressed to remove
 * it.
 */
package com.rennotia.healthcenter.modules.favorites.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.ArticleActivity;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.net.bean.health.req.libraryRequests.CreateLibraryFavorite;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.testing.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * My favourites: the list from the server, opening one, and removing one with a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobsTest {

	/**
	 * Creates a favourite for the article key and blocks until the server's JSON answer reports
	 * IsSuccess as true. Array and string answers are ignored.
	 */
	private void favourite(Application app, String key) {
		final AtomicBoolean done = new AtomicBoolean();
		CreateLibraryFavorite.makeRequest(app, new NetworkResponseInterface() {
			@Override
			public void onSuccess(String tag, Object dataTag, JSONArray response) {
			}

			@Override
			public void onSuccess(String tag, Object dataTag, JSONObject response) {
				// A false IsSuccess leaves the flag unset, so the wait below keeps polling rather
				// than moving on.
				done.set(response.optBoolean("IsSuccess"));
			}

			@Override
			public void onSuccess(String tag, Object dataTag, String response) {
			}

			@Override
			public void onError(String tag, Object dataTag, int code, VolleyError error) {
				// An error answer is turned into an AssertionError that carries the status code.
				throw new AssertionError("CreateLibraryFavoriteV3 failed: " + code);
			}
		}, key, null);
		AppTest.waitUntil("favourite " + key, done::get);
	}

	@Test
	public void listOpenAndRemoveFavourites() {
		Application app = RuntimeEnvironment.getApplication();
		AppTest.signIn(app);
		favourite(app, "AR-0003");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, DetailActivity.makeIntent(app,
				FragmentFavorites.class.getName(), FragmentFavorites.makeArguments())).setup().get();
		final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_items);
		// the page asks for its list twice as it opens (from its views and on resume)
		AppTest.waitForVolley();
		// Only one article was favourited, so the list holds one row.
		assertEquals(1, list.getAdapter().getItemCount());
		// Measuring the list and laying it out at a fixed 480 by 800 makes it create row views;
		// without this, getChildAt(0) has nothing to return.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(0);
		assertEquals("空腹血糖和餐后血糖怎么看", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

		row.performClick();
		Intent opened = shadowOf(detail).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
		// The article screen receives both the key and a URL whose path ends with that key plus
		// ".html".
		assertEquals("AR-0003", opened.getStringExtra(ArticleActivity.ID));
		assertTrue(opened.getStringExtra(ArticleActivity.URL).endsWith("/Library/Article/AR-0003.html"));

		// the long press is taken, so no click (opening the article) follows it
		assertTrue(row.performLongClick());
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// Clicking the first entry of the long-press menu removes the favourite; the list then
		// empties and its empty text is shown.
		menu.getListView().performItemClick(null, 0, 0);
		AppTest.waitUntil("the favourite removed", () -> list.getAdapter().getItemCount() == 0);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_empty_list).getVisibility());
	}
}
