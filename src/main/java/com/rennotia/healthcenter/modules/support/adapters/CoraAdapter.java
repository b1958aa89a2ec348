/*
 * Supplies RecyclerView rows for a list of Cora items, each drawn by a CoraViewHolder inflated
 * from cora_list_item. Binding hands the holder its item and then asks it to redraw for that
 * position. The list is kept by reference, so the caller's later changes appear once the
 * RecyclerView is notified.
 */
package com.rennotia.healthcenter.modules.support.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modle.Cora;
import com.rennotia.healthcenter.modules.support.viewholer.CoraViewHolder;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class CoraAdapter extends RecyclerView.Adapter<CoraViewHolder>
{
    private ArrayList<Cora> list;
    private Activity activity;

    public CoraAdapter(final Activity activity, final ArrayList<Cora> datas)
    {
        this.activity = activity;
        this.list = datas;
    }

    @Override
    public CoraViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's size parameters apply.
        CoraViewHolder holder = new CoraViewHolder(LayoutInflater.from(activity)
                                                                 .inflate(R.layout.cora_list_item,
                                                                          viewGroup,
                                                                          false),
                                                   activity);
        return holder;
    }

    @Override
    public void onBindViewHolder(CoraViewHolder holder, int position)
    {
        holder.setModel(list.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount()
    {
        // Logs the count on every call, and RecyclerView calls this often during layout and
        // scrolling.
        Log.i("devlog", "size--" + CollectionUtils.size(list));
        return CollectionUtils.size(list);
    }
}
