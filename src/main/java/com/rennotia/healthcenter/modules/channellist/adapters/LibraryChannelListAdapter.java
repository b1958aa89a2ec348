/*
 * Backs the channel grid with a list of LibraryChannelInfo. It inflates one item layout per row
 * and hands each holder the activity and the owning popup. Binding sets the holder's model from
 * getItem, then calls updateView. setItems only swaps the list reference, so callers must call
 * notifyDataSetChanged afterwards, as the popup does.
 */
package com.rennotia.healthcenter.modules.channellist.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.channellist.LibraryChannelListPopWindow;
import com.rennotia.healthcenter.modules.channellist.viewHolders.ChannelListViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.LibraryChannelInfo;

import java.util.ArrayList;

public class LibraryChannelListAdapter extends RecyclerView.Adapter<ChannelListViewHolder> {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private ArrayList<LibraryChannelInfo> items;
    private LibraryChannelListPopWindow libraryChannelListPopWindow;

    public ArrayList<LibraryChannelInfo> getItems() {
        return items;
    }

    public void setItems(ArrayList<LibraryChannelInfo> items)
    {
        this.items = items;
    }

    public LibraryChannelListAdapter(Activity activity, ArrayList<LibraryChannelInfo> items, LibraryChannelListPopWindow libraryChannelListPopWindow) {
        this.activity = activity;
        // The inflater is taken from the activity once and reused for every row.
        this.layoutInflater = activity.getLayoutInflater();
        this.items = items;
        this.libraryChannelListPopWindow = libraryChannelListPopWindow;
    }

    @Override
    public ChannelListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = this.layoutInflater.inflate(R.layout.item_disease_list, viewGroup, false);

        ChannelListViewHolder channelListViewHolder = new ChannelListViewHolder(view, this.activity, this.libraryChannelListPopWindow);
        return channelListViewHolder;
    }

    @Override
    public void onBindViewHolder(ChannelListViewHolder viewHolder, int position) {
        viewHolder.setModel(getItem(position));
        viewHolder.updateView(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Returns null for a null list or for any position outside 0 to size - 1, instead of throwing.
     */
    public LibraryChannelInfo getItem(int position) {
        if ((this.items != null) && (position >= 0) && (position < this.items.size())) {
            return this.items.get(position);
        }
        return null;
    }
}
