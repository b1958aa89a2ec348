/*
 * Shows the orders passed in the "orderList" extra through OrderListAdapter. Tapping a row sends a
 * HealthService QueryOrders request for that row's first item key under the patient role, tagged
 * 1. onResult picks up the tag 1 reply and opens OrderDetailActivity with the first order
 * returned.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.OrderListAdapter;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.health.FunctionalRole;
import com.rennotia.healthcenter.net.bean.health.model.Order;
import com.rennotia.healthcenter.net.bean.health.model.OrderItem;
import com.rennotia.healthcenter.net.bean.health.req.QueryOrders;
import com.rennotia.healthcenter.net.bean.health.resp.QueryOrdersResponse;

import java.util.ArrayList;

/**
 * 订单列表
 *
 *
 */
public class OrderListActivity extends BaseCommonActivity {
	private ListView orderListView;

	/**
	 * Null when the extra is missing; initData then sets neither the adapter nor the row click
	 * listener.
	 */
	private ArrayList< Order > orderList = null;
	private OrderListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		Intent intent = getIntent();
		if(intent != null){
			orderList = (ArrayList<Order>)intent.getSerializableExtra("orderList");
		}
		initLayout();
		initData();
	}

	private void initLayout() {
		setLeftMenuButton(R.drawable.textview_back);
		setTitle(R.string.order_list_title);
		orderListView = (ListView) findViewById(R.id.pay_order_list);
	}

	private void initData() {
		if (orderList != null) {
			adapter = new OrderListAdapter(this, orderList);
			orderListView.setAdapter(adapter);
			//点击订单获得详情
			orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row position indexes orderList directly, and the key is taken from the
					// order's first item.
					OrderItem orderItem = orderList.get(position).getOrderItems().get(0);
					getOrderDetail(orderItem.getOrderKey());
				}
			});
		}
	}
	
	private void getOrderDetail(String key){
		QueryOrders orders = new QueryOrders();
		orders.setUserKey(HCApplication.getInstance().getUserKey());
		orders.setKey(key);
		// The query runs with the patient functional role.
		orders.setFunctionRole(FunctionalRole.Patient.value());
		// Tag 1 ties the response to the branch in onResult.
		postRequestWithTag( "HealthService", orders, 1 );
	}

	@Override
	protected void leftMenuClick() {
		this.finish();
		overridePendingTransition(R.anim.base_slide_left_in,
				R.anim.base_slide_right_out);
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

	}

	@Override
	public void onResult( final Object obj )
	{
		super.onResult(obj);
		if(obj != null){
			DataPacket< ? > dp = (DataPacket<?>) obj;
			if(dp.getTag() == 1){
				QueryOrdersResponse resp = (QueryOrdersResponse)dp.getResponse();
				// Success is reported as the integer 1; any other value or a null response ignores
				// the reply.
				if(resp != null && resp.isIsSuccess() == 1){
					ArrayList<Order> orders = (ArrayList<Order>)resp.getData();
					// No matching order means no navigation happens.
					if(orders.isEmpty()){
						return;
					}
					Intent i = new Intent(this,OrderDetailActivity.class);
					i.putExtra("order", orders.get(0));
					startActivity(i);
				}
			}
		}
	}

}
