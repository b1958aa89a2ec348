/*
 * Fills each doctor row in the search results with name, job title, department, hospital and
 * avatar, and opens a detail page when the row is tapped. The whole row is clickable. The bound
 * model's relation type picks the detail fragment: delete for existing friends, accept for a
 * pending request, and add for anything else.
 */
package com.rennotia.healthcenter.modules.searchfriends.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.modules.contacts.viewholders.DoctorInfoViewHolder;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAccept;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailAdd;
import com.rennotia.healthcenter.modules.details.doctor.FragmentDoctorDetailDelete;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SearchedDoctorInfoViewHolder extends DoctorInfoViewHolder {

    public SearchedDoctorInfoViewHolder(View view, Activity activity) {
        super(view, activity);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        // First and last name are joined with no separator, so "Li" and "Wei" show as "LiWei".
        setName(getModel().getFirstName() + getModel().getLastName());
        setJobTitle(getModel().getJobTitle());
        setDepartment(getModel().getDepartmentName());
        setCompany(getModel().getHospitalName());
        setAvatar(getModel().getAvatarURL());
        // Department and hospital are passed so the parent can decide whether the divider is
        // shown.
        showDivider(getModel().getDepartmentName(), getModel().getHospitalName());
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Registered after the parent's listeners, so a tap anywhere on the row reaches onClick.
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the event-tracing hook first, then the parent's click handling
        // runs.
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        int id = v.getId();
        // TextUtils.equals accepts null, so a null or unknown relation type falls through to the
        // add page.
        if (TextUtils.equals(getModel().getRelationType(), "Friends")) {
            activity.startActivity(DetailActivity.makeIntent(activity,
                    FragmentDoctorDetailDelete.class.getName(),
                    FragmentDoctorDetailDelete.makeArguments(getModel().getUserKey())));
        } else if (TextUtils.equals(getModel().getRelationType(), "BtoAPending")) {
            activity.startActivity(DetailActivity.makeIntent(activity,
                    FragmentDoctorDetailAccept.class.getName(),
                    FragmentDoctorDetailAccept.makeArguments(getModel().getUserKey())));
        } else {
            activity.startActivity(DetailActivity.makeIntent(activity,
                    FragmentDoctorDetailAdd.class.getName(),
                    FragmentDoctorDetailAdd.makeArguments(getModel().getUserKey())));
        }


    }
}
