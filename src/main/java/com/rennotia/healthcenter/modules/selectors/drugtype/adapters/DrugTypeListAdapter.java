/*
 * Feeds a list of DrugType entries into a RecyclerView. It creates one DrugTypeViewHolder per row
 * from the item_text_without_indicator layout, then binds each holder with its model and position.
 * Its list can be swapped at any time through setDrugTypes.
 */
package com.rennotia.healthcenter.modules.selectors.drugtype.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.drugtype.DrugTypeSelector;
import com.rennotia.healthcenter.modules.selectors.drugtype.viewholders.DrugTypeViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.DrugType;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class DrugTypeListAdapter extends RecyclerView.Adapter<DrugTypeViewHolder> {

    private LayoutInflater layoutInflater;
    private Activity activity;

    private ArrayList<DrugType> drugTypes;
    private DrugTypeSelector drugTypeSelector;


    public DrugTypeListAdapter(ArrayList<DrugType> drugTypes, Activity activity, DrugTypeSelector drugTypeSelector) {
        this.drugTypes = drugTypes;
        this.activity = activity;
        this.drugTypeSelector = drugTypeSelector;
    }

    @Override
    public DrugTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layoutInflater = LayoutInflater.from(activity);
        // Each holder gets the selector, so its clicks can report the chosen type directly to it.
        DrugTypeViewHolder viewHolder = new DrugTypeViewHolder(layoutInflater.inflate(R.layout.item_text_without_indicator, parent, false), activity, drugTypeSelector);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DrugTypeViewHolder holder, int position) {
        // The model is set before updateView, so the holder has the entry for this position when
        // it refreshes its views.
        holder.setModel(drugTypes.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(drugTypes);
    }

    /**
     * This only swaps the reference. FragmentChooseDrugType calls notifyDataSetChanged right
     * after, so the RecyclerView redraws with the new entries.
     */
    public void setDrugTypes(ArrayList<DrugType> drugTypes) {
        this.drugTypes = drugTypes;
    }
}
