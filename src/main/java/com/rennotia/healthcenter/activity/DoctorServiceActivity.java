/*
 * Shows a single product received in the intent and lets the user buy it. The pay button either
 * sends a trial account to a login popup or posts a CreateOrder request tagged 1. When a
 * successful reply arrives, onResult copies the first order item's key, name and description,
 * together with the order's pay money, into the trade fields. It then hands these to
 * AliPayUtils.pay.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.MonitorServiceAdapter;
import com.rennotia.healthcenter.alipay.AliPayUtils;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.health.model.Order;
import com.rennotia.healthcenter.net.bean.health.model.OrderItem;
import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrder;
import com.rennotia.healthcenter.net.bean.health.resp.CreateOrderResponse;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public class DoctorServiceActivity extends BaseCommonActivity {
	private TextView payBtn;
	private ListView packageListView;
	private MonitorServiceAdapter adapter;
	/**
	 * Read from the "product" extra; when it is absent initData shows no list.
	 */
	private Product product;
	
	//支付宝交易参数
	private String tradeNo = "";
	private double tradePrice;
	private String productName="";
	private String productDescription = "";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_service);
        
        Intent i = getIntent();
        if (i != null) {
        	product = (Product) i.getSerializableExtra("product");
        }
        
        initLayout();
        initData();
    }

    /**
     * Finishes with the slide-back animation used by the other activities.
     */
    protected void leftMenuClick() {
    	this.finish();
        overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
    }
    
    private void initLayout(){
    	setLeftMenuButton(R.drawable.textview_back);
    	setTitle(R.string.doctor_monitor_title);
    	
    	packageListView = (ListView) findViewById(R.id.package_list);
    	payBtn = (TextView) findViewById(R.id.payBtn);
        payBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
                NBSEventTrace.onClickEvent(arg0);
                // A trial account, marked by getIsTrial() == 1, is sent to the login popup hosted
                // by DetailNoCollapsingActivity instead of ordering.
                if (SharedPreferencesUtil.getUserInfo(DoctorServiceActivity.this).getIsTrial() == 1) {
                    Intent i = DetailNoCollapsingActivity.makeIntent(DoctorServiceActivity.this,
                            FragmentLoginPopup.class.getName(), FragmentLoginPopup.makeArguments(3));
                    startActivity(i);
                    overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_stay_orig);
                } else {
                    createMyOrder();
                }
			}
        	
        });
    }
    
    /**
     * Builds an order with exactly one line, quantity 1, in which the current user is both the
     * patient and the buyer; the order key and service dates are left null in the request.
     */
    private void createMyOrder() {
		// build order
		String productKey = product.getProviderInventory().getProductKey();
		String userKey = HCApplication.getInstance().getUserKey();
		String doctorKey = product.getDoctorKey();

		OrderItem orderItem = new OrderItem();
		orderItem.setPatientKey(userKey);
		orderItem.setProductKey(productKey);
		orderItem.setOrderKey(null);
		orderItem.setQty(1);
		orderItem.setDoctorKey(doctorKey);
		orderItem.setDoctorServiceStartDate(null);
		orderItem.setDoctorServiceEndDate(null);
		
		ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
		orderItems.add(orderItem);
		CreateOrder createOrder = new CreateOrder();
		createOrder.setOrderItems(orderItems);
		createOrder.setBuyerKey(userKey);
		
		// Tag 1 is what onResult uses to identify the order reply.
		postRequestWithTag("HealthService", createOrder, 1);
	}

    private void initData() {
    	if (product != null) {
    		// The adapter takes a list, so the one product is wrapped in a single-element list.
    		ArrayList<Product> proList = new ArrayList<Product>();
    		proList.add(product);
    		
	    	adapter = new MonitorServiceAdapter(proList, this);
	    	packageListView.setAdapter(adapter);
    	}
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
    
	@Override
	public void onResult(Object result) {
		super.onResult(result);
		
		if (result != null) {
			@SuppressWarnings("rawtypes") final DataPacket dp = (DataPacket) result;
			// A packet with tag 1 is cast to CreateOrderResponse; here isIsSuccess is a boolean,
			// not an int.
			if (dp.getTag() == 1){
				final CreateOrderResponse resp = (CreateOrderResponse) dp.getResponse();
				if (resp != null && resp.isIsSuccess()){
		            Order orderData = resp.getData();
		            // Index 0 is read because the request carried exactly one order item.
		            tradeNo = orderData.getOrderItems().get(0).getOrderKey();
		            tradePrice = orderData.getPayMoney();
		            productName = orderData.getOrderItems().get(0).getProductName();
		            productDescription = orderData.getOrderItems().get(0).getProductDescription();
		            
		    		AliPayUtils aliPayUtils = new AliPayUtils(DoctorServiceActivity.this, tradeNo, tradePrice, productName, productDescription);
		    		aliPayUtils.pay();
				}
			}
		}
	}
}
