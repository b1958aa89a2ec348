/*
 * Shows a list of orders in a RecyclerView, one row per Order, all using a single item layout.
 * Each row's OrderListViewHolder receives its Order from getItem and then renders it.
 */
package com.rennotia.healthcenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.OrderListViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.Order;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Activity activity;
    private ArrayList<Order> orderList;

    public OrderListAdapter(Activity activity,ArrayList<Order> orderList) {
        this.activity = activity;
        this.orderList = orderList;
    }

    /**
     * Returns null for an empty list or an out-of-range position instead of throwing, so the
     * holder can receive a null model.
     */
    private Order getItem(int posiiton) {
        if (!CollectionUtils.isEmpty(orderList)){
            if (posiiton >= 0 && posiiton < orderList.size()){
                return orderList.get(posiiton);
            }
        }
        return null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.orderlist_item, parent, false);
        OrderListViewHolder holder = new OrderListViewHolder(v, activity);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding is skipped entirely when no holder is supplied.
        if (holder != null) {
            holder.setModel(getItem(position));
            holder.updateView(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return orderList != null ? orderList.size() : 0;
    }

}
