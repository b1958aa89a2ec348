/*
 * Lets the user pick TCM services from a product list and pay for them. onCreate makes the
 * presenter and shows the loading dialog. findViews then builds the list around mProducts, asks
 * the presenter for products under TCM_DOCTOR_KEY and shows the starting total. The presenter
 * answers through setProduct or uploadFail. The manager interface passed to each row holder
 * exposes addServer and removeServer, which recompute the total. The pay button passes the picked
 * products on to the doctor-service screen.
 */
package com.rennotia.healthcenter.modules.center.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentDoctorService;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.center.adapters.TCMServerAdapter;
import com.rennotia.healthcenter.modules.center.presenters.TCMServerImp;
import com.rennotia.healthcenter.modules.center.presenters.TCMServerPresenter;
import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FragmentTCMServer extends BaseCompatFragment implements FragmentTCMServerManger, View.OnClickListener {

    /**
     * Key passed to queryData to fetch this screen's products.
     */
    public static final String TCM_DOCTOR_KEY = "cb866f22-3429-435d-91d5-c74b0a53e4b2";
    private RecyclerView mRecyclerView;

    private TCMServerAdapter mTCMServerAdapter;

    private ArrayList<Product> mProducts = new ArrayList<Product>();

    /**
     * Products the user has picked; the total and the pay button both read this list, and
     * getSelectedProdct hands out the list itself rather than a copy.
     */
    private ArrayList<Product> mSelectedProducts = new ArrayList<Product>();
    private TextView tvTotalMoeny;
    private TextView tvPayMoeny;
    private TCMServerPresenter mTcmServerImp;
    private double mTotalMoeny;
    private double mMoney;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTcmServerImp = new TCMServerImp(baseCompatActivity, this);
        mTotalMoeny = new BigDecimal(mMoney).setScale(2,
                BigDecimal.ROUND_HALF_UP).doubleValue();
        setTitle(R.string.tcm_service_title);
        baseCompatActivity.showDialog(getString(R.string.toastDataLoading));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tcm_server;
    }

    @Override
    protected void findViews(View root) {
        super.findViews(root);
        tvTotalMoeny = (TextView) root.findViewById(R.id.tv_total_money);
        tvPayMoeny = (TextView) root.findViewById(R.id.tv_pay_money);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.rv_items);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // queryData runs after the adapter is in place, so notifyAdapter's null check passes when
        // the products arrive.
        mTCMServerAdapter  = new TCMServerAdapter(mProducts,this,baseCompatActivity);
        mRecyclerView.setAdapter(mTCMServerAdapter);
        mTcmServerImp.queryData(TCM_DOCTOR_KEY);
        initTotalMoney();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        tvPayMoeny.setOnClickListener(this);
    }

    @Override
    public void addServer(Product addProduct) {
        // Null is ignored; the same product can be added more than once and then counts once per
        // add in the total.
        if(addProduct != null) {
            mSelectedProducts.add(addProduct);
            initTotalMoney();
        }
    }

    @Override
    public void removeServer(Product removeProduct) {
        if(removeProduct != null) {
            // remove(Object) drops only the first equal entry, so a product added twice needs two
            // removals.
            mSelectedProducts.remove(removeProduct);
            initTotalMoney();
        }
    }

    @Override
    public void setProduct(ArrayList<Product> products) {
        baseCompatActivity.dismissDialog();
        // An empty result keeps the current list, and the dialog closes either way.
        if(!CollectionUtils.isEmpty(products)) {
            mProducts = products;
            notifyAdapter();
        }
    }

    /**
     * Recomputes the total from scratch on each call by summing each picked product's final
     * patient unit price, then rounds half up to two places. For example, 12.346 and 7.2 give
     * 19.546, shown as ￥19.55.
     */
    private void initTotalMoney() {
        int size = CollectionUtils.size(mSelectedProducts);
        if(size == 0) {
            tvTotalMoeny.setText(getString(R.string.tcm_money) + ":￥ 0.00");
        } else {
            mTotalMoeny = 0;
            for(int i = 0; i < size; i++) {
                Product product = mSelectedProducts.get(i);
                double unitPrice = product.getUnitPrice_PatientFinal();
                mTotalMoeny += unitPrice;
            }
            tvTotalMoeny.setText(getString(R.string.tcm_money) + ":￥" + new BigDecimal(mTotalMoeny).setScale(2,
                    BigDecimal.ROUND_HALF_UP).doubleValue());
        }
    }

    @Override
    public void notifyAdapter() {
        // Skips the refresh until findViews has created the adapter. The adapter is pointed at
        // mProducts again because setProduct replaces that list rather than filling it.
        if(mTCMServerAdapter != null) {
            mTCMServerAdapter.setmProducts(mProducts);
            mTCMServerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ArrayList<Product> getSelectedProdct() {
        return mSelectedProducts;
    }

    @Override
    public void uploadFail() {
        baseCompatActivity.dismissDialog();
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_pay_money:
                // Paying with nothing picked only shows a hint; otherwise the picked list goes to
                // the doctor-service screen as its arguments.
                if(CollectionUtils.isEmpty(mSelectedProducts)) {
                    Toast.makeText(activity, R.string.tcm_buy_null_hint, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    startActivity(DetailNoCollapsingActivity.makeIntent(activity,
                            FragmentDoctorService.class.getName(),
                            FragmentDoctorService.makeArguments(mSelectedProducts,null)));
                }
                break;
            default:
                break;
        }
    }
}
