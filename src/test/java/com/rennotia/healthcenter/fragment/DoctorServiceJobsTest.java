/*
 * Follows a patient from a doctor's profile to that doctor's paid service page and its Buy button.
 * Buying first raises an AlertDialog whose positive button opens the friend-request page. Once a
 * CreateUserConnection to that doctor succeeds, the same button opens the order page with the
 * doctor's products. A second test opens the service page directly for a doctor without a service
 * and expects the same friend-request route, carrying that doctor's key.
 */
package com.rennotia.healthcenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentDoctorService;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAdd;
import com.rennotia.healthcenter.modules.verification.fragments.FragmentApplyVerification;
import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.net.bean.health.req.CreateUserConnection;
import com.rennotia.healthcenter.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * A doctor's paid service from the doctor's profile: only the doctor's friends go on to buy it;
 * others are offered a friend request.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorServiceJobsTest {
	/**
	 * Doctor key whose records the assertions rely on: a service priced 199.0 whose first product
	 * key is P-0001.
	 */
	private static final String DOCTOR = "C3A1B2D4-5E6F-4A7B-8C9D-0E1F2A3B4C01";

	@Test
	public void onlyFriendsBuyTheService() {
		Application app = RuntimeEnvironment.getApplication();
		AppTest.signIn(app);
		Activity profile = Robolectric.buildActivity(DetailActivity.class, DetailActivity.makeIntent(app,
				FragmentDoctorDetailAdd.class.getName(), FragmentDoctorDetailAdd.makeArguments(DOCTOR))).setup().get();
		AppTest.waitUntil("profile shown", () -> true);
		profile.findViewById(R.id.tv_doctor_service).performClick();
		// The service page is built from the intent the profile click started, as the app would
		// open it.
		Activity service = Robolectric.buildActivity(DetailNoCollapsingActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
		TextView price = (TextView) service.findViewById(R.id.tv_service_price);
		// The price is shown through the service_detail_price format, so the wait compares against
		// that format filled with "199.0", which also shows that the service data arrived.
		AppTest.waitUntil("the doctor's service", () -> app.getString(R.string.service_detail_price, "199.0").equals(price.getText().toString()));

		// The patient is not yet the doctor's friend, so Buy is expected to offer a friend request
		// instead of the order page.
		service.findViewById(R.id.btn_service_buy).performClick();
		AppTest.waitUntil("the friend request offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.service_detail_dialog_add), offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
		// take it on the next line.
		AppTest.waitUntil("the request page", () -> shadowOf(service).peekNextStartedActivity() != null);
		Intent ask = shadowOf(service).getNextStartedActivity();
		assertEquals(FragmentApplyVerification.class.getName(), ask.getStringExtra(DetailActivity.FRAGMENT_TYPE));

		// the request the verification page sends; this doctor takes friends freely
		CreateUserConnection connect = new CreateUserConnection();
		connect.setTargetUserKey(DOCTOR);
		assertTrue(AppTest.send(app, connect).isIsSuccess());
		// Now a friend, the same Buy button is expected to open FragmentDoctorService, with the
		// product list passed as a Serializable under TCM_PRODUCTS inside CHILD_BUNDLE.
		service.findViewById(R.id.btn_service_buy).performClick();
		AppTest.waitUntil("the order page", () -> shadowOf(service).peekNextStartedActivity() != null);
		Intent order = shadowOf(service).getNextStartedActivity();
		assertEquals(FragmentDoctorService.class.getName(), order.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		@SuppressWarnings("unchecked")
		ArrayList<Product> products = (ArrayList<Product>) order.getBundleExtra(DetailActivity.CHILD_BUNDLE).getSerializable(FragmentDoctorService.TCM_PRODUCTS);
		assertEquals("P-0001", products.get(0).getKey());
	}

	@Test
	public void aDoctorWithoutServiceIsOfferedAFriendRequest() {
		Application app = RuntimeEnvironment.getApplication();
		AppTest.signIn(app);
		// A different doctor key, for which the page is expected to have no service to sell.
		String doctor = "C3A1B2D4-5E6F-4A7B-8C9D-0E1F2A3B4C03";
		Activity service = Robolectric.buildActivity(DetailNoCollapsingActivity.class, DetailNoCollapsingActivity.makeIntent(app,
				FragmentServiceDetail.class.getName(), FragmentServiceDetail.makeArguments(doctor, null))).setup().get();
		// Waits for the page's network requests to finish before Buy is clicked.
		AppTest.waitForVolley();
		service.findViewById(R.id.btn_service_buy).performClick();
		AppTest.waitUntil("the friend request offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTest.waitUntil("the request page", () -> shadowOf(service).peekNextStartedActivity() != null);
		Intent ask = shadowOf(service).getNextStartedActivity();
		// The request page must target the doctor shown, read from TARGET_USER_KEY in the child
		// bundle.
		assertEquals(doctor, ask.getBundleExtra(DetailActivity.CHILD_BUNDLE).getString(FragmentApplyVerification.TARGET_USER_KEY));
	}
}
