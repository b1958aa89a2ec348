/*
 * Checks the order screens under Robolectric: setUp installs the database and signs in, order
 * creates an order on the server the way the service screen does, and orderList reaches the order
 * list by tapping through MainActivity's profile tab. From the list, the first test opens an
 * order's detail and follows each of its links, checking the fragment named by each started
 * intent, opening the service description and showing the support dialog. The second test makes an
 * order for another product and expects the list to stay empty.
 */
package com.rennotia.healthcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.FragmentAllServiceDetail;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAdd;
import com.rennotia.healthcenter.net.bean.health.model.Order;
import com.rennotia.healthcenter.net.bean.health.model.OrderItem;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrder;
import com.rennotia.healthcenter.net.bean.health.resp.CreateOrderResponse;
import com.rennotia.healthcenter.testing.AppTest;
import com.rennotia.healthcenter.testing.Rows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * My orders as the profile tab opens them: the orders listed by status, an order's detail with its
 * doctor, its service, the support call and the doctor search.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppTest.installDatabase(app);
		AppTest.signIn(app);
	}

	/** An order of one service, made the way the service screen makes it. */
	private Order order(String productKey, String doctorKey) {
		// One item, quantity 1, with the signed-in user as both patient and buyer; the assertion
		// fails the test if the server refuses it, and the returned data is the created order.
		OrderItem item = new OrderItem();
		item.setProductKey(productKey);
		item.setDoctorKey(doctorKey);
		item.setPatientKey(HCApplication.getInstance().getUserKey());
		item.setQty(1);
		ArrayList<OrderItem> items = new ArrayList<>();
		items.add(item);
		CreateOrder create = new CreateOrder();
		create.setOrderItems(items);
		create.setBuyerKey(HCApplication.getInstance().getUserKey());
		CreateOrderResponse resp = AppTest.send(app, create);
		assertTrue(resp.isIsSuccess());
		return resp.getData();
	}

	/** My orders, from the profile tab's payment row. */
	private Activity orderList() {
		// Opens the main screen, taps the settings entry to show the profile tab, waits for the
		// payment row to exist, then taps it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.makeIntent(app)).setup().get();
		main.findViewById(R.id.layoutSetting).performClick();
		AppTest.waitUntil("the profile tab", () -> main.findViewById(R.id.id_payment_layout) != null);
		main.findViewById(R.id.id_payment_layout).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// The started intent must name FragmentOrderList; it is then built as a DetailActivity.
		assertEquals(FragmentOrderList.class.getName(), open.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		return Robolectric.buildActivity(DetailActivity.class, open).setup().get();
	}

	@Test
	public void orderOpensWithItsDoctorServiceAndSupport() {
		Order free = order("P-0101", "CB866F22-3429-435D-91D5-C74B0A53E4B2");
		Activity list = orderList();
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.pay_order_list);
		// The wait needs the adapter and exactly the one order created above.
		AppTest.waitUntil("the order listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
		// Rows.find picks the row by the service name it shows.
		View row = Rows.find(rows, "TCM constitution assessment");
		assertEquals(app.getString(R.string.order_status_Pending), ((TextView) row.findViewById(R.id.status_text)).getText().toString());
		row.performClick();

		Activity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals(String.valueOf(free.getOrderNo()), ((TextView) detail.findViewById(R.id.order_id_text)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_time_layout).getVisibility());
		// The service period is shown with the format_months string for 1.
		assertEquals(app.getString(R.string.format_months, 1), ((TextView) detail.findViewById(R.id.service_period_text)).getText().toString());

		// Each link is checked by the fragment name in the next started intent; only the service
		// description is opened as well.
		detail.findViewById(R.id.service_doctor_layout).performClick();
		Intent doctor = shadowOf(detail).getNextStartedActivity();
		assertEquals(FragmentDoctorDetailAdd.class.getName(), doctor.getStringExtra(DetailActivity.FRAGMENT_TYPE));

		detail.findViewById(R.id.service_name_layout).performClick();
		Intent service = shadowOf(detail).getNextStartedActivity();
		assertEquals(FragmentAllServiceDetail.class.getName(), service.getStringExtra(DetailActivity.FRAGMENT_TYPE));
		// The service description is built here in a DetailNoCollapsingActivity.
		Activity described = Robolectric.buildActivity(DetailNoCollapsingActivity.class, service).setup().get();
		WebView text = (WebView) described.findViewById(R.id.webView);
		// The description reaches the WebView as loaded data; the wait ends once any data is
		// loaded, and the check compares it whole.
		AppTest.waitUntil("the service's description", () -> shadowOf(text).getLastLoadData() != null);
		assertEquals("<p>一次中医体质辨识并给出调养建议。</p>", shadowOf(text).getLastLoadData().data);

		// The support call is checked by the dialog it shows.
		detail.findViewById(R.id.call_reframe_btn).performClick();
		AlertDialog call = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(call.isShowing());

		detail.findViewById(R.id.find_doctor_btn).performClick();
		assertEquals(FragmentSearchDoctor.class.getName(), shadowOf(detail).getNextStartedActivity().getStringExtra(DetailActivity.FRAGMENT_TYPE));
	}

	@Test
	public void anUnpaidOrderIsNotListed() {
		order("P-0102", "CB866F22-3429-435D-91D5-C74B0A53E4B2");
		Activity list = orderList();
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.pay_order_list);
		// Waits only for the adapter, then expects zero rows, so the order made above is left out
		// of the list.
		AppTest.waitUntil("the summary answered", () -> rows.getAdapter() != null);
		assertEquals(0, rows.getAdapter().getItemCount());
	}
}
