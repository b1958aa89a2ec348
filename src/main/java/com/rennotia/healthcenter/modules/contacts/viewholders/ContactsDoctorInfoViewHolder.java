/*
 * Shows a friend-list row for a doctor and opens that doctor's detail screen when the row is
 * tapped. updateView lets the base class run first, then fills the avatar, full name and job title
 * from the bound FriendInfo. A tap on the row root launches DetailActivity hosting
 * FragmentDoctorDetailDelete, built from the model's user key.
 */
package com.rennotia.healthcenter.modules.contacts.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailDelete;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 我的好友列表中，有关医生列表项的显示与交互
 */
public class ContactsDoctorInfoViewHolder extends DoctorInfoViewHolder {

    public ContactsDoctorInfoViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        setAvatar(getModel().getAvatarURL());
        setName(getModel().getFullName());
        setJobTitle(getModel().getJobTitle());
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Makes the whole row clickable, so any tap on the item reaches onClick below.
        rootView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        switch (view.getId()) {
            default:
                break;
        }
        // Any click, whatever its view id, ends here because the switch above has only a default
        // branch.
        Intent intent = DetailActivity.makeIntent(activity,
                FragmentDoctorDetailDelete.class.getName(), 
                FragmentDoctorDetailDelete.makeArguments(getModel().getUserKey()));
        activity.startActivity(intent);
    }
}
