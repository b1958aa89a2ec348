/*
 * Shows CustomLogger entries in a RecyclerView. Each row inflates item_logger into a
 * LoggerViewHolder, and binding hands the entry at that position to setModel and then calls
 * updateView with the position. A null list counts as zero items, and getItem returns null past
 * the end of the list.
 */
package com.rennotia.healthcenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.LoggerViewHolder;
import com.rennotia.healthcenter.net.bean.CustomLogger;

import java.util.List;

public class LoggerAdapter extends RecyclerView.Adapter<LoggerViewHolder>{
    private Activity activity;
    private LayoutInflater inflater;
    private List<CustomLogger> items;

    public LoggerAdapter(Activity activity, List<CustomLogger> items){
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }



    @Override
    public LoggerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LoggerViewHolder(inflater.inflate(R.layout.item_logger, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(LoggerViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView(position);
    }

    protected CustomLogger getItem(int position) {
        // The size check keeps an out-of-range position from throwing; it yields a null model
        // instead.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
