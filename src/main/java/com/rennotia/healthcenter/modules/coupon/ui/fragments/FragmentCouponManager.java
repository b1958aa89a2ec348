/*
 * Shows the user's coupons in a swipe-to-refresh list and lets the user add a coupon by typing its
 * code. A CouponManagerImplementation presenter, created in onCreate, handles loading and
 * validation and reports back through the CouponManager methods. Those methods edit the shared
 * coupons list and then notify the adapter. Starting a request turns the refresh spinner on; each
 * callback turns it off before touching the list.
 */
package com.rennotia.healthcenter.modules.coupon.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.coupon.ui.CouponManager;
import com.rennotia.healthcenter.modules.coupon.ui.adapters.CouponCodeAdapter;
import com.rennotia.healthcenter.modules.coupon.ui.presenters.CouponManagerImplementation;
import com.rennotia.healthcenter.net.bean.health.model.Coupon;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 优惠券列表
 */
public class FragmentCouponManager extends BaseCompatFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, CouponManager, TextWatcher {

    private AppCompatEditText et_code_input;
    private AppCompatTextView btn_add;
    private AppCompatTextView tv_blank_coupon_list;
    private SwipeRefreshLayout srl_refresh_layout;

    /**
     * 显示项的列表
     */
    private RecyclerView recyclerView = null;
    /**
     * 项的数据
     */
    private CouponCodeAdapter adapter;
    /**
     * Single backing list shared with the adapter; each change to it is followed by a notify call
     * so the rows stay in step.
     */
    private final ArrayList<Coupon> coupons = new ArrayList<>();

    private CouponManagerImplementation couponManagerImplementation;

    /**
     * The screen needs no arguments, so the Bundle returned for opening it is null.
     */
    public static Bundle makeArguments() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built here, before onResume and onClick use it, and receives this
        // fragment as its CouponManager.
        couponManagerImplementation = new CouponManagerImplementation(activity, this);
        couponManagerImplementation.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(R.string.coupon_manager_title);
        couponManagerImplementation.onResume();

    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_items);

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter holds this same coupons instance, so later edits to coupons appear once the
        // adapter is notified.
        adapter = new CouponCodeAdapter(activity, coupons);
        recyclerView.setAdapter(adapter);

        et_code_input = (AppCompatEditText) rootView.findViewById(R.id.et_code_input);
        btn_add = (AppCompatTextView) rootView.findViewById(R.id.btn_add);
        tv_blank_coupon_list = (AppCompatTextView) rootView.findViewById(R.id.tv_blank_coupon_list);
        srl_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh_layout);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        btn_add.setOnClickListener(this);
        srl_refresh_layout.setOnRefreshListener(this);

        et_code_input.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The add button is enabled only while the input holds text; emptying the field disables
        // it again.
        btn_add.setEnabled(!TextUtils.isEmpty(charSequence));
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void setCouponList(Collection<Coupon> newItems) {
        setNormalStatus();
        // The size is captured before clearing so the notify calls below can describe the
        // difference between the old and new contents.
        int originalSize = coupons.size();
        coupons.clear();
        if (!CollectionUtils.isEmpty(newItems)) {
            coupons.addAll(newItems);
            int currentSize = coupons.size();

            // Worked case: 5 old and 3 new items mark rows 0 to 2 as changed and rows 3 and 4 as
            // removed. With 2 old and 4 new, rows 0 and 1 are marked changed and 2 rows are
            // inserted at position 2.
            if (originalSize > 0) {
                adapter.notifyItemRangeChanged(0, Math.min(originalSize, currentSize));
            }
            if (originalSize < currentSize) {
                adapter.notifyItemRangeInserted(originalSize, currentSize - originalSize);
            } else if (originalSize > currentSize) {
                adapter.notifyItemRangeRemoved(currentSize, originalSize - currentSize);
            }
        } else {
            // A null or empty result leaves the list cleared, so every old row is reported
            // removed; with an old size of 0 this is an empty range.
            adapter.notifyItemRangeRemoved(0, originalSize);
        }
        updateBlankListIndicator();
    }


    @Override
    public void addCoupons(Collection<Coupon> newCoupons) {
        setNormalStatus();
        if (!CollectionUtils.isEmpty(newCoupons)) {
            int originalSize = coupons.size();
            coupons.addAll(newCoupons);
            int currentSize = coupons.size();

            // The hint is refreshed only when rows were actually appended; a null or empty batch
            // only stops the spinner.
            if (originalSize < currentSize) {
                adapter.notifyItemRangeInserted(originalSize, currentSize - originalSize);
                updateBlankListIndicator();
            }
        }
    }

    @Override
    public void addCoupon(Coupon newCoupon) {
        setNormalStatus();
        if (newCoupon != null) {
            // A newly validated coupon goes to the top, and the list scrolls there so it is
            // visible; a null coupon only stops the spinner.
            coupons.add(0, newCoupon);
            updateBlankListIndicator();
            adapter.notifyItemInserted(0);
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void updateBlankListIndicator() {
        // 控制空邀请信息提示显示
        if (CollectionUtils.isEmpty(coupons)) {
            tv_blank_coupon_list.setVisibility(View.VISIBLE);
        } else {
            tv_blank_coupon_list.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the spinner while a refresh or validation request runs; only setNormalStatus, called
     * first in each list callback, hides it.
     */
    private void setInProgressStatus() {
        srl_refresh_layout.setRefreshing(true);
    }

    private void setNormalStatus() {
        srl_refresh_layout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_add:
                MobclickAgent.onEvent(activity, "invitation_code_add");
                String couponCode = et_code_input.getText().toString();
                // An empty code sends no request and leaves the spinner off.
                if (!TextUtils.isEmpty(couponCode)) {
                    setInProgressStatus();
                    couponManagerImplementation.validateCoupon(couponCode);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        // The spinner stays on until a CouponManager callback calls setNormalStatus.
        setInProgressStatus();
        couponManagerImplementation.refreshCouponHistory();
    }
}
