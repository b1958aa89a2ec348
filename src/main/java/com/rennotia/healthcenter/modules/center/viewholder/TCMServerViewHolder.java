/*
 * Binds one Product row in the list of services: it shows the product name and a whole-number
 * price, and lights the selection icon when the product's key matches any product in the
 * fragment's selected list. The selection itself lives in FragmentTCMServerManger. This holder
 * only mirrors it in ivSelected and pushes each toggle back through addServer or removeServer. A
 * tap on the price text logs an analytics event with the product key and opens a description
 * screen for the product.
 */
package com.rennotia.healthcenter.modules.center.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.TCMDetailNoCollapsingActivity;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.center.fragments.FragmentServerDescription;
import com.rennotia.healthcenter.modules.center.fragments.FragmentTCMServerManger;
import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  中医服务
 */
public class TCMServerViewHolder extends BaseViewHolder {

    /**
     * Map key under which the product key is sent with the analytics event when the description
     * screen is opened.
     */
    public static final String SERVICE_KEY = "ServiceKey";
    //选中图标
    private ImageView ivSelected;
    //头像
    private ImageView ivAvatar;
    //名称，说明
    private TextView tvDestricription;
    //详情
    private TextView tvDetail;
    //详情点击区域扩大
    private LinearLayout layout;
    //fragment中医服务管理
    private FragmentTCMServerManger tcmServerManger;

    /**
     * All holders built with the same fragment read and write that fragment's selected list.
     */
    public TCMServerViewHolder(View itemView, Activity act, FragmentTCMServerManger tcmServeManger) {
        super(itemView, act);
        this.tcmServerManger = tcmServeManger;
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        ivSelected = (ImageView) itemView.findViewById(R.id.iv_selected);
        ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        tvDestricription = (TextView) itemView.findViewById(R.id.tv_description);
        tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
        layout = (LinearLayout) itemView.findViewById(R.id.ll_detail);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Both views route to onClick, which tells them apart by id: ll_detail toggles selection,
        // and tv_detail opens the description.
        tvDetail.setOnClickListener(this);
        layout.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        Product product = (Product) getModel();
        tvDestricription.setText(product.getProductName());
        // The cast drops the fraction, so a final price of 99.9 is shown as "￥99".
        int price = (int) product.getUnitPrice_PatientFinal();
        tvDetail.setText("￥"+price);
        ArrayList<Product> selectedProdct = tcmServerManger.getSelectedProdct();
        // ivSelected is only set here when the selected list holds at least one entry.
        if(CollectionUtils.size(selectedProdct) > 0) {
            boolean selected = false;
            // The loop does not stop at a match, so it scans the whole list; one matching key is
            // enough to mark the row. TextUtils.equals also treats two null keys as equal.
            for(int j=0;j<selectedProdct.size(); j++) {
                if(TextUtils.equals(product.getKey(), selectedProdct.get(j).getKey())) {
                    selected = true;
                }
            }
            ivSelected.setSelected(selected);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        Product product = (Product) getModel();
        switch (v.getId()) {
            //中医服务详情
            case R.id.ll_detail:
                // The icon's current state decides the direction of the toggle: it is flipped
                // first, then the fragment's list is told.
                if(ivSelected.isSelected()) {
                    ivSelected.setSelected(false);
                    tcmServerManger.removeServer(product);
                } else {
                    ivSelected.setSelected(true);
                    tcmServerManger.addServer(product);
                }
                break;
            case R.id.tv_detail:
                HashMap<String, String> map = new HashMap<>();
                map.put(SERVICE_KEY, product.getKey());
                MobclickAgent.onEvent(activity, "Pfind_servicepage_servicepage_showingup", map);
                // Opens the detail activity hosting FragmentServerDescription, passing the
                // product's rich-text description and its name as arguments.
                activity.startActivity(TCMDetailNoCollapsingActivity.makeIntent(activity,
                                                                                FragmentServerDescription.class.getName(),
                                                                                FragmentServerDescription.makeArguments(product.getProductDescriptionRichTxt(), product.getProductName())));
                break;
        }
    }
}
