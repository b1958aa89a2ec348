/*
 * Lists the signed-in patient's orders. Each onResume posts a QueryOrderSummary for the
 * application's user key and the Patient role, tagged REQUEST_TAG. onResult matches that tag and,
 * when the response reports success, hands its data to initData. initData reorders the list in
 * place by the first item's status and binds a new OrderListAdapter, or clears the adapter and
 * shows the empty view when there is nothing to show. A null or unsuccessful response leaves
 * whatever was shown before.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.OrderListAdapter;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.health.FunctionalRole;
import com.rennotia.healthcenter.net.bean.health.model.Order;
import com.rennotia.healthcenter.net.bean.health.model.OrderItem;
import com.rennotia.healthcenter.net.bean.health.model.OrderItemStatus;
import com.rennotia.healthcenter.net.bean.health.req.QueryOrderSummary;
import com.rennotia.healthcenter.net.bean.health.resp.QueryOrderSummaryResponse;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class FragmentOrderList extends BaseCompatFragment {
	private RecyclerView orderRecyclerView;
	private OrderListAdapter adapter;
	private View tv_empty_order_list;

	public static final String ORDER_LIST = "orderList";
	public static final int QUERY_ORDER_LIST = 1;

	/**
	 * Tag attached to the order query so that onResult can tell its reply apart from other
	 * packets.
	 */
	public static final int REQUEST_TAG = 0x5000;

	/**
	 * Returns null rather than an empty bundle when the list has no orders.
	 */
	public static Bundle makeArguments(ArrayList<Order> orderList) {
		Bundle bundle = null;
		if (CollectionUtils.isEmpty(orderList)) {
			return bundle;
		}

		bundle = new Bundle();
		bundle.putSerializable(ORDER_LIST, orderList);

		return bundle;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order_list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		orderRecyclerView = (RecyclerView) rootView
				.findViewById(R.id.pay_order_list);
		tv_empty_order_list = rootView.findViewById(R.id.tv_empty_list);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.order_list_title);
		checkOrderStaus();
	}

	private void initData(ArrayList<Order> orderList) {
		// A new layout manager and adapter are built on each successful reply, so every resume
		// replaces the previous list instead of updating it.
		if (!CollectionUtils.isEmpty(orderList)) {
			sortOrderListByOrderStatus(orderList);

			orderRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
			adapter = new OrderListAdapter(activity, orderList);
			orderRecyclerView.setAdapter(adapter);
			
			ViewController.hideView(tv_empty_order_list);
		} else {
			orderRecyclerView.setAdapter(null);
			adapter = null;
			ViewController.showView(tv_empty_order_list);
		}
	}

	// 以订单状态排序
	private void sortOrderListByOrderStatus(ArrayList<Order> orders) {
		// Buckets orders by the first item's status and rebuilds the list as pending, refunding,
		// ongoing, completed, refunded, keeping the incoming order inside each bucket. For
		// example, statuses [5, 3, 6, 4] become [3, 6, 4, 5]. Orders with no items, a null first
		// item, a null status or a status outside these five are dropped rather than appended.
		if (!CollectionUtils.isEmpty(orders)) {
			ArrayList<Order> pendingList = new ArrayList<Order>();
			ArrayList<Order> refundingList = new ArrayList<Order>();
			ArrayList<Order> ongoingList = new ArrayList<Order>();
			ArrayList<Order> completedList = new ArrayList<Order>();
			ArrayList<Order> refundedList = new ArrayList<Order>();

			for (Order order : orders) {
				ArrayList<OrderItem> orderItems = order.getOrderItems();
				if (CollectionUtils.isEmpty(orderItems)) {
					continue;
				}

				OrderItem orderItem = orderItems.get(0);
				if (orderItem == null) {
					continue;
				}

				OrderItemStatus itemStatus = orderItem.getItemStatus();
				if (itemStatus == null) {
					continue;
				}

				int status = itemStatus.getStatus();
				switch (status) {
				case FragmentOrderDetail.ORDER_PENDING:
					pendingList.add(order);
					break;
				case FragmentOrderDetail.ORDER_ONGOING:
					ongoingList.add(order);
					break;
				case FragmentOrderDetail.ORDER_COMPLETED:
					completedList.add(order);
					break;
				case FragmentOrderDetail.ORDER_REFUNDING:
					refundingList.add(order);
					break;
				case FragmentOrderDetail.ORDER_REFUNDED:
					refundedList.add(order);
				}
			}

			// The caller's list is changed in place, so the adapter receives the sorted and
			// filtered list.
			orders.clear();
			orders.addAll(pendingList);
			orders.addAll(refundingList);
			orders.addAll(ongoingList);
			orders.addAll(completedList);
			orders.addAll(refundedList);
		}
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}

	private void checkOrderStaus() {
		// The query carries the user key held by HCApplication and the Patient functional role.
		QueryOrderSummary queryOrderSummary = new QueryOrderSummary();
		queryOrderSummary.setUserKey(HCApplication.getInstance().getUserKey());
		queryOrderSummary.setFunctionRole(FunctionalRole.Patient.value());
		postRequestWithTag("HealthService", queryOrderSummary,
				REQUEST_TAG);
	}

	@Override
	public void onResult(Object result) {
		super.onResult(result);
		// Only DataPacket results tagged REQUEST_TAG are handled; anything else is ignored after
		// the base class has seen it.
		if (result instanceof DataPacket<?>) {
			DataPacket<?> dp = (DataPacket<?>) result;
			switch (dp.getTag()) {
			case REQUEST_TAG:
				final QueryOrderSummaryResponse resp = (QueryOrderSummaryResponse) dp
						.getResponse();
				if (resp != null && resp.isIsSuccess()) {
					initData((ArrayList<Order>) resp.getData());
				}
				break;

			default:
				break;
			}
		}
	}
}
