/*
 * Shows one row per product in a RecyclerView; each holder gets its product, the hosting activity
 * and the screen's manager callback. setmProducts swaps the backing list without notifying, so
 * callers follow it with notifyDataSetChanged, as FragmentTCMServer.notifyAdapter does.
 */
package com.rennotia.healthcenter.modules.center.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.modules.center.fragments.FragmentTCMServerManger;
import com.rennotia.healthcenter.modules.center.viewholder.TCMServerViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.Product;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class TCMServerAdapter extends RecyclerView.Adapter<TCMServerViewHolder> {

    private ArrayList<Product> mProducts;
    private FragmentTCMServerManger tcmServerManger;
    private BaseCompatActivity activity;

    public void setmProducts(ArrayList<Product> mProducts) {
        this.mProducts = mProducts;
    }

    public TCMServerAdapter(ArrayList<Product> products, FragmentTCMServerManger tcmServerManger,
                            BaseCompatActivity activity) {
        mProducts = products;
        this.tcmServerManger = tcmServerManger;
        this.activity = activity;
    }


    @Override
    public TCMServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row shares one layout and holder class, so viewType is ignored.
        return new TCMServerViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.fragment_tcm_vip_list_item, parent, false), activity,tcmServerManger);
    }

    @Override
    public void onBindViewHolder(TCMServerViewHolder holder, int position) {
        // The position indexes straight into mProducts, so the list must keep at least
        // getItemCount entries until the next notify.
        holder.setModel(mProducts.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(mProducts);
    }

}
