/*
 * Exercises ArticleActivity's bottom toolbar against the server. The add and remove favourite
 * items swap visibility according to the favourite state the activity requests when it opens.
 * Adding and removing are checked twice: through the items and toasts, and through the favourites
 * list fetched the same way the favourites page fetches it. The share item toggles a popup board
 * whose first entry starts an ACTION_SEND intent. A second test opens the same article with no
 * session and expects the 401 toast with the favourite state left unset.
 */
package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.net.bean.health.req.libraryRequests.GetLibraryFavorite;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.testing.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Reading an article: its favourite state from the server, adding and removing it, and sharing
 * it through the share board.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {
	/**
	 * The article key goes into the page URL and into makeIntent's last argument, and it is
	 * compared with each favourite's "Key".
	 */
	private static final String KEY = "AR-0001";
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/** The signed-in user's favourites on the server, asked as the favourites page asks. */
	private JSONArray favourites() {
		// The callback fills this reference; it stays null until the JSONObject success arrives,
		// and waitUntil polls for that.
		final AtomicReference<JSONArray> data = new AtomicReference<>();
		// Only the JSONObject overload records a result. onError throws an AssertionError with the
		// code, so a refused request is reported as a failure instead of an endless wait.
		GetLibraryFavorite.makeRequest(app, new NetworkResponseInterface() {
			@Override
			public void onSuccess(String tag, Object dataTag, JSONArray response) {
			}

			@Override
			public void onSuccess(String tag, Object dataTag, JSONObject response) {
				// optJSONArray returns null when "Data" is missing, so a reply without it keeps
				// the wait polling.
				data.set(response.optJSONArray("Data"));
			}

			@Override
			public void onSuccess(String tag, Object dataTag, String response) {
			}

			@Override
			public void onError(String tag, Object dataTag, int code, VolleyError error) {
				throw new AssertionError("GetLibraryFavoriteV3 failed: " + code);
			}
		}, null, null);
		AppTest.waitUntil("favourites", () -> data.get() != null);
		return data.get();
	}

	@Test
	public void readFavouriteUnfavouriteAndShareAnArticle() {
		// The session must exist before the activity is built, because the activity requests the
		// favourite state as soon as it starts; the second test shows the refusal that follows
		// without one.
		AppTest.signIn(app);
		String url = Protocols.getBaseUrl() + "/Library/Article/" + KEY + ".html";
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
				ArticleActivity.makeIntent(app, url, "Measuring blood pressure", "At home", "", KEY)).setup().get();
		Toolbar bottom = (Toolbar) article.findViewById(R.id.toolbar_bottom);
		final MenuItem add = bottom.getMenu().findItem(R.id.add_favorite);
		final MenuItem remove = bottom.getMenu().findItem(R.id.remove_favorite);
		// The article starts as not a favourite: add is shown and remove is hidden.
		AppTest.waitUntil("favourite state", () -> add.isVisible() && !remove.isVisible());
		AppTest.waitForVolley(); // the page may ask for the state more than once

		// performIdentifierAction goes through the same menu handler as a tap on the item.
		bottom.getMenu().performIdentifierAction(R.id.add_favorite, 0);
		AppTest.waitUntil("added", () -> remove.isVisible());
		// Draining Volley makes the toast and the server state final before the asserts read them.
		AppTest.waitForVolley();
		assertFalse(add.isVisible());
		assertEquals(app.getString(R.string.favorites_add_success), ShadowToast.getTextOfLatestToast());
		// The article being the first favourite depends on the account having no favourites before
		// this test.
		assertEquals(KEY, favourites().optJSONObject(0).optString("Key"));

		bottom.getMenu().performIdentifierAction(R.id.remove_favorite, 0);
		AppTest.waitUntil("removed", () -> add.isVisible());
		AppTest.waitForVolley();
		assertEquals(app.getString(R.string.favorite_delete_success), ShadowToast.getTextOfLatestToast());
		// Removing the only favourite leaves an empty list.
		assertEquals(0, favourites().length());

		bottom.getMenu().performIdentifierAction(R.id.share, 0);
		// The first tap on share opens the board, and its background view becomes visible.
		assertTrue(article.findViewById(R.id.background).isShown());
		// a second tap closes the board, a third opens it again
		bottom.getMenu().performIdentifierAction(R.id.share, 0);
		// The second tap closes the popup; a third tap is needed to reach the share row.
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		bottom.getMenu().performIdentifierAction(R.id.share, 0);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_share_wx).performClick();
		Intent shared = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		// The shared text ends with the article's URL.
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
		// The success toast is already shown when the share intent has started.
		assertEquals(app.getString(R.string.umeng_share_succeed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutASessionTheFavouriteStateIsRefused() {
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
				ArticleActivity.makeIntent(app, Protocols.getBaseUrl() + "/Library/Article/" + KEY + ".html", "", "", "", KEY)).setup().get();
		// No sign-in happens here, so the favourite-state request made at start-up is refused; the
		// test waits for whichever toast comes first.
		AppTest.waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.login_exception_toast_401), ShadowToast.getTextOfLatestToast());
		// After the refusal the remove item stays hidden.
		assertFalse(((Toolbar) article.findViewById(R.id.toolbar_bottom)).getMenu().findItem(R.id.remove_favorite).isVisible());
	}
}
