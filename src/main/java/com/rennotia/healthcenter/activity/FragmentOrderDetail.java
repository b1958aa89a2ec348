/*
 * Shows one order's details from the Order passed in the fragment arguments, reading only its
 * first OrderItem. onCreate unpacks the order and builds the cancel presenter, and findViews and
 * setListeners bind the views. Every onResume then calls initData, which fills the texts, picks
 * the status label, reveals the date rows and copies the doctor and product keys into fields. The
 * click handlers use those fields to open the doctor profile or the service detail. The call
 * button reads the support number from the order itself, and cancelling passes the order's key to
 * the presenter.
 */
package com.rennotia.healthcenter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.fragment.FragmentAllServiceDetail;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAdd;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.Order;
import com.rennotia.healthcenter.net.bean.health.model.OrderItem;
import com.rennotia.healthcenter.net.bean.health.model.OrderItemDetail;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class FragmentOrderDetail extends BaseCompatFragment implements
		View.OnClickListener {
	private TextView serviceName;
	private TextView doctorName;
	private TextView orderStatus;
	private TextView servicePeriod;
	private TextView price;
	private TextView orderId;
	private TextView orderTime;
	private TextView serviceStartDate;
	private TextView serviceEndDate;

	private TextView callBtn;
	private TextView findBtn;

	/**
	 * Set from the arguments in onCreate; it stays null when no arguments were given, and then
	 * initData draws nothing.
	 */
	private Order order;
	public static final String ORDER_FLAG = "order";

	private RelativeLayout orderTimeLayout;
	private RelativeLayout serviceStartDateLayout;
	private RelativeLayout serviceEndDateLayout;
	private RelativeLayout doctorLayout;
	private RelativeLayout serviceLayout;

	/**
	 * 订单 - 待处理状态
	 */
	public static final int ORDER_PENDING = 3;

	/**
	 * 订单 - 进行中状态
	 */
	public static final int ORDER_ONGOING = 4;

	/**
	 * 订单 - 完成状态
	 */
	public static final int ORDER_COMPLETED = 5;

	/**
	 * 订单 - 退款中状态
	 */
	public static final int ORDER_REFUNDING = 6;

	/**
	 * 订单 - 退款完成状态
	 */
	public static final int ORDER_REFUNDED = 7;

	/**
	 * Filled by initData from the first order item. doctorKey starts empty, so tapping the doctor
	 * row does nothing until data has been shown; productKey stays null until then.
	 */
	private String doctorKey = "";
	private String productKey;
	private String doctorAvatarUrl = "";

	private static final String DOCTOR_SERVICE_DURATION = "DoctorServiceDuration";
	private CancelOrderPresenter cancelOrderPresenter;

	/**
	 * Packs the order as a Serializable under ORDER_FLAG; onCreate reads it back with the same
	 * key.
	 */
	public static Bundle makeArguments(Order order) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ORDER_FLAG, order);
		return bundle;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order_detail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments the order stays null, and every later step that checks it does
		// nothing.
		if (args != null) {
			order = (Order) args.getSerializable(ORDER_FLAG);
		}

		// The presenter is given the host activity and this fragment; cancelOrder hands it order
		// keys.
		cancelOrderPresenter = new CancelOrderImplement(baseCompatActivity,
				this);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.order_detail_title);
		// The order is re-read into the views on every resume, so they show the Order held in the
		// field each time the fragment returns to the foreground.
		initData();
	}

	@Override
	public boolean onBackPressed() {
		MobclickAgent.onEvent(activity, "100130");
		return true;
	}

	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);

		orderStatus = (TextView) rootView.findViewById(R.id.order_status_text);
		doctorName = (TextView) rootView
				.findViewById(R.id.service_doctor_name);
		doctorLayout = (RelativeLayout) rootView
				.findViewById(R.id.service_doctor_layout);
		serviceLayout = (RelativeLayout) rootView
				.findViewById(R.id.service_name_layout);
		serviceName = (TextView) rootView.findViewById(R.id.service_name_text);
		servicePeriod = (TextView) rootView
				.findViewById(R.id.service_period_text);
		price = (TextView) rootView.findViewById(R.id.service_price_text);
		orderId = (TextView) rootView.findViewById(R.id.order_id_text);
		orderTime = (TextView) rootView.findViewById(R.id.order_time_text);
		serviceStartDate = (TextView) rootView
				.findViewById(R.id.service_start_date_text);
		serviceEndDate = (TextView) rootView
				.findViewById(R.id.service_end_date_text);

		callBtn = (TextView) rootView.findViewById(R.id.call_reframe_btn);
		findBtn = (TextView) rootView.findViewById(R.id.find_doctor_btn);

		orderTimeLayout = (RelativeLayout) rootView
				.findViewById(R.id.order_time_layout);
		serviceStartDateLayout = (RelativeLayout) rootView
				.findViewById(R.id.service_start_date_layout);
		serviceEndDateLayout = (RelativeLayout) rootView
				.findViewById(R.id.service_end_date_layout);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		doctorLayout.setOnClickListener(this);
		callBtn.setOnClickListener(this);
		findBtn.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
	}

	private void initData() {
		// A null order, an item list of size 0 or a null first item returns early and leaves every
		// view as the layout defines it.
		if (order == null) {
			return;
		}

		ArrayList<OrderItem> orderItems = order.getOrderItems();
		if (CollectionUtils.size(orderItems) == 0) {
			return;
		}

		OrderItem orderItem = orderItems.get(0);
		if (orderItem == null) {
			return;
		}

		doctorName.setText(orderItem.getDoctorName());
		serviceName.setText(orderItem.getProductName());
		// 计算服务时长
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Both service dates are formatted by DateTime and then parsed back with the pattern
		// above, so the period is only computed when that helper's output fits yyyy-MM-dd
		// HH:mm:ss. A ParseException leaves the period text unchanged, and the method carries on.
		String serviceStartDate = DateTime
				.getCurLogFullCalendarDateFormatByString(orderItem
						.getDoctorServiceStartDate());
		String serviceEndDate = DateTime
				.getCurLogFullCalendarDateFormatByString(orderItem
						.getDoctorServiceEndDate());
		try {
			Date startDate = df.parse(serviceStartDate);
			Date endDate = df.parse(serviceEndDate);
			// The millisecond difference is cut to whole days (86,400,000 ms each) and then to
			// 30-day months, both by integer division. A 95-day span gives 3 months, while
			// anything under 30 days, or an end before the start, gives 0 and an empty period
			// text.
			long diff = endDate.getTime() - startDate.getTime();
			long days = diff / (1000 * 60 * 60 * 24);
			int months = (int) (days / 30);
			if (months <= 0) {
				servicePeriod.setText("");
			} else {
				String servicePeriodStr = res.getString(
						R.string.format_months, months);
				servicePeriod.setText(servicePeriodStr);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		price.setText(getString(R.string.price_format, order.getPayMoney()));
		orderId.setText(String.valueOf(order.getOrderNo()));
		orderTime.setText(DateTime
				.getCurLogFullCalendarDateFormatByString(orderItem
						.getCreatedStamp()));
		// The `this.` qualifier is needed because the local strings above shadow the TextView
		// fields of the same name; the rows show the same formatted strings that were used for the
		// period.
		this.serviceStartDate.setText(serviceStartDate);
		this.serviceEndDate.setText(serviceEndDate);

		doctorKey = orderItem.getDoctorKey();
		productKey = orderItem.getProductKey();
		doctorAvatarUrl = orderItem.getAvatarURL();

		// Pending and refunding reveal only the order time; ongoing and completed reveal the order
		// time and both service dates; refunded reveals the service dates but not the order time.
		// Rows are only made visible here, never hidden, and a status outside 3 to 7 changes
		// neither the label nor the rows.
		int status = orderItem.getItemStatus().getStatus();
		switch (status) {
		case ORDER_PENDING:
			orderStatus.setText(R.string.order_status_Pending);
			orderTimeLayout.setVisibility(RelativeLayout.VISIBLE);
			break;

		case ORDER_ONGOING:
			orderStatus.setText(R.string.order_status_Ongoing);
			orderTimeLayout.setVisibility(RelativeLayout.VISIBLE);
			serviceStartDateLayout.setVisibility(RelativeLayout.VISIBLE);
			serviceEndDateLayout.setVisibility(RelativeLayout.VISIBLE);
			break;

		case ORDER_COMPLETED:
			orderStatus.setText(R.string.order_status_Completed);
			orderTimeLayout.setVisibility(RelativeLayout.VISIBLE);
			serviceStartDateLayout.setVisibility(RelativeLayout.VISIBLE);
			serviceEndDateLayout.setVisibility(RelativeLayout.VISIBLE);
			break;

		case ORDER_REFUNDING:
			orderStatus.setText(R.string.order_status_Refunding);
			orderTimeLayout.setVisibility(RelativeLayout.VISIBLE);
			break;

		case ORDER_REFUNDED:
			orderStatus.setText(R.string.order_status_Refunded);
			serviceStartDateLayout.setVisibility(RelativeLayout.VISIBLE);
			serviceEndDateLayout.setVisibility(RelativeLayout.VISIBLE);
			break;
		}

		getOrderServiceValue(order);
	}

	// 服务类型
	private HashMap<String, String> getOrderServiceValue(Order order) {
		// Builds a map from each detail's type define to its value for the first order item. A
		// repeated type keeps the last value, and the result is null when there are no items or
		// the first item has no details.
		ArrayList<OrderItem> orderItems = order.getOrderItems();
		if (orderItems == null || orderItems.isEmpty()) {
			return null;
		}

		HashMap<String, String> serviceTypeMap = null;
		OrderItem orderItem = orderItems.get(0);
		ArrayList<OrderItemDetail> orderItemDetails = orderItem
				.getOrderItemDetails();
		if (orderItemDetails != null && !orderItemDetails.isEmpty()) {
			serviceTypeMap = new HashMap<String, String>();
			for (OrderItemDetail orderItemDetail : orderItemDetails) {
				serviceTypeMap.put(orderItemDetail.getTypeDefine(),
						orderItemDetail.getValue());
			}
		}
		return serviceTypeMap;
	}

	@Override
	public void onClick(View v) {
		// Passes the click to the NBSEventTrace agent before routing by view id; ids not listed
		// fall through to the default case and do nothing.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.call_reframe_btn:
			MobclickAgent.onEvent(activity, "order_contact");
			callJiBo();
			break;
		case R.id.find_doctor_btn:
			goToSearchDoctor();
			break;
		case R.id.service_name_layout:
			goToServiceDetail();
			break;
		case R.id.service_doctor_layout:
			MobclickAgent.onEvent(activity, "payment_doctor_file_in_order_list");
			goToDoctorProfile();
			break;

		default:
			break;
		}
	}

	private void goToDoctorProfile() {
		// Opens the doctor profile only once a key has been loaded; before initData fills it, the
		// tap is ignored.
		if (!TextUtils.isEmpty(doctorKey)) {
			Intent i = DetailActivity.makeIntent(activity,
					FragmentDoctorDetailAdd.class.getName(),
					FragmentDoctorDetailAdd.makeArguments(doctorKey));
			startActivity(i);
		}
	}

	private void goToServiceDetail() {
		// Unlike the doctor row, this path passes the keys without checking them, so a tap before
		// data loads sends an empty doctor key and a null product key.
		Intent i = DetailNoCollapsingActivity.makeIntent(activity,
				FragmentAllServiceDetail.class.getName(),
				FragmentAllServiceDetail.makeArguments(doctorKey, productKey,
						null));
		startActivity(i);
	}

	private void goToSearchDoctor() {
		Intent i = DetailNoCollapsingActivity.makeIntent(activity,
				FragmentSearchDoctor.class.getName(),
				FragmentSearchDoctor.makeArguments(null));
		startActivity(i);
	}

	private void callJiBo() {
		// The number comes from the order, not the item, and without one no dialog appears.
		// Confirming builds a tel: URI and starts ACTION_CALL, which dials directly rather than
		// opening the dialer; cancelling only dismisses.
		final String jiboHotLine = order.getCustomerSupportTelephone();
		if (!TextUtils.isEmpty(jiboHotLine)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(getString(R.string.jibo_tel_format,
					getString(R.string.jibo_tel), jiboHotLine));
			builder.setTitle(null);
			builder.setCancelable(true);
			builder.setPositiveButton(getString(R.string.call),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MobclickAgent.onEvent(activity,
									"payment_call_reframe_health");
							Intent phoneIntent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + jiboHotLine));
							startActivity(phoneIntent);
						}
					});

			builder.setNegativeButton(getResources()
					.getString(R.string.cancel), null);
			builder.create().show();
		}
	}

	private void cancelService() {
		// Only the positive button reaches cancelOrder; the negative button just closes the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(getString(R.string.cancel_order_txt));
		builder.setTitle(null);
		builder.setCancelable(true);
		builder.setPositiveButton(getString(R.string.logoutSure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelOrder();
					}
				});

		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.create().show();
	}

	private void cancelOrder() {
		// Sends the order key to the presenter and then calls the host activity's showDialog;
		// without an order nothing happens.
		if (order != null) {
			String orderKey = order.getKey();
			cancelOrderPresenter.cancelOrder(orderKey);
			baseCompatActivity.showDialog(null);
		}
	}

	public void exit() {
		// Finishing the host activity closes this screen along with it.
		activity.finish();
	}

	public void showError(String info) {
		// Shows the given text as a toast.
		showToast(info);
	}
}
