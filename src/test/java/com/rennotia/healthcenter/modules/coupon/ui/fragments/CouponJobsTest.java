/*
 * Reaches the coupon screen the way a user would, from the main activity's profile tab, and checks
 * adding codes through its input field and add button. setUp opens the screen and keeps it and its
 * list in fields that both tests share. open() can be called again to get a second, newly loaded
 * screen, which must list a code that was taken on the first one. Results arrive asynchronously,
 * so every check after a click waits through AppTest.waitUntil or waitForVolley.
 */
package com.rennotia.healthcenter.modules.coupon.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAdd;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.testing.Rows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * My coupons as the profile tab opens them: a code taken is listed with its doctor; an unknown, a
 * used or an expired code is refused with its own message.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
	private Application app;
	/**
	 * The coupon screen opened in setUp; rows is its RecyclerView.
	 */
	private Activity coupons;
	private RecyclerView rows;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		AppTest.signIn(app);
		coupons = open();
		rows = (RecyclerView) coupons.findViewById(R.id.rv_items);
	}

	/** My coupons, from the profile tab's invitation-code row. */
	private Activity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.makeIntent(app)).setup().get();
		main.findViewById(R.id.layoutSetting).performClick();
		// The invite-code row exists only once the profile tab has been shown, so the test waits
		// for it before clicking.
		AppTest.waitUntil("the profile tab", () -> main.findViewById(R.id.id_my_invite_code) != null);
		main.findViewById(R.id.id_my_invite_code).performClick();
		// The click starts DetailActivity with the coupon manager fragment; Robolectric only
		// records that intent, so the test builds the activity from it.
		Intent screen = shadowOf(main).getNextStartedActivity();
		assertEquals(FragmentCouponManager.class.getName(), screen.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		Activity coupons = Robolectric.buildActivity(DetailActivity.class, screen).setup().get();
		// the list the screen asks for on opening comes back before a code is added
		AppTest.waitForVolley();
		return coupons;
	}

	private void add(Activity screen, String code) {
		((EditText) screen.findViewById(R.id.et_code_input)).setText(code);
		screen.findViewById(R.id.btn_add).performClick();
	}

	@Test
	public void codeTakenIsListedWithItsDoctor() {
		// Before anything is added the blank-list text is visible, which shows that the opening
		// request came back empty.
		AppTest.waitUntil("the empty list", () -> coupons.findViewById(R.id.tv_blank_coupon_list).getVisibility() == View.VISIBLE);
		add(coupons, "HC2017LI");
		AppTest.waitUntil("coupon listed", () -> rows.getAdapter().getItemCount() == 1);
		assertEquals(View.GONE, coupons.findViewById(R.id.tv_blank_coupon_list).getVisibility());
		// Rows.find returns the row holding the given text, or null; clicking that row opens the
		// coupon doctor's detail in its add form.
		View row = Rows.find(rows, "内分泌科");
		assertNotNull(row);
		row.performClick();
		assertEquals(FragmentDoctorDetailAdd.class.getName(), shadowOf(coupons).getNextStartedActivity().getStringExtra(DetailActivity.FRAGMENT_TYPE));

		// A second screen built by open() loads its own list, so the coupon appearing there shows
		// the code was kept beyond the first screen.
		Activity again = open();
		RecyclerView listed = (RecyclerView) again.findViewById(R.id.rv_items);
		AppTest.waitUntil("coupon kept", () -> listed.getAdapter().getItemCount() == 1);
	}

	@Test
	public void refusedCodesSayWhy() {
		// Each refused code is matched against the latest toast. The three messages differ, so
		// each wait can only pass on its own new toast.
		add(coupons, "NOSUCHCODE");
		AppTest.waitUntil("unknown code", () -> app.getString(R.string.coupon_InvalidCoupon).equals(ShadowToast.getTextOfLatestToast()));
		add(coupons, "HC2016OLD");
		AppTest.waitUntil("expired code", () -> app.getString(R.string.coupon_CouponExpired).equals(ShadowToast.getTextOfLatestToast()));
		// This code must be taken once before a second attempt can be refused as already used.
		add(coupons, "HC2017WANG");
		AppTest.waitUntil("coupon listed", () -> rows.getAdapter().getItemCount() == 1);
		add(coupons, "HC2017WANG");
		AppTest.waitUntil("used code", () -> app.getString(R.string.coupon_CouponAlreadyUsed).equals(ShadowToast.getTextOfLatestToast()));
		// The refused repeat adds no row, so the count stays at one.
		assertEquals(1, rows.getAdapter().getItemCount());
	}
}
