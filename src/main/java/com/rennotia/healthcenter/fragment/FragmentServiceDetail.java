/*
 * Shows the price of one doctor's service and drives the buy flow. onCreate reads the doctor key
 * from the arguments; only when the key is present does it build a ServiceManagerDetailImplement,
 * load the cached user info, request the product and show a progress dialog. The implementation
 * reports back through the ServiceManager callbacks: setProduct fills in the price, showError
 * shows a toast, and setFriendInfo picks the next screen. If the relation type is "Friends", the
 * doctor service screen opens with the product. Any other relation offers a dialog for sending a
 * verification request.
 */
package com.rennotia.healthcenter.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentDoctorService;
import com.rennotia.healthcenter.modules.verification.fragments.FragmentApplyVerification;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

/**
 * 服务详情界面
 *
 */
public class FragmentServiceDetail extends BaseCompatFragment implements View.OnClickListener,ServiceManager{

    /**
     * Argument key for the doctor key, written by makeArguments and read in onCreate.
     */
    public static final String DOCTOR_KEY = "doctorKey";
    private String doctorKey;
    /**
     * Argument key for the tracking value, which is passed on to FragmentDoctorService unchanged.
     */
    public static final String TRACKING_POINT_PAY = "trackingPay";
    private String trackingPay;
    public static final double DEFAULT_PRICE = 0;
    private GbiUserInfo gbiUserInfo;
    private Product product;
    private FriendInfo friendInfo;

    private TextView tv_service_price;
    private Button btn_service_buy;

    /**
     * Stays null when the arguments carry no doctor key, and onClick checks for that.
     */
    private ServiceManagerDetailImplement serviceManagerDetailImplement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            doctorKey = bundle.getString(DOCTOR_KEY);
            // With no doctor key nothing is loaded, and the buy button does nothing.
            if(doctorKey != null){
                trackingPay = bundle.getString(TRACKING_POINT_PAY);
                serviceManagerDetailImplement = new ServiceManagerDetailImplement(baseCompatActivity,this,doctorKey);
                // gbiUserInfo is read here so the verification dialog can later add the user's
                // first and last name.
                gbiUserInfo = SharedPreferencesUtil.getUserInfo(context);
                serviceManagerDetailImplement.getProduct();
                baseCompatActivity.showDialog(null);
            }

        }
    }

    /**
     * Puts both values in one Bundle under DOCTOR_KEY and TRACKING_POINT_PAY; either may be null.
     */
    public static Bundle makeArguments(String doctorkey,String trackingPay){
        Bundle bundle = new Bundle();
        bundle.putString(DOCTOR_KEY,doctorkey);
        bundle.putString(TRACKING_POINT_PAY,trackingPay);
        return bundle;
    }

    public static FragmentServiceDetail makeFragment(String doctorKey,String trackingPay){
        FragmentServiceDetail fragment = new FragmentServiceDetail();
        fragment.setArguments(makeArguments(doctorKey,trackingPay));
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_detail;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        tv_service_price = (TextView) view.findViewById(R.id.tv_service_price);
        btn_service_buy = (Button) view.findViewById(R.id.btn_service_buy);

        // The price shows "0.0" until setProduct delivers a product.
        tv_service_price.setText(getString(R.string.service_detail_price,"0.0"));
    }

    //设置标题
    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.service_detail_title);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        btn_service_buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.btn_service_buy:
                // A fragment created without a doctor key has no manager, so the click is ignored.
                if(serviceManagerDetailImplement == null){
                    break;
                }
                serviceManagerDetailImplement.getUserDetail();
                baseCompatActivity.showDialog(null);
                break;
        }
    }

    /**
     * Negative button only closes the dialog. Positive button opens the verification request for
     * this page's doctor key, with the message text followed by the user's first and last name.
     */
    private void showAddFriend(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.service_detail_dialog_title);
            builder.setNegativeButton(R.string.service_detail_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        builder.setPositiveButton(R.string.service_detail_dialog_add, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The request message is the verification text followed directly by the first name
                // and the last name, with nothing in between.
                Intent i = DetailActivity.makeIntent(activity, FragmentApplyVerification.class.getName()
                        , FragmentApplyVerification.makeArguments(R.string.verification, R.string.verification_hint, context.getString(R.string.verification_message) + gbiUserInfo.getFirstName() + gbiUserInfo.getLastName(), null,doctorKey));
                startActivity(i);
            }});
        builder.show();
    }
    // 错误信息
    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setProduct(Product product) {
        this.product = product;
        if(product != null){
            // The price is turned into text by string concatenation, so a value of 12.5 shows as
            // "12.5" inside the price string.
            tv_service_price.setText(getString(R.string.service_detail_price,""+product.getUnitPrice_PatientOriginal()));
        }
    }

    @Override
    public void setFriendInfo(FriendInfo friendInfo) {
        this.friendInfo = friendInfo;
        if(friendInfo != null){
            // The match must be exact. TextUtils.equals also accepts null, and a null relation
            // type falls to the dialog branch.
            if(TextUtils.equals("Friends",friendInfo.getRelationType())){
                // FragmentDoctorService takes a list, so the single product from setProduct is
                // wrapped in a one-element ArrayList.
                ArrayList<Product> list = new ArrayList<>();
                list.add(product);
                Intent i = DetailNoCollapsingActivity.makeIntent(activity, FragmentDoctorService.class.getName(), FragmentDoctorService.makeArguments(list,trackingPay));
                startActivity(i);
            }else{
                showAddFriend();
            }
        }
    }
}
