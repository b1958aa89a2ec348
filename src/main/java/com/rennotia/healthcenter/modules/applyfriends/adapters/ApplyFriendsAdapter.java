/*
 * Shows the fragment's friend list in a RecyclerView, with a doctor row or a patient row for each
 * entry. The adapter keeps no list of its own. Count, view type and binding each read
 * getFriendInfos() from the fragment at call time. After that list changes, the fragment has to
 * call notifyFriendInfos for rows to redraw.
 */
package com.rennotia.healthcenter.modules.applyfriends.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.applyfriends.fragments.FragmentApplyFriends;
import com.rennotia.healthcenter.modules.applyfriends.viewholders.ApplyDoctorViewHolder;
import com.rennotia.healthcenter.modules.applyfriends.viewholders.ApplyPatientViewHolder;
import com.rennotia.healthcenter.modules.syncphonebook.viewholders.BaseApplyViewHolder;
import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;
import com.rennotia.healthcenter.util.CollectionUtils;

public class ApplyFriendsAdapter extends RecyclerView.Adapter<BaseApplyViewHolder> {
    public static final int APPLY_DOCTOR_ITEM_TYPE=1;
    public static final int APPLY_PATIENT_ITEM_TYPE=2;
    private Activity activity;
    private FragmentApplyFriends fragmentApplyFriends;

    public ApplyFriendsAdapter(Activity activity, FragmentApplyFriends fragmentApplyFriends) {
        this.activity = activity;
        this.fragmentApplyFriends = fragmentApplyFriends;
    }

    @Override
    public BaseApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the doctor type gets a patient holder, including unexpected
        // values. Inflating with a null parent means the row layout's root layout attributes are
        // not applied.
        if(APPLY_DOCTOR_ITEM_TYPE==viewType){
            return new ApplyDoctorViewHolder(activity.getLayoutInflater().inflate(R.layout.item_apply_doctor,null),activity,fragmentApplyFriends);
        }else{
            return new ApplyPatientViewHolder(activity.getLayoutInflater().inflate(R.layout.item_apply_patient,null),activity,fragmentApplyFriends);
        }
    }

    @Override
    public void onBindViewHolder(BaseApplyViewHolder holder, int position) {
        // The model is set before updateView, so the holder draws from the entry at this position.
        holder.setModel(fragmentApplyFriends.getFriendInfos().get(position));
        holder.updateView(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(fragmentApplyFriends.getFriendInfos());
    }

    @Override
    public int getItemViewType(int position) {
        // Only an exact, case-sensitive "Doctor" role picks the doctor row. A null role or any
        // other value, such as "doctor", gives the patient row.
        return TextUtils.equals(fragmentApplyFriends.getFriendInfos().get(position).getStringFunctionalRole(), "Doctor")?APPLY_DOCTOR_ITEM_TYPE:APPLY_PATIENT_ITEM_TYPE;
    }
}
