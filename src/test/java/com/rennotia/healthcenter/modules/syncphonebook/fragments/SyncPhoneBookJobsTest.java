/*
 * Tests the phone-book sync screen against the server using a fake device contacts provider. Three
 * users are signed up, one of them sends the current user a connection request, and the contacts
 * hold a registered number, the requester's number and one other. Each row must then offer add,
 * accept or invite. Inviting goes through a dialog and marks the row invited until the stored
 * invite time is more than three days old. Accepting makes the requester a friend on the server,
 * and add leads to the verification form.
 */
package com.rennotia.healthcenter.modules.syncphonebook.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailAccept;
import com.rennotia.healthcenter.modules.syncphonebook.database.DataSyncPhoneBookManager;
import com.rennotia.healthcenter.modules.verification.fragments.FragmentApplyVerification;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.req.CreateUserConnection;
import com.rennotia.healthcenter.net.bean.health.req.GetPatientListForPatient;
import com.rennotia.healthcenter.net.bean.health.resp.GetPatientListForPatientResponse;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone book against the server: users to add or accept, other numbers invited by SMS, shown
 * as invited for three days.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncPhoneBookJobsTest {
	/**
	 * An instance field, so it is set again for every test instance.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The device's contacts: display name and number rows. */
	public static class Contacts extends ContentProvider {
		/**
		 * The test fills this static cursor before registering the provider.
		 */
		static final MatrixCursor rows = new MatrixCursor(new String[]{
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each query returns a fresh copy, so the screen can move or close its cursor without
			// disturbing the shared rows. The uri, projection, selection and order are ignored, so
			// every query returns both columns for all rows.
			MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
			for (rows.moveToFirst(); !rows.isAfterLast(); rows.moveToNext()) {
				copy.addRow(new Object[]{rows.getString(0), rows.getString(1)});
			}
			return copy;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Lays out the list, then searches the attached rows for the one whose tv_name equals the
	 * name. If no row matches, it throws an AssertionError.
	 */
	private static View row(RecyclerView rv, String name) {
		AppTest.layout(rv);
		for (int i = 0; i < rv.getChildCount(); i++) {
			View row = rv.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static boolean shows(View row, int label) {
		return row.findViewById(label).getVisibility() == View.VISIBLE;
	}

	@Test
	public void phoneBookOffersAddAcceptAndInvite() {
		// The last user signed in here is the one whose phone book is synced. updateLoginInfo
		// switches to Carol only to send her request, then switches back.
		LoginInfoEx bob = AppTest.signIn(app);
		LoginInfoEx carol = AppTest.signIn(app);
		LoginInfoEx me = AppTest.signIn(app);
		SessionController.updateLoginInfo(app, carol);
		CreateUserConnection ask = new CreateUserConnection();
		ask.setTargetUserKey(me.getSession().getUserKey());
		ask.setPermissionToTarget(7);
		assertTrue(AppTest.send(app, ask).isIsSuccess());
		SessionController.updateLoginInfo(app, me);
		String bobNumber = bob.getUserInfo().getCellphone().getPhoneNumber();
		// Bob's number is stored with a space and a hyphen, so "13800001234" becomes "138
		// 0001-234". The screen must still match it to Bob's account and offer add.
		Contacts.rows.addRow(new Object[]{"Bob", bobNumber.substring(0, 3) + " " + bobNumber.substring(3, 7) + "-" + bobNumber.substring(7)});
		Contacts.rows.addRow(new Object[]{"Carol", carol.getUserInfo().getCellphone().getPhoneNumber()});
		// The test expects this number to be offered an invite rather than add or accept.
		Contacts.rows.addRow(new Object[]{"Dave", "13811112222"});
		// Routes queries for the contacts authority to the provider above.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, Robolectric.setupContentProvider(Contacts.class));
		// The screen reads contacts only with this permission granted.
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);

		Activity activity = Robolectric.buildActivity(DetailNoCollapsingActivity.class,
				DetailNoCollapsingActivity.makeIntent(app, FragmentSyncPhoneBook.class.getName(), null)).setup().get();
		final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_items);
		AppTest.waitUntil("users found", () -> shows(row(rv, "Bob"), R.id.tv_add) && shows(row(rv, "Carol"), R.id.tv_accept));
		View dave = row(rv, "Dave");
		assertTrue(shows(dave, R.id.tv_invite));

		dave.findViewById(R.id.tv_invite).performClick();
		// The invite dialog's button sends the invitation.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_invite_patient).performClick();
		AppTest.waitUntil("invited", () -> shows(row(rv, "Dave"), R.id.tv_invited));
		assertEquals(app.getString(R.string.toast_send_msg_success), ShadowToast.getTextOfLatestToast());
		// three days later the number may be invited again
		FriendInfo daveInfo = new FriendInfo();
		daveInfo.setGlobalCellphoneNumber(AppTest.cellphone("13811112222"));
		// Invite times are in seconds. Now minus 3*24*3600 = 259200 seconds minus 1 puts the
		// invite just over three days old, so the row must offer invite again.
		new DataSyncPhoneBookManager(app).updateInviteTime(daveInfo, System.currentTimeMillis() / 1000 - 3 * 24 * 3600 - 1);
		// Rebinding makes the row re-read the stored invite time.
		rv.getAdapter().notifyDataSetChanged();
		assertTrue(shows(row(rv, "Dave"), R.id.tv_invite));

		// tapping the row of a pending request opens the requester's profile to answer it
		row(rv, "Carol").performClick();
		// The started detail carries Carol's user key under FragmentPatientDetailAccept.USER_KEY
		// inside the CHILD_BUNDLE extra.
		assertEquals(carol.getSession().getUserKey(), shadowOf(activity).getNextStartedActivity()
				.getBundleExtra(DetailActivity.CHILD_BUNDLE).getString(FragmentPatientDetailAccept.USER_KEY));
		row(rv, "Carol").findViewById(R.id.tv_accept).performClick();
		AppTest.waitUntil("accepted", () -> shows(row(rv, "Carol"), R.id.tv_added));
		// After accepting, the server's friend list must have Carol as its first entry.
		GetPatientListForPatientResponse friends = AppTest.send(app, new GetPatientListForPatient());
		assertEquals(carol.getSession().getUserKey(), friends.getData().get(0).getUserKey());

		// Add does not send a request directly; it opens the FragmentApplyVerification form.
		row(rv, "Bob").findViewById(R.id.tv_add).performClick();
		assertEquals(FragmentApplyVerification.class.getName(),
				shadowOf(activity).getNextStartedActivity().getStringExtra(DetailActivity.FRAGMENT_TYPE));
	}
}
