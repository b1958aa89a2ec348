/*
 * Shows a friend-list row for a patient and opens that patient's detail screen when the row is
 * tapped. updateView lets the base class run first, then fills the name and avatar from the bound
 * FriendInfo. onClick launches DetailActivity hosting FragmentPatientDetailDelete, built from the
 * model's user key.
 */
package com.rennotia.healthcenter.modules.contacts.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailDelete;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 我的好友列表中，有关患者列表项的显示与交互
 */
public class ContactsPatientInfoViewHolder extends PatientInfoViewHolder {

    public ContactsPatientInfoViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        setName(getModel().getFullName());
        setAvatar(getModel().getAvatarURL());
    }

    @Override
    protected void setListeners() {
        super.setListeners();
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

        // Any click, whatever its view id, reaches this navigation because the switch above has
        // only a default branch.
        Intent intent = DetailActivity.makeIntent(activity,
                FragmentPatientDetailDelete.class.getName(),
                FragmentPatientDetailDelete.makeArguments(getModel().getUserKey())
        );
        activity.startActivity(intent);
    }
}
