/*
 * Feeds search results into a RecyclerView, choosing a doctor or patient row layout for each item
 * by its functional role. getItemViewType picks the type and onCreateViewHolder inflates the
 * matching holder. onBindViewHolder gives that holder its FriendInfo before it draws.
 */
package com.rennotia.healthcenter.modules.searchfriends.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.searchfriends.viewholders.SearchedDoctorInfoViewHolder;
import com.rennotia.healthcenter.modules.searchfriends.viewholders.SearchedPatientInfoViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.util.CollectionUtils;

import java.util.List;

public class SearchFriendsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int PATIENT_ITEM_TYPE = 0x00;
    public static final int DOCTOR_ITEM_TYPE = 0x01;
    private Activity activity;
    private List<FriendInfo> friendInfos;

    /**
     * The list is kept by reference, so changes the caller makes to it show after a notify call.
     */
    public SearchFriendsAdapter(Activity activity, List<FriendInfo> friendInfos) {
        this.activity = activity;
        this.friendInfos = friendInfos;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case PATIENT_ITEM_TYPE:
                viewHolder = new SearchedPatientInfoViewHolder(activity.getLayoutInflater().inflate(R.layout.item_patient_info, null), activity);
                break;
            case DOCTOR_ITEM_TYPE:
                viewHolder = new SearchedDoctorInfoViewHolder(activity.getLayoutInflater().inflate(R.layout.item_doctor_info, null), activity);
                break;
        }
        // Stays null only for a view type other than the two that getItemViewType returns.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setModel(friendInfos.get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(friendInfos);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact role "Doctor" gives a doctor row; any other role, null included, gives a
        // patient row.
        return TextUtils.equals(friendInfos.get(position).getStringFunctionalRole(), "Doctor") ? DOCTOR_ITEM_TYPE : PATIENT_ITEM_TYPE;
    }

    /**
     * Swaps the list without notifying the RecyclerView; call notifyDataSetChanged afterwards.
     */
    public void setFriendInfos(List<FriendInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }
}
