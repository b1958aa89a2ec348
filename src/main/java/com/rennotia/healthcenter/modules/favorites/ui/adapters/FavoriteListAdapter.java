/*
 * Feeds favorite entries to a RecyclerView. Each row is inflated from the favorite item layout
 * into a FavoriteViewHolder, which receives the activity and the shared presenter. Binding sets
 * the entry at a position as the holder's model and then redraws it.
 */
package com.rennotia.healthcenter.modules.favorites.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.favorites.ui.presenters.FavoriteListPresenter;
import com.rennotia.healthcenter.modules.favorites.ui.viewHolders.FavoriteViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.FavoriteInfo;

import java.util.List;

public class FavoriteListAdapter extends RecyclerView.Adapter<FavoriteViewHolder> {

    private final Activity activity;
    private final LayoutInflater layoutInflater;
    private final List<FavoriteInfo> items;
    private FavoriteListPresenter presenter;

    public FavoriteListAdapter(Activity activity, List<FavoriteInfo> items, FavoriteListPresenter presenter) {
        this.activity = activity;
        // The inflater is taken once from the activity and reused for every row.
        this.layoutInflater = this.activity.getLayoutInflater();
        this.items = items;
        this.presenter = presenter;
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row use the parent's layout
        // parameters, while the RecyclerView adds the row itself.
        View view = layoutInflater.inflate(R.layout.item_favorite, parent, false);
        FavoriteViewHolder favoriteViewHolder = new FavoriteViewHolder(view, activity, presenter);
        return favoriteViewHolder;
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public FavoriteInfo getItem(int position) {
        // A null list or an out-of-range position, negative or past the end, gives null; with
        // three items, positions -1 and 3 both return null.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
