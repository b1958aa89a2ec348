/*
 * Payment result screen that sends the user on to their orders or home. onCreate logs an analytics
 * event and reads the order key from the arguments. The check button opens the TCM page in
 * TCMDetailNoCollapsingActivity and finishes the hosting activity, while back opens MainActivity.
 * checkOrderStaus queries the current user's orders for that key with tag 1, and onResult opens
 * the first returned order in FragmentOrderDetail.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.center.fragments.FragmentTCM;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.health.FunctionalRole;
import com.rennotia.healthcenter.net.bean.health.model.Order;
import com.rennotia.healthcenter.net.bean.health.req.QueryOrders;
import com.rennotia.healthcenter.net.bean.health.resp.QueryOrdersResponse;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentPaymentResult extends BaseCompatFragment{
	/**
	 * Bundle key under which makeArguments stores the order key read in onCreate.
	 */
	public static final String ORDERKEY ="orderKey";
	private TextView checkOrderBtn;
	private String orderKey;
	public static Bundle makeArguments(String key){
		Bundle bundle = new Bundle();
		bundle.putString(ORDERKEY, key);
		return bundle;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_payment_result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(activity, "100091");
		Bundle args = getArguments();
		// With no arguments orderKey stays null.
		if(args!=null){
			orderKey = args.getString(ORDERKEY);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.payment_result_title);
	}
	@Override
	protected void findViews(View rootView) {
		checkOrderBtn = (TextView) rootView.findViewById(R.id.check_order_status);
	}
	@Override
	protected void setListeners() {
		super.setListeners();
		checkOrderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				MobclickAgent.onEvent(activity, "100093");
				activity.startActivity(TCMDetailNoCollapsingActivity.makeIntent(activity,FragmentTCM.class.getName(), null));
				// Finishing the host keeps the result screen out of the back stack once the TCM
				// page is open.
				getActivity().finish();
			}
		});
	}
	
	/**
	 * Builds the query from the application's current user key, orderKey and the patient role; tag
	 * 1 ties the reply to onResult.
	 */
	private void checkOrderStaus(){
		QueryOrders queryOrders = new QueryOrders();
		queryOrders.setUserKey(HCApplication.getInstance().getUserKey());
		queryOrders.setKey(orderKey);
		queryOrders.setFunctionRole(FunctionalRole.Patient.value());
		postRequestWithTag("HealthService",queryOrders,1);
	}
	
	@Override
	public boolean onBackPressed() {
		MobclickAgent.onEvent(activity, "100092");
		// Back opens MainActivity every time, then returns false to the caller.
		Intent i = new Intent(activity,MainActivity.class);
		startActivity(i);
		return false;
	}
	
	@Override
	public void onResult(Object result){
		super.onResult(result);
		if(result!=null){
			DataPacket<?> dp = (DataPacket<?>) result;
			if(dp.getTag()==1){
				// The response is cast without a type check, so tag 1 must only be used for the
				// QueryOrders request.
				QueryOrdersResponse resp = (QueryOrdersResponse) dp.getResponse();
				if(resp!=null&&resp.isIsSuccess()){
					ArrayList<Order> orderList = (ArrayList<Order>) resp.getData();
					// Only the first order is opened; a null or empty list opens nothing.
					if(!CollectionUtils.isEmpty(orderList)){
						Intent i = DetailActivity.makeIntent(activity,FragmentOrderDetail.class.getName() , FragmentOrderDetail.makeArguments(orderList.get(0)));
						startActivity(i);
					}
				}
			}
		}
	}
}
