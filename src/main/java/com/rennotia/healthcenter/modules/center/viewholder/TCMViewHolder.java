/*
 * Makes the whole row a single entry point. Any click logs a banner-click analytics event and
 * opens the detail activity hosting FragmentTCM with no arguments.
 */
package com.rennotia.healthcenter.modules.center.viewholder;

import android.app.Activity;
import android.view.View;

import com.rennotia.healthcenter.activity.TCMDetailNoCollapsingActivity;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.modules.center.fragments.FragmentTCM;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

/**
 *  中医服务
 */
public class TCMViewHolder extends BaseViewHolder{

    public TCMViewHolder(View itemView, Activity act) {
        super(itemView, act);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Only the root view is registered in this class, so clicks anywhere on the row reach
        // onClick.
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            // The switch has only a default branch, so every view id that reaches here takes the
            // same action.
            default:
                MobclickAgent.onEvent(activity, "Pfind_FindMainPage_TCMBanner_Click");
                activity.startActivity(TCMDetailNoCollapsingActivity.makeIntent(activity,
                                                                                FragmentTCM.class.getName(),
                                                                                null));
                break;
        }
    }
}
