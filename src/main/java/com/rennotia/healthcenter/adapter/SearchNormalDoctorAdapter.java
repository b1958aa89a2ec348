/*
 * Lists doctor profiles in a RecyclerView, one activity_search_doctor_item row per profile, each
 * rendered by SearchNormalDoctorsViewHolder. UpdateList replaces the backing list and triggers a
 * full refresh.
 */
package com.rennotia.healthcenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.SearchNormalDoctorsViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;

import java.util.List;

public class SearchNormalDoctorAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Activity activity;
    private List<DoctorProfile> doctorProfiles;

    public SearchNormalDoctorAdapter(Activity activity, List<DoctorProfile> doctorProfiles) {
        this.activity = activity;
        // A null argument leaves the field null. getItemCount then reports 0, so getItem is never
        // reached.
        if (doctorProfiles != null) {
            this.doctorProfiles = doctorProfiles;
        }
    }

    /**
     * 更新数据源
     * @param doctorProfiles
     */
    public void UpdateList(List<DoctorProfile> doctorProfiles){
        // The reference is stored directly, and null is accepted, which makes the count 0.
        this.doctorProfiles =doctorProfiles;
        notifyDataSetChanged();

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(activity)
                .inflate(R.layout.activity_search_doctor_item, parent, false);
        return new SearchNormalDoctorsViewHolder(view, activity);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView(position);

    }

    @Override
    public int getItemViewType(int position) {
        // All rows use one view type, taken from the default implementation.
        return super.getItemViewType(position);
    }

    public Object getItem(int position) {
        // There is no bounds or null check. This depends on RecyclerView only asking for positions
        // below getItemCount.
        return doctorProfiles.get(position);
    }

    @Override
    public int getItemCount() {
        return doctorProfiles != null ? doctorProfiles.size() : 0;
    }
}
