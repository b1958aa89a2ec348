/*
 * Shows a list of paid products in a RecyclerView, one monitor_packagelist_item row per Product.
 * The adapter keeps the list and Activity given to its constructor and creates a PayViewHolder for
 * each row. On each bind it hands the holder its Product and then asks it to redraw, because the
 * holder reads that model back inside updateView.
 */
package com.rennotia.healthcenter.adapter.payadapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.payviewholder.PayViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 付费服务项适配器
 */
public class PayServiceAdapter extends RecyclerView.Adapter<PayViewHolder>
{
    private List<Product> mPackageList = new ArrayList<>();
    private Activity mActivity;

    public PayServiceAdapter(List<Product> packagelist, Activity activity)
    {
        // This replaces the empty default list, so the adapter reads the caller's list object
        // itself rather than a copy.
        mPackageList = packagelist;
        mActivity = activity;
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.monitor_packagelist_item, viewGroup,false);
        return new PayViewHolder(view, mActivity);
    }

    @Override
    public void onBindViewHolder(PayViewHolder holder, int position)
    {
        Product model = mPackageList.get(position);
        // setModel must come before updateView. PayViewHolder.updateView casts getModel() to
        // Product, so otherwise it would find the previous row's product, or no product at all on
        // a fresh holder.
        holder.setModel(model);
        holder.updateView(position);
    }

    @Override
    public int getItemCount()
    {
        return CollectionUtils.size(mPackageList);
    }
}
