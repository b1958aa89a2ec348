/*
 * Shows dosage log entries in a RecyclerView. Each row inflates item_dose_log_info into a
 * DoseLogInfoViewHolder, and binding passes the entry at that position to setModel and then calls
 * updateView with the position. The list is held by reference, so the caller's edits show after
 * the usual notify calls.
 */
package com.rennotia.healthcenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseCompatActivity;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.DoseLogInfoViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.BaseObject;

import java.util.List;

public class DoseLogInfoAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected final List<BaseObject> dosageInfo;
    protected final LayoutInflater inflater;
    protected final BaseCompatActivity activity;

    public DoseLogInfoAdapter(BaseCompatActivity activity, List<BaseObject> dosageInfo) {
        this.activity = activity;
        this.dosageInfo = dosageInfo;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        // Reads dosageInfo directly, so the adapter needs a non-null list.
        return dosageInfo.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected BaseObject getItem(int position) {
        // Positions past the end give a null model instead of throwing.
        return dosageInfo != null && dosageInfo.size() > position ? dosageInfo.get(position) : null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DoseLogInfoViewHolder(inflater.inflate(R.layout.item_dose_log_info, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder2Bind, int position) {
        // The model is assigned before updateView runs for the same position.
        holder2Bind.setModel(getItem(position));
        holder2Bind.updateView(position);
    }
}
