/*
 * Calls the article screen's JavaScript bridge directly from Java, using a signed-in account and a
 * real ArticleActivity whose WebView the bridge is bound to. The single test goes through the
 * bridge in order. It reads the session JSON, stores and reads back a preference, and opens
 * another article as a new activity. It then runs the two-step distance handoff:
 * getDistanceByGPSData loads the list page, and loadUrlParams later pushes the computed distances
 * into that page as a javascript: URL.
 */
package com.rennotia.healthcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.rennotia.healthcenter.activity.ArticleActivity;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bridge the library pages call as window.control inside the article screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GBIJavaScriptInterfacesTest {

	@Test
	public void pagesGetTheSessionPreferencesArticlesAndHospitalDistances() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LoginInfoEx account = AppTest.signIn(app);
		// One URL serves three purposes: the article's own page, the target passed to openArticle,
		// and the base of the list page with its province query.
		String page = Protocols.getBaseUrl() + "/staticLibraryV3/HospitalByGPS/fllowUpsyz.html";
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
				ArticleActivity.makeIntent(app, page, "Hospitals", "", "")).setup().get();
		WebView webView = (WebView) article.findViewById(R.id.mWebView);
		GBIJavaScriptInterfaces control = new GBIJavaScriptInterfaces(article, webView);

		// getUserSession returns JSON text; its UserKey must match the session that signIn
		// created.
		assertEquals(account.getSession().getUserKey(), new JSONObject(control.getUserSession()).getString("UserKey"));
		// An unsaved key reads as null, so the equality that follows shows savePreference really
		// stored the value.
		assertNull(control.getPreference("font"));
		control.savePreference("font", "large");
		assertEquals("large", control.getPreference("font"));

		control.openArticle(page, "Hospitals", "", "");
		// openArticle starts a new ArticleActivity instead of navigating this WebView, and the
		// started intent carries the URL under ArticleActivity.URL.
		Intent opened = shadowOf(article).getNextStartedActivity();
		assertEquals(page, opened.getStringExtra(ArticleActivity.URL));

		// the list page asks for the hospitals' distances, then gets them back once it has loaded
		control.getDistanceByGPSData("{\"Chaoyang\":{\"Geo\":[\"39.9289\",\"116.449\"],\"Address\":\"Gongti Nanlu 8\"}}", page + "?province=110000");
		// The list page loads asynchronously, so the test waits for it before calling
		// loadUrlParams; pushing the parameters earlier would target a page that is not there yet.
		AppTest.waitUntil("the list page", () -> (page + "?province=110000").equals(shadowOf(webView).getLastLoadedUrl()));
		control.loadUrlParams(webView);
		AppTest.waitUntil("the distances", () -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:loadUrlParams("));
		// A "Distance" key in the pushed script shows that a distance was computed from the Geo
		// pair in the JSON passed above.
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\"Distance\":"));
	}
}
