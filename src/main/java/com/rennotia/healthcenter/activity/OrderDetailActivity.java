/*
 * Displays one order received as the "order" extra. initLayout binds the views and registers this
 * activity as the click listener, then initData fills them from the order's first item. It
 * flattens that item's detail list into a map keyed by detail type, reads the service duration and
 * type from it, and turns the item's numeric status into a localized label.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.Order;
import com.rennotia.healthcenter.net.bean.health.model.OrderItem;
import com.rennotia.healthcenter.net.bean.health.model.OrderItemDetail;
import com.rennotia.healthcenter.ui.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailActivity extends BaseCommonActivity implements
		View.OnClickListener {
	private TextView orderStatus, serviceName, serviceDescription, servicePeriod,
			serviceType, price, orderId, orderTime;
	private TextView callBtn, cancelBtn,doctorName;
	private CircleImageView userIcon;
	private RelativeLayout doctorLayout;
	
	private Order order;
	
	/**
	 * Item status codes 3 to 7 that initData maps to labels; any other code leaves the status text
	 * as the layout defines it.
	 */
	final private int ORDER_PENDING = 3;
	final private int ORDER_ONGOING = 4;
	final private int ORDER_COMPLETED = 5;
	final private int ORDER_REFUNDING = 6;
	final private int ORDER_REFUNDED = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		Intent intent = getIntent();
		if(intent != null){
			// Stays null when the extra is absent, and initData then leaves every view unfilled.
			order = (Order)intent.getSerializableExtra("order");
		}
		initLayout();
		initData();
	}

	@Override
	protected void leftMenuClick() {
		this.finish();
		overridePendingTransition(R.anim.base_slide_left_in,
				R.anim.base_slide_right_out);
	}

	private void initLayout() {
		setLeftMenuButton(R.drawable.textview_back);
		setTitle(R.string.order_detail_title);
		orderStatus = (TextView) findViewById(R.id.order_status_text);
		userIcon = (CircleImageView) findViewById(R.id.doctorIcon);
		doctorName = (TextView) findViewById(R.id.doctorName);
		doctorLayout = (RelativeLayout) findViewById(R.id.doctor_name_layout);
		serviceName = (TextView) findViewById(R.id.service_name_text);
		serviceDescription = (TextView) findViewById(R.id.service_descrip_text);
		servicePeriod = (TextView) findViewById(R.id.service_period_text);
		serviceType = (TextView) findViewById(R.id.service_type_text);
		price = (TextView) findViewById(R.id.service_price_text);
		orderId = (TextView) findViewById(R.id.order_id_text);
		orderTime = (TextView) findViewById(R.id.order_time_text);
		callBtn = (TextView) findViewById(R.id.call_reframe_btn);
		cancelBtn = (TextView) findViewById(R.id.cancel_request_btn);
		// All three views share this activity's onClick, which tells them apart by view id.
		doctorLayout.setOnClickListener(this);
		callBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	private void initData() {
		if(order != null){
			// Only the first order item is shown, so the order must carry at least one item.
			OrderItem orderItem = order.getOrderItems().get(0);
			ArrayList<OrderItemDetail> orderItemDetails = orderItem.getOrderItemDetails();
			// Details are keyed by their type; if two details share a type the later one
			// overwrites the earlier value.
			HashMap<String, String> itemDetailMap = new HashMap<String, String>();
			for(int i=0;i<orderItemDetails.size();i++){
				OrderItemDetail itemDetail = orderItemDetails.get(i);
				itemDetailMap.put(itemDetail.getTypeDefine(), itemDetail.getValue());
			}
			doctorName.setText(orderItem.getDoctorName());
			serviceName.setText(orderItem.getProductName());
			serviceDescription.setText(orderItem.getProductDescription());
			// A detail type missing from the order yields null, so the view shows no text.
			servicePeriod.setText(itemDetailMap.get("DoctorServiceDuration"));
			serviceType.setText(itemDetailMap.get("DoctorServiceType"));
			// Double.toString prints the amount as-is, so 100 becomes "100.0" and 99.5 becomes
			// "99.5".
			price.setText(Double.toString(order.getPayMoney()));
			orderId.setText(orderItem.getOrderKey());
			orderTime.setText(DateTime.getDayOfYearFormatWithUniversal(order.getCreatedStamp()));
			// The status comes from the first item, not from the order as a whole.
			switch(orderItem.getItemStatus().getStatus()){
			case ORDER_PENDING:
				orderStatus.setText(getResources().getString(R.string.order_status_Pending));
				break;
			case ORDER_ONGOING:
				orderStatus.setText(getResources().getString(R.string.order_status_Ongoing));
				break;
			case ORDER_COMPLETED:
				orderStatus.setText(getResources().getString(R.string.order_status_Completed));
				break;
			case ORDER_REFUNDING:
				orderStatus.setText(getResources().getString(R.string.order_status_Refunding));
				break;
			case ORDER_REFUNDED:
				orderStatus.setText(getResources().getString(R.string.order_status_Refunded));
				break;
			default:break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.doctor_name_layout:
			break;
		default:
			break;
		}

	}

}
