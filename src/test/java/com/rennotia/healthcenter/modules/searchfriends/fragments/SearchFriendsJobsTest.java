/*
 * Tests the friend search fragment in a search activity. search() builds the activity, types the
 * keyword, focuses the input and sends the keyboard's search action, so each test only seeds users
 * through AppTest.signIn and checks what follows. One hit starts the patient-add detail for that
 * user, several hits fill the list without starting anything, more than a page loads the rest on
 * scrolling, and no hit shows the empty text. In each test the last sign-in is the searcher.
 */
package com.rennotia.healthcenter.modules.searchfriends.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailSearchActivity;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailAdd;
import com.rennotia.healthcenter.modules.searchfriends.presenters.SearchFriendPresenter;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * Finding users by name or cellphone from the search bar: one hit opens its detail, several are
 * listed, none shows the empty text.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendsJobsTest {
	/**
	 * The Robolectric application, shared by the helper and all tests of an instance.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private DetailSearchActivity search(String keyword) {
		DetailSearchActivity activity = Robolectric.buildActivity(DetailSearchActivity.class,
				DetailSearchActivity.makeIntent(app, FragmentSearchFriends.class.getName(), null)).setup().get();
		EditText input = (EditText) activity.findViewById(R.id.et_search_input);
		input.setText(keyword);
		// the user has tapped into the search bar
		shadowOf(activity).setCurrentFocus(input);
		// onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return activity;
	}

	@Test
	public void oneHitOpensItsDetail() {
		// b signs in first, and the second sign-in becomes the searcher, so searching b's phone
		// number gives a single hit.
		LoginInfoEx b = AppTest.signIn(app);
		AppTest.signIn(app);
		DetailSearchActivity activity = search(b.getUserInfo().getCellphone().getPhoneNumber());

		// peek leaves the intent in place, so the getNextStartedActivity call below still returns
		// it.
		AppTest.waitUntil("detail opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(FragmentPatientDetailAdd.class.getName(), detail.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		assertEquals(b.getSession().getUserKey(),
				detail.getBundleExtra(DetailActivity.CHILD_BUNDLE).getString(FragmentPatientDetailAdd.USER_KEY));
	}

	@Test
	public void severalHitsAreListedAndARowOpensItsDetail() {
		// The nanoTime suffix makes the family name unique, so users seeded by other tests cannot
		// match.
		String family = "Search" + System.nanoTime();
		AppTest.signIn(app, "Lee", family);
		AppTest.signIn(app, "Lee", family);
		// This searcher keeps the default name, so only the two users named above are hits.
		AppTest.signIn(app);
		DetailSearchActivity activity = search(family);
		final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_items);
		AppTest.waitUntil("both listed", () -> rv.getAdapter().getItemCount() == 2);
		// With two hits nothing may be opened on its own.
		assertNull(shadowOf(activity).getNextStartedActivity());

		AppTest.layout(rv);
		rv.getChildAt(1).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(FragmentPatientDetailAdd.class.getName(), detail.getStringExtra(DetailActivity.FRAGMENT_TYPE));
	}

	@Test
	public void scrollingToTheEndShowsTheNextPage() {
		String family = "Paged" + System.nanoTime();
		Set<String> seeded = new HashSet<>();
		// i runs from 0 to count inclusive, which seeds count + 1 users, one more than a page:
		// with count at 10, 11 users are seeded, so the first page shows 10 and the second 1.
		for (int i = 0; i <= SearchFriendPresenter.count; i++) {
			seeded.add(AppTest.signIn(app, "Lee", family).getSession().getUserKey());
		}
		// the searcher, whom the search leaves out
		AppTest.signIn(app, "Lee", family);
		DetailSearchActivity activity = search(family);
		final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_items);
		AppTest.waitUntil("first page", () -> rv.getAdapter().getItemCount() == SearchFriendPresenter.count);

		AppTest.layout(rv);
		// Scrolling far past the end of the list triggers loading the next page.
		rv.scrollBy(0, 100000);
		AppTest.waitUntil("second page", () -> rv.getAdapter().getItemCount() == SearchFriendPresenter.count + 1);
		AppTest.waitForVolley();
		FragmentSearchFriends fragment = (FragmentSearchFriends) activity.getCurrentFragment();
		Set<String> listed = new HashSet<>();
		for (FriendInfo f : fragment.getFriendInfos()) {
			listed.add(f.getUserKey());
		}
		// The listed keys must equal the seeded ones, so the searcher, who shares the name, is
		// left out and every seeded user appears.
		assertEquals(seeded, listed);
	}

	@Test
	public void noHitShowsTheEmptyText() {
		AppTest.signIn(app);
		DetailSearchActivity activity = search("nobody-by-this-name");
		// No match shows tv_nodata, and nothing is opened.
		AppTest.waitUntil("empty text", () -> activity.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
