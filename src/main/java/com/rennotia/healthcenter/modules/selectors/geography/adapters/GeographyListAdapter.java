/*
 * Adapts a list of geography tiers to rows in a RecyclerView and groups them under sticky letter
 * headers. Each row is a GeographyViewHolder that forwards taps to the GeographySelector. Header
 * ids come from each tier's first sort letter, and creating a header holder also rebuilds a
 * letter-to-position index that the side bar uses to jump to a section.
 */
package com.rennotia.healthcenter.modules.selectors.geography.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.geography.GeographySelector;
import com.rennotia.healthcenter.modules.selectors.geography.viewholders.GeographyViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

public class GeographyListAdapter extends RecyclerView.Adapter<GeographyViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Maps an upper-case first sort letter to the first position that has it. Letters that were
     * never put read as -1.
     */
    private SparseIntArray headersIndexMap = new SparseIntArray();
    private LayoutInflater layoutInflater;

    private ArrayList<GeographyTier> geographyTiers;

    private Activity activity;

    private GeographySelector geographySelector;

    public GeographyListAdapter(ArrayList<GeographyTier> geographyTiers, Activity activity, GeographySelector geographySelector) {
        this.geographyTiers = geographyTiers;
        this.activity = activity;
        this.geographySelector = geographySelector;
    }

    @Override
    public GeographyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layoutInflater = LayoutInflater.from(activity);

        GeographyViewHolder viewHolder = null;

        viewHolder = new GeographyViewHolder(layoutInflater.inflate(R.layout.item_text_without_indicator, parent, false), activity, geographySelector);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GeographyViewHolder holder, int position) {
        holder.setModel(geographyTiers.get(position));
        holder.updateView(position);
    }

    @Override
    public long getHeaderId(int position) {
        // Returns the char code of the first sort letter, so neighbouring rows with the same
        // letter share one header; 'B' gives 66. It assumes sort letters are non-empty.
        return geographyTiers.get(position).getSortLetters().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Scans every row each time a header holder is made and keeps only the first position per
        // letter. With sorted rows B, B, C the map holds B→0 and C→2.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = geographyTiers.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (headersIndexMap.get(firstChar, -1) == -1) {
                headersIndexMap.put(firstChar, i);
            }
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        String showValue;
        char c = geographyTiers.get(position).getSortLetters().charAt(0);
        showValue = String.valueOf(c);
        textView.setText(showValue);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(geographyTiers);
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged.
     */
    public void setGeographyTiers(ArrayList<GeographyTier> geographyTiers) {
        this.geographyTiers = geographyTiers;
    }

    /**
     * Returns -1 for a letter with no rows, and for every letter until a header holder has been
     * created.
     */
    public int getPositionForSection(char section) {
        return headersIndexMap.get(section, -1);
    }
}
