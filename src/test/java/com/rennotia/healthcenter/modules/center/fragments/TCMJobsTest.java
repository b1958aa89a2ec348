/*
 * Walks the TCM page in TCMDetailNoCollapsingActivity through its doctor list, service selection,
 * order and payment, building each next screen with open from the intent the previous screen
 * started. setUp signs in and builds the page for each test. services opens the service screen and
 * ticks products by name, and pay moves to the order screen, optionally accepts the terms and
 * presses pay. Outcomes are read both from the UI (toasts, started intents, totals) and from the
 * server through a QueryOrders request.
 */
package com.rennotia.healthcenter.modules.center.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentLoginPopup;
import com.rennotia.healthcenter.activity.FragmentPaymentResult;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAdd;
import com.rennotia.healthcenter.net.bean.health.req.GenerateTrialAccount;
import com.rennotia.healthcenter.net.bean.health.resp.GenerateTrialAccountResponse;
import com.rennotia.healthcenter.util.Md5Util;
import com.rennotia.healthcenter.activity.TCMDetailNoCollapsingActivity;
import com.rennotia.healthcenter.net.bean.health.model.Order;
import com.rennotia.healthcenter.net.bean.health.req.QueryOrders;
import com.rennotia.healthcenter.net.bean.health.resp.QueryOrdersResponse;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.testing.Rows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

/**
 * The TCM page as the medical tab's TCM tile opens it: its doctors, and buying its services
 * (running total, order, payment through the billing stand-in, which never pays; a free service
 * goes straight to the result).
 */
@RunWith(RobolectricTestRunner.class)
public class TCMJobsTest {
	private Application app;
	/**
	 * The TCM page built in setUp; aTrialAccountIsSentToRegisterInstead rebuilds it after changing
	 * the session.
	 */
	private Activity tcm;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppTest.signIn(app);
		tcm = tcmPage();
	}

	private Activity tcmPage() {
		return Robolectric.buildActivity(TCMDetailNoCollapsingActivity.class,
				TCMDetailNoCollapsingActivity.makeIntent(app, FragmentTCM.class.getName(), null)).setup().get();
	}

	/**
	 * Checks that the intent targets the expected activity class before building it, so a wrong
	 * navigation fails here rather than at a later step.
	 */
	private Activity open(Class<? extends Activity> host, Intent intent) {
		assertEquals(host.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(host, intent).setup().get();
	}

	/** The service screen with the named products ticked. */
	private Activity services(String... names) {
		tcm.findViewById(R.id.tcm_to_vip).performClick();
		Activity server = open(TCMDetailNoCollapsingActivity.class, shadowOf(tcm).getNextStartedActivity());
		RecyclerView rows = (RecyclerView) server.findViewById(R.id.rv_items);
		// The service screen lists three products, and the rows must have loaded before Rows.find
		// can locate one by its name.
		AppTest.waitUntil("TCM services", () -> rows.getAdapter().getItemCount() == 3);
		for (String name : names) {
			// Clicking a product's ll_detail toggles its tick; a second click unticks it, as the
			// total test shows.
			Rows.find(rows, name).findViewById(R.id.ll_detail).performClick();
		}
		return server;
	}

	/** The order screen of the ticked services, terms accepted or not, pay pressed. */
	private Activity pay(Activity server, boolean acceptTerms) {
		server.findViewById(R.id.tv_pay_money).performClick();
		Activity order = open(DetailNoCollapsingActivity.class, shadowOf(server).getNextStartedActivity());
		if (acceptTerms) {
			order.findViewById(R.id.fl_ic_select).performClick();
		}
		order.findViewById(R.id.payBtn).performClick();
		return order;
	}

	/**
	 * Sends a fresh QueryOrders on each call, so the tests see the orders as the server holds them
	 * at that moment.
	 */
	private List<Order> orders() {
		QueryOrders query = new QueryOrders();
		QueryOrdersResponse resp = AppTest.send(app, query);
		return resp.getData();
	}

	@Test
	public void pageListsTheTcmDoctors() {
		LinearLayout first = (LinearLayout) tcm.findViewById(R.id.ll_des_one);
		assertEquals(4, first.getChildCount());
		assertEquals(app.getString(R.string.tcm_des_one_one), ((TextView) first.getChildAt(0).findViewById(R.id.tv_tcm_item)).getText().toString());

		tcm.findViewById(R.id.tcm_doctor_list).performClick();
		Activity doctors = open(DetailNoCollapsingActivity.class, shadowOf(tcm).getNextStartedActivity());
		RecyclerView rows = (RecyclerView) doctors.findViewById(R.id.rv_items);
		AppTest.waitUntil("the doctors tagged TCM", () -> rows.getAdapter().getItemCount() == 3);
		Rows.layOut(rows);
		rows.getChildAt(0).performClick();
		assertEquals(FragmentDoctorDetailAdd.class.getName(), shadowOf(doctors).getNextStartedActivity().getStringExtra(DetailActivity.FRAGMENT_TYPE));
	}

	@Test
	public void totalFollowsTheTickedServicesAndAFreeOneIsOrderedAtOnce() {
		Activity server = services("TCM membership (1 month)", "Custom herbal paste");
		TextView total = (TextView) server.findViewById(R.id.tv_total_money);
		// Membership and herbal paste together give 398.5; unticking the paste leaves 299.0, so
		// the paste counts 99.5 and the membership 299.0.
		assertEquals(app.getString(R.string.tcm_money) + ":￥398.5", total.getText().toString());
		Rows.find((RecyclerView) server.findViewById(R.id.rv_items), "Custom herbal paste").findViewById(R.id.ll_detail).performClick();
		assertEquals(app.getString(R.string.tcm_money) + ":￥299.0", total.getText().toString());

		// tv_detail opens the product's description instead of ticking it: the title is the
		// product name and the web view gets the product's HTML.
		Rows.find((RecyclerView) server.findViewById(R.id.rv_items), "Custom herbal paste").findViewById(R.id.tv_detail).performClick();
		Activity description = open(TCMDetailNoCollapsingActivity.class, shadowOf(server).getNextStartedActivity());
		assertEquals("Custom herbal paste", description.getTitle().toString());
		assertEquals("<p>根据体质定制膏方一料。</p>", shadowOf((WebView) description.findViewById(R.id.webView)).getLastLoadData().data);

		// Unticking the membership leaves nothing ticked, so pressing pay shows tcm_buy_null_hint.
		Rows.find((RecyclerView) server.findViewById(R.id.rv_items), "TCM membership (1 month)").findViewById(R.id.ll_detail).performClick();
		server.findViewById(R.id.tv_pay_money).performClick();
		assertEquals(app.getString(R.string.tcm_buy_null_hint), ShadowToast.getTextOfLatestToast());

		// A new service screen is opened from the same TCM page with only the free assessment
		// ticked; with the terms accepted, paying goes straight to FragmentPaymentResult.
		Activity free = services("TCM constitution assessment");
		Activity order = pay(free, true);
		AppTest.waitUntil("order made", () -> shadowOf(order).peekNextStartedActivity() != null);
		Intent result = shadowOf(order).getNextStartedActivity();
		assertEquals(FragmentPaymentResult.class.getName(), result.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		assertEquals(1, orders().size());
		// The single order's first item reports status 3 here, against 1 for the paid service that
		// is left unpaid in the next test.
		assertEquals(3, orders().get(0).getOrderItems().get(0).getItemStatus().getStatus());

		Activity done = open(DetailNoCollapsingActivity.class, result);
		// Checking the order status closes the result screen and starts the TCM page again.
		done.findViewById(R.id.check_order_status).performClick();
		assertTrue(done.isFinishing());
		assertEquals(FragmentTCM.class.getName(), shadowOf(done).getNextStartedActivity().getStringExtra(DetailActivity.FRAGMENT_TYPE));
	}

	@Test
	public void paidServiceStaysUnpaidAndTermsComeFirst() {
		Activity order = pay(services("Custom herbal paste"), false);
		// Paying before the terms are ticked stops at the tcm_service_hint toast and creates no
		// order on the server.
		assertEquals(app.getString(R.string.tcm_service_hint), ShadowToast.getTextOfLatestToast());
		assertTrue(orders().isEmpty());

		order.findViewById(R.id.fl_ic_select).performClick();
		order.findViewById(R.id.payBtn).performClick();
		// The order is created first and the payment answer comes after, so the test waits on the
		// server's order list and then on a toast naming that order's key.
		AppTest.waitUntil("order made", () -> !orders().isEmpty());
		String unpaid = app.getString(R.string.pay_not_paid, orders().get(0).getKey());
		AppTest.waitUntil("payment answered", () -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
		// The paid service that stays unpaid starts no further screen, and its item stays at
		// status 1.
		assertNull(shadowOf(order).getNextStartedActivity());
		assertEquals(1, orders().get(0).getOrderItems().get(0).getItemStatus().getStatus());
	}

	@Test
	public void aTrialAccountIsSentToRegisterInstead() {
		// the account the landing page's "skip" makes: its number is its own key
		String guid = UUID.randomUUID().toString();
		// Cellphone, identity, device key and the MD5 password all come from one random GUID, so
		// each run makes a new trial account.
		GenerateTrialAccount trial = new GenerateTrialAccount();
		trial.setCellphone(AppTest.cellphone(guid));
		trial.setLoginIdentity(guid);
		trial.setDeviceKey(guid);
		trial.setPassword(Md5Util.getMD5String(guid));
		trial.setIsTrial(1);
		GenerateTrialAccountResponse made = AppTest.send(app, trial);
		// The trial account's login info replaces the session, and the page is rebuilt because
		// setUp's page was built under the earlier account.
		SessionController.updateLoginInfo(app, made.getData());
		tcm = tcmPage();

		Activity order = pay(services("TCM constitution assessment"), true);
		// Even for the free service, pay leads to FragmentLoginPopup and no order is created.
		Intent popup = shadowOf(order).getNextStartedActivity();
		assertEquals(FragmentLoginPopup.class.getName(), popup.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		assertTrue(orders().isEmpty());
	}
}
