/*
 * Binds a list of pharmacies to RecyclerView rows. Each row is inflated from
 * item_facility_with_distance and wrapped in a PharmacyViewHolder that also gets the activity and
 * the PharmacyItemViewer. The list is kept by reference, not copied, so changes the caller makes
 * reach the rows only after the adapter is notified.
 */
package com.rennotia.healthcenter.modules.pharmacy.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.pharmacy.PharmacyItemViewer;
import com.rennotia.healthcenter.modules.pharmacy.viewHolders.PharmacyViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.DetailedPharmacyInfo;

import java.util.List;

public class PharmacyListAdapter extends RecyclerView.Adapter<PharmacyViewHolder>  {
    private final LayoutInflater layoutInflater;
    private final List<DetailedPharmacyInfo> items;
    private final PharmacyItemViewer pharmacyItemViewer;
    private final Activity activity;

    public PharmacyListAdapter(final Activity activity, final List<DetailedPharmacyInfo> items, final PharmacyItemViewer pharmacyItemViewer) {
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
        this.items = items;
        this.pharmacyItemViewer = pharmacyItemViewer;
    }

    @Override
    public PharmacyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PharmacyViewHolder(layoutInflater.inflate(R.layout.item_facility_with_distance, parent, false),
                activity, pharmacyItemViewer);
    }

    @Override
    public void onBindViewHolder(PharmacyViewHolder holder, int position) {
        // The model is set before updateView so that the view draws from this position's item; it
        // may be null if the list changed since the count was taken.
        holder.setModel(getItem(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size(): 0;
    }

    /**
     * Returns null rather than throwing when the list is null or the position is out of range,
     * e.g. -1 or size().
     */
    public DetailedPharmacyInfo getItem(int position) {
        return (items != null && position >= 0 && position < items.size())
                ? items.get(position): null;
    }
}
