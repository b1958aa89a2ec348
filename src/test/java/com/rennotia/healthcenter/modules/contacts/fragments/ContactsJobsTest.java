/*
 * Drives the contacts feature through Robolectric activities: AppTest signs users in and makes
 * them friends, Robolectric builds the screens, and AppTest.waitUntil waits for asynchronous
 * results before anything is asserted. The first test seeds the local contacts table through
 * DataContactsBookManager and checks how starting the main screen rewrites it. The others open
 * FragmentContacts inside DetailNoCollapsingActivity and follow each click by reading the intent
 * it recorded. Each test signs in the friend first and the acting user last.
 */
package com.rennotia.healthcenter.modules.contacts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.modules.applyfriends.fragments.FragmentApplyFriends;
import com.rennotia.healthcenter.modules.contacts.adapters.ContactsAdapter;
import com.rennotia.healthcenter.modules.contacts.database.DataContactsBookManager;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailDelete;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The friend list: its refresh into the contacts table at start, and the contacts screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a local contact row for a user key with a fixed test phone number. The one flag sets
	 * both pin and do-not-disturb, so a row stored with true lets the refresh test check that both
	 * survive.
	 */
	private static FriendInfo stored(String userKey, boolean pinned) {
		FriendInfo f = new FriendInfo();
		f.setUserKey(userKey);
		f.setGlobalCellphoneNumber(AppTest.cellphone("13900000000"));
		f.setIfToTop(pinned);
		f.setIfDisturb(pinned);
		return f;
	}

	/**
	 * Builds, creates and resumes a DetailNoCollapsingActivity hosting the named fragment with no
	 * arguments, and returns it.
	 */
	private Activity open(String fragment) {
		return Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, fragment, null)).setup().get();
	}

	/** The main screen refreshes the friend list: the table is rewritten, pin and do-not-disturb kept. */
	@Test
	public void mainScreenRefreshRewritesContactsKeepingPinAndDisturb() throws Exception {
		AppTest.installDatabase(app);
		LoginInfoEx b = AppTest.signIn(app);
		LoginInfoEx a = AppTest.signIn(app);
		AppTest.befriend(app, a, b);
		String bKey = b.getSession().getUserKey();
		final DataContactsBookManager contacts = new DataContactsBookManager(app);
		// Pin and do-not-disturb are set only here, so the true values asserted at the end show
		// that they outlived the rewrite.
		contacts.insertData(stored(bKey, true));
		// This key belongs to no friend, so the rewrite must drop it; the wait below sees that as
		// the table shrinking from two rows to one.
		contacts.insertData(stored("no-longer-a-friend", false));

		// Only setup() is needed, because starting the main screen is what begins the refresh, and
		// the refresh finishes asynchronously.
		Robolectric.buildActivity(MainActivity.class, MainActivity.makeIntent(app)).setup();

		AppTest.waitUntil("contacts rewritten", () -> contacts.getFriends().size() == 1);
		assertNull(contacts.getFriendByUserKey("no-longer-a-friend"));
		FriendInfo friend = contacts.getFriendByUserKey(bKey);
		// The role and phone number are checked against the fresh friend data and the friend's own
		// account, not the fixed number the row was seeded with.
		assertEquals(FriendInfo.FUNCTION_ROLE_STRING_PATIENT, friend.getStringFunctionalRole());
		assertEquals(b.getUserInfo().getCellphone().getPhoneNumber(), friend.getGlobalCellphoneNumber().getPhoneNumber());
		assertTrue(friend.isIfToTop());
		assertTrue(friend.isIfDisturb());
	}

	@Test
	public void contactsListFriendsAndOpenTheirDetail() {
		// This friend's name files under section B, which matters at the end, when a second friend
		// filed under A is added.
		LoginInfoEx b = AppTest.signIn(app, "Bob", "Brown");
		LoginInfoEx a = AppTest.signIn(app);
		AppTest.befriend(app, a, b);

		// The controller is kept, not just the activity, so the screen can later be paused and
		// resumed to make it reload.
		ActivityController<DetailNoCollapsingActivity> controller = Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentContacts.class.getName(), null)).setup();
		Activity activity = controller.get();
		final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_items);
		AppTest.waitUntil("friend listed", () -> rv.getAdapter().getItemCount() == 1);
		assertEquals(View.GONE, activity.findViewById(R.id.ll_no_friends).getVisibility());
		// A layout pass is needed before getChildAt(0) returns a row view that can be clicked.
		AppTest.layout(rv);
		rv.getChildAt(0).performClick();

		// Clicking the row starts the patient delete-detail screen for that friend, with the
		// friend's user key in the child bundle.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(FragmentPatientDetailDelete.class.getName(), detail.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		assertEquals(b.getSession().getUserKey(),
				detail.getBundleExtra(DetailActivity.CHILD_BUNDLE).getString(FragmentPatientDetailDelete.USER_KEY));

		// a friend sorted before Bob: after the reload the side bar's B leads to Bob's new row
		LoginInfoEx c = AppTest.signIn(app, "Ann", "Adams");
		AppTest.befriend(app, a, c);
		// Pausing and then resuming makes the screen ask for its list again, which now holds two
		// friends.
		controller.pause().resume();
		AppTest.waitUntil("two friends listed", () -> rv.getAdapter().getItemCount() == 2);
		AppTest.layout(rv);
		// Worked case: with rows sorted A then B, the A row takes position 0, so section B begins
		// at position 1.
		assertEquals(1, ((ContactsAdapter) rv.getAdapter()).getPositionForSection('B'));
	}

	@Test
	public void noFriendsShowsTheEmptyViewLeadingToAddFriends() {
		AppTest.signIn(app);
		// The signed-in user has no friends, so the list comes back empty and the empty view
		// replaces the rows.
		final Activity activity = open(FragmentContacts.class.getName());
		AppTest.waitUntil("empty view", () -> activity.findViewById(R.id.ll_no_friends).getVisibility() == View.VISIBLE);

		// The empty view's add-friends link opens the apply-friends fragment, named in the
		// intent's fragment-type extra.
		activity.findViewById(R.id.tv_add_friends).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FragmentApplyFriends.class.getName(), next.getStringExtra(DetailActivity.FRAGMENT_TYPE));
	}
}
