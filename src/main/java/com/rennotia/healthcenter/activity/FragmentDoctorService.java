/*
 * Shows the products passed in its arguments with their rounded total, and turns a pay tap into an
 * order request and then a payment. The pay tap only goes ahead once the provision checkbox is
 * selected. payButtonCheck then logs an analytics event, asks a user with no stored phone number
 * to bind one, sends trial users to a login screen, and otherwise calls createMyOrder. The order
 * is posted with tag 1, and onResult matches that tag: a pay amount of zero opens the
 * payment-result screen, while any other amount starts AliPayUtils. mProducts is read in onCreate
 * and must be set before findViews builds the adapter and the total.
 */
package com.rennotia.healthcenter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.payadapter.PayServiceAdapter;
import com.rennotia.healthcenter.alipay.AliPayUtils;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.bind.fragments.FragmentBindCellphoneNumber;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.health.model.Order;
import com.rennotia.healthcenter.net.bean.health.model.OrderItem;
import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrder;
import com.rennotia.healthcenter.net.bean.health.resp.CreateOrderResponse;
import com.rennotia.healthcenter.ui.views.widgets.DividerDecoration;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * <p>
 * 中医服务购买支付界面，可以看到中医服务内容以及支付价格等等
 * </p>
 */
public class FragmentDoctorService extends BaseCompatFragment implements View.OnClickListener {

    /**
     * Argument keys: TRACKING_POINT_PAY carries the analytics event id and TCM_PRODUCTS carries
     * the product list, both written by makeArguments and read in onCreate.
     */
    public static final String TRACKING_POINT_PAY = "trackingPay";
    public static final String TRACKING_POINT_DESCRIPTION = "trackingDescription";
    public static final String TCM_PRODUCTS = "TCMProducts";
    public static final String PRODUCT = "product";

    protected PayServiceAdapter adapter;

    /**
     * Analytics event id taken from the arguments; when it is empty, payButtonCheck logs a fixed
     * event name instead.
     */
    protected String umnegTrackingKey;

    protected RecyclerView rv;
    protected TextView payBtn;
    /**
     * Products to buy; each one becomes an order item with quantity 1, and its final patient price
     * is added to the displayed total.
     */
    protected ArrayList<Product> mProducts;
    private ImageView ivProvision;
    private FrameLayout flSelect;
    private Product addProduct;

    /**
     * Stores the list with putSerializable and the tracking key as a string, under the same keys
     * onCreate reads back.
     */
    public static Bundle makeArguments(ArrayList<Product> products, String trackingPointKey) {
        Bundle args = new Bundle();
        args.putSerializable(TCM_PRODUCTS, products);
        args.putString(TRACKING_POINT_PAY, trackingPointKey);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_service;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // This must run before findViews, which hands the list to the adapter and totals it.
            mProducts = (ArrayList<Product>) args.getSerializable(TCM_PRODUCTS);
            umnegTrackingKey = (String) args.get(TRACKING_POINT_PAY);
            if (CollectionUtils.isEmpty(mProducts)) {

            }

        }
    }


    /**
     * Sums each product's final patient price as a double, then rounds half-up to two decimals
     * through BigDecimal to remove binary fraction noise. For example, 19.9 + 29.9 may sum to
     * 49.800000000000004 and comes back as 49.8. An empty list gives 0.0.
     */
    private double initTotalMoney() {
        int size = CollectionUtils.size(mProducts);
        double countMoney = 0d;
        for (int i = 0; i < size; i++) {
            countMoney += mProducts.get(i).getUnitPrice_PatientFinal();
        }
        BigDecimal bg = new BigDecimal(countMoney);
        double money = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return money;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.tcm_make_indent);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        rv = (RecyclerView) rootView.findViewById(R.id.package_list);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new DividerDecoration(activity));
        adapter = new PayServiceAdapter(mProducts, activity);
        rv.setAdapter(adapter);

        payBtn = (TextView) rootView.findViewById(R.id.payBtn);

        TextView tvNoResponseDes = (TextView) rootView.findViewById(R.id.tv_no_respones_des);
        TextView tvYouXun = (TextView) rootView.findViewById(R.id.tv_youxun);
        tvNoResponseDes.setOnClickListener(this);
        tvYouXun.setOnClickListener(this);

        TextView tvProductName = (TextView) rootView.findViewById(R.id.tv_product_name);
        TextView tvProductPrice = (TextView) rootView.findViewById(R.id.tv_product_price);
        tvProductName.setText(R.string.tcm_total_money);
        tvProductName.setTextColor(Color.BLACK);
        // Because the rounded value is shown as a double, trailing zeros drop, so 49.80 is
        // displayed as ￥49.8.
        tvProductPrice.setText("￥" + initTotalMoney());
        tvProductPrice.setTextColor(Color.RED);

        // The selected state of ivProvision is the agreement checkbox that gates the pay button;
        // flSelect is the tap area that toggles it.
        ivProvision = (ImageView) rootView.findViewById(R.id.iv_provision);
        flSelect = (FrameLayout) rootView.findViewById(R.id.fl_ic_select);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        payBtn.setOnClickListener(this);
        flSelect.setOnClickListener(this);
    }

    /**
     * 创建订单
     */
    protected void createMyOrder() {
        int size = CollectionUtils.size(mProducts);
        if (size == 0) {
            return;
        }
        ArrayList<OrderItem> orderItems = new ArrayList<>();
        String userKey = HCApplication.getInstance().getUserKey();
        for (int i = 0; i < size; i++) {
            String productKey = mProducts.get(i).getProviderInventory().getProductKey();
            String doctorKey = mProducts.get(i).getDoctorKey();
            OrderItem orderItem = new OrderItem();
            orderItem.setPatientKey(userKey);
            orderItem.setProductKey(productKey);
            orderItem.setOrderKey(null);
            orderItem.setQty(1);
            orderItem.setDoctorKey(doctorKey);
            orderItem.setDoctorServiceStartDate(null);
            orderItem.setDoctorServiceEndDate(null);
            orderItems.add(orderItem);
        }

        CreateOrder createOrder = new CreateOrder();
        createOrder.setOrderItems(orderItems);
        createOrder.setBuyerKey(userKey);
        // Tag 1 lets onResult recognise the reply to this request.
        postRequestWithTag("HealthService", createOrder, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on resultCode, not requestCode; the existing comment marks 1000 as phone
        // binding.
        switch (resultCode) {
            case 1000: // 绑定手机号
                showToast(R.string.toast_bind_success_monitor);
                break;
        }
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);

        // Only tag-1 replies that report success are handled. A missing order, an empty item list,
        // an empty order key or an empty product name ends without any message. The trade number,
        // name and description come from the first order item, while the amount is the order's
        // total pay money.
        if (result != null) {
            DataPacket<?> dp = (DataPacket<?>) result;
            int tag = dp.getTag();
            if (tag == 1) {// 生成订单
                CreateOrderResponse resp = (CreateOrderResponse) (dp.getResponse());
                if (resp != null && resp.isIsSuccess()) {
                    Order order = resp.getData();
                    if (order == null) {
                        return;
                    }
                    ArrayList<OrderItem> orderItems = order.getOrderItems();
                    if (orderItems == null || orderItems.isEmpty()) {
                        return;
                    }
                    OrderItem orderItem = orderItems.get(0);
                    String tradeNo = orderItem.getOrderKey();
                    double tradePrice = order.getPayMoney();
                    String productName = orderItem.getProductName();
                    String productDescription = orderItem.getProductDescription();
                    if (TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(productName)) {
                        return;
                    }

                    // This is an exact comparison with zero: a free order skips payment and opens
                    // the result screen keyed by the trade number, while any other amount, even
                    // 0.001, goes to AliPayUtils.
                    if (tradePrice == 0.00) {
                        Intent i = DetailNoCollapsingActivity.makeIntent(activity,
                                FragmentPaymentResult.class.getName(), FragmentPaymentResult.makeArguments(tradeNo));
                        startActivity(i);
                        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
                    } else {
                        AliPayUtils aliPayUtils = new AliPayUtils(activity, tradeNo, tradePrice, productName, productDescription);
                        aliPayUtils.pay();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.fl_ic_select:
                // Flips the selected state that the pay case checks.
                if (ivProvision.isSelected()) {
                    ivProvision.setSelected(false);
                } else {
                    ivProvision.setSelected(true);
                }
                break;
            case R.id.tv_no_respones_des: // “责任与免责声明”
                startActivity(DetailNoCollapsingActivity.makeIntent(activity, FragmentDisclaimer.class.getName(),
                        FragmentDisclaimer.makeArguments("Disclaimer")));
                break;
            case R.id.tv_youxun: // 《咨询服务协议》
                startActivity(DetailNoCollapsingActivity.makeIntent(activity, FragmentDisclaimer.class.getName(),
                        FragmentDisclaimer.makeArguments("YouXun")));
                break;
            case R.id.payBtn: // 立即支付
                // Without agreement, a hint toast is shown and nothing else happens.
                if (!ivProvision.isSelected()) {
                    Toast.makeText(activity, getString(R.string.tcm_service_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                payButtonCheck();
                break;
        }
    }

    /**
     * Gates run in order: first the analytics event is logged, then the phone-binding check, then
     * the trial check; an order is created only when all of them pass.
     */
    private void payButtonCheck() {
        if (!TextUtils.isEmpty(umnegTrackingKey)) {
            MobclickAgent.onEvent(activity, umnegTrackingKey);
        } else {
            MobclickAgent.onEvent(activity, "doctor_service_key");
        }
        // An empty phone number opens a dialog whose action starts the binding screen with request
        // code 0, and no order is created.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getUserInfo(activity).getCellphone().getPhoneNumber())) {
            BindCellphoneDialog.makeDialog(activity, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 跳转到绑定
                    MobclickAgent.onEvent(activity, "pay_popup_to_bind");
                    startActivityForResult(DetailActivity.makeIntent(activity,
                            FragmentBindCellphoneNumber.class.getName(), null), 0);
                }
            }, null, R.string.dialog_bind_cellphone_service);
            return;
        }

        // A user with isTrial equal to 1 is sent to the login popup with argument 3 instead of
        // ordering.
        if (SharedPreferencesUtil.getUserInfo(activity).getIsTrial() == 1) {
            Intent i = DetailNoCollapsingActivity.makeIntent(activity, FragmentLoginPopup.class.getName(),
                    FragmentLoginPopup.makeArguments(3));
            startActivity(i);
        } else {// 绑定了手机号，创建订单
            createMyOrder();
        }
    }
}
