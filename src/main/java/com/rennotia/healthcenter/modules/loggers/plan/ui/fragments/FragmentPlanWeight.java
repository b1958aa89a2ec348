/*
 * Runs the inherited reminder save, then sends the Umeng analytics event "weight_reminder_save"
 * once that save call returns.
 */
package com.rennotia.healthcenter.modules.loggers.plan.ui.fragments;

import com.rennotia.healthcenter.activity.FragmentReminderEditDetail;
import com.umeng.analytics.MobclickAgent;

public class FragmentPlanWeight extends FragmentReminderEditDetail {

    @Override
    protected void saveDrugReminder() {
        super.saveDrugReminder();
        MobclickAgent.onEvent(activity, "weight_reminder_save");
    }
}
