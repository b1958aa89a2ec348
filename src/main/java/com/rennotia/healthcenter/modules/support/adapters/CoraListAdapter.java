/*
 * Uses the same row setup as CoraAdapter: Cora items are shown through CoraViewHolder rows from
 * cora_list_item, and each item is set on its holder before the holder redraws for its position.
 */
package com.rennotia.healthcenter.modules.support.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modle.Cora;
import com.rennotia.healthcenter.modules.support.viewholer.CoraViewHolder;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class CoraListAdapter extends RecyclerView.Adapter<CoraViewHolder>
{
    /**
     * The constructor replaces this empty list with its argument, so the item count reflects
     * whatever list the caller passed.
     */
    private ArrayList<Cora> list = new ArrayList<Cora>();
    private Activity activity;

    public CoraListAdapter(final Activity activity, final ArrayList<Cora> datas)
    {
        this.activity = activity;
        this.list = datas;

    }

    @Override
    public CoraViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        CoraViewHolder holder = new CoraViewHolder(LayoutInflater.from(activity).inflate(R.layout.cora_list_item, viewGroup, false), activity);
        return holder;
    }

    @Override
    public void onBindViewHolder(CoraViewHolder holder, int position)
    {
        // setModel must run before updateView, otherwise a recycled holder would redraw with its
        // previous item.
        holder.setModel(list.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount()
    {
        return CollectionUtils.size(list);
    }
}
