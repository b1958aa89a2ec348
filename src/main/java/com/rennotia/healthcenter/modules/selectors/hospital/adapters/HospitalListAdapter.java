/*
 * Feeds DetailedHospitalInfo entries into a RecyclerView using plain rows without an indicator,
 * and gives each holder the HospitalSelector to call back to.
 */
package com.rennotia.healthcenter.modules.selectors.hospital.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.selectors.hospital.HospitalSelector;
import com.rennotia.healthcenter.modules.selectors.hospital.viewholders.HospitalViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.DetailedHospitalInfo;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.ArrayList;

public class HospitalListAdapter extends RecyclerView.Adapter<HospitalViewHolder> {
    /**
     * FragmentChooseHospital passes in its own hospitalInfos list and later clears and appends to
     * that same instance, so this adapter sees new pages without being rebuilt.
     */
    private ArrayList<DetailedHospitalInfo> hospitals;
    private Activity activity;
    private HospitalSelector hospitalSelector;

    public HospitalListAdapter(ArrayList<DetailedHospitalInfo> hospitals, Activity activity, HospitalSelector hospitalSelector) {
        this.hospitals = hospitals;
        this.activity = activity;
        this.hospitalSelector = hospitalSelector;
    }

    @Override
    public HospitalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HospitalViewHolder hospitalViewHolder = new HospitalViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_text_without_indicator, parent, false), activity, hospitalSelector);
        return hospitalViewHolder;
    }

    @Override
    public void onBindViewHolder(HospitalViewHolder holder, int position) {
        // Binding sets the model first, then asks the holder to redraw for this position.
        holder.setModel(hospitals.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        // Size is read on each call, so growth of the shared list is picked up on the next
        // notifyDataSetChanged.
        return CollectionUtils.size(hospitals);
    }
}
