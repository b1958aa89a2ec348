/*
 * Fills each patient row in the search results with name and avatar, and opens a patient detail
 * page when the row is tapped. The whole row is the click target. The bound model's relation type
 * chooses the fragment: delete for friends, accept for a pending request, and add for everything
 * else.
 */
package com.rennotia.healthcenter.modules.searchfriends.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.rennotia.healthcenter.activity.DetailActivity;
import com.rennotia.healthcenter.modules.contacts.viewholders.PatientInfoViewHolder;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailAccept;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailAdd;
import com.rennotia.healthcenter.modules.details.patient.FragmentPatientDetailDelete;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SearchedPatientInfoViewHolder extends PatientInfoViewHolder {

    public SearchedPatientInfoViewHolder(View view, Activity activity) {
        super(view, activity);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Makes the entire row clickable on top of whatever listeners the parent sets.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        // Names are concatenated with no space, so "Zhang" and "San" display as "ZhangSan".
        setName(getModel().getFirstName() + getModel().getLastName());
        setAvatar(getModel().getAvatarURL());
    }

    @Override
    public void onClick(View v) {
        // The tracing hook and the parent's click handling run before the detail page opens.
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        int id = v.getId();
        // TextUtils.equals tolerates null, so a missing relation type leads to the add page.
        if (TextUtils.equals(getModel().getRelationType(), "Friends")) {
            activity.startActivity(DetailActivity.makeIntent(activity,
                    FragmentPatientDetailDelete.class.getName(),
                    FragmentPatientDetailDelete.makeArguments(getModel().getUserKey())));
        } else if (TextUtils.equals(getModel().getRelationType(), "BtoAPending")) {
            activity.startActivity(DetailActivity.makeIntent(activity,
                    FragmentPatientDetailAccept.class.getName(),
                    FragmentPatientDetailAccept.makeArguments(getModel().getUserKey())));
        } else {
            activity.startActivity(DetailActivity.makeIntent(activity,
                    FragmentPatientDetailAdd.class.getName(),
                    FragmentPatientDetailAdd.makeArguments(getModel().getUserKey())));
        }
    }
}
