/*
 * Lets the user edit a log reminder on top of the drug list inherited from FragmentDrugList. It
 * adds a "+" action that opens the add-drug screen, sends list taps to an editable drug detail,
 * and shows the reminder's notify flag in a switch. On back press it gathers the notify switch and
 * the daily and weekday time stamps into a create-or-update request posted with tag 1. onResult
 * picks up the tag-1 reply, stores the server key on the shared log object, syncs the saved
 * visibility into the log config kept in shared preferences, and tells the reminder service and
 * other listeners to refresh.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.model.LogReminderConfig;
import com.rennotia.healthcenter.net.bean.health.model.ScheduledTime;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateLogReminderConfig;
import com.rennotia.healthcenter.net.bean.health.resp.CreateOrUpdateLogReminderConfigResponse;
import com.rennotia.healthcenter.service.LogReminderService;
import com.rennotia.healthcenter.util.JsonSerialization;
import com.rennotia.healthcenter.util.Logger;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentEditDrugList extends FragmentDrugList
{
    /**
     * Add item taken from the most recently inflated menu; it is null if the menu was null or has
     * no menu_add item.
     */
    private MenuItem menu_add;

    public FragmentEditDrugList()
    {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Enables the options menu so that onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null)
        {
            // Clearing first drops items already in the menu, so the add item from em_common_add
            // is the starting point.
            menu.clear();
        }

        inflater.inflate(R.menu.em_common_add, menu);

        menu_add = menu != null ? menu.findItem(R.id.menu_add) : null;


        if (menu_add != null)
        {
            menu_add.setVisible(true);
        }

        // super runs after the add item is in place, so any items it adds sit alongside it rather
        // than replacing it.
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // The title joins the dose label and the reminder-log label with a single space.
        setTitle(res.getString(R.string.logger_dose)+" "+res.getString(R.string.care_plan_reminder_log));
    }

    @Override
    public boolean onBackPressed()
    {
      // Saving runs on every back press, before super decides whether to leave, so the switch and
      // schedules are posted even when nothing was changed. The reply arrives later in onResult
      // under tag 1.
      this.saveReminderEditDetail();
      return super.onBackPressed();
    }

    //为药单ActionBar添加Item(“+”符号)
    public boolean onOptionsItemSelected(MenuItem item)
    {

        boolean res = true;
        switch (item.getItemId()) {

            case R.id.menu_add:
                MobclickAgent.onEvent(activity, "med_reminder_add");

                //进入添加药物单元的详情界面,开始添加药物
                Intent it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentAddDrug.class.getName(),
                        null);
                startActivityForResult(it, 0);
                break;

            default:
                res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    //药单详情的Intent
    @Override
    protected Intent makeDrugDetailIntent(DrugData drugData) {

        // The detail screen receives the drug key, the names in English-then-Chinese order and the
        // shared iconInfo; the other arguments are passed as 1, null and 0.
        Intent it = DetailNoCollapsingActivity.makeIntent(activity, FragmentEditableDrugDetail.class.getName(),
                FragmentEditableDrugDetail.makeArguments(1, drugData.Key ,null , 0,
                        new String[] { drugData.drugNameEN, drugData.drugNameCN }, iconInfo));
        return it;
    }

    //为switcher按钮设置显示
    @Override
    protected void initSwitcherButton() {
        // The top layout holding the switch is always shown. The switch follows log.getIsNotify()
        // only for 1 (on) or 0 (off); any other value, or a null log, leaves its current state.
        ll_toplayout.setVisibility(View.VISIBLE);
        if (log != null) {
            if (log.getIsNotify() == 1) {
                switchernot.setChecked(true);
            }else if (log.getIsNotify() == 0) {
                switchernot.setChecked(false);
            }
        }
    }

    @Override
    public void onResult(Object result)
    {
        // super handles the result first. After that, only tag 1, the tag used by
        // saveReminderEditDetail, is handled, and only for a create-or-update reply; a failed
        // reply or another response type does nothing here.
        super.onResult(result);

        if (result == null)
            return;

        DataPacket<?> dp = (DataPacket<?>) result;
        int tag = dp.getTag();
        BaseBean response = dp.getResponse();

        switch (tag)
        {
            case 1:
                if( response instanceof CreateOrUpdateLogReminderConfigResponse)
                {
                    CreateOrUpdateLogReminderConfigResponse resp = (CreateOrUpdateLogReminderConfigResponse)response;

                    if(resp.isIsSuccess())
                    {
                        LogReminderConfig config = resp.getData();
                        // The dialog is dismissed and the toast shown only on success.
                        this.dismissDialog();

                        this.showToast(R.string.savesuccessful);

                        if(config != null )
                        {
                            // Storing the returned key on log means the next save sends this key
                            // through setKey instead of the earlier one.
                            updateLogConfig(config);
                            this.log.setKey(config.getKey());
                        }

                        //启动服务代码：
                        Intent i = new Intent(activity, LogReminderService.class);
                        // The service is started with cancelAlarm set to true. The UPDATE_DB
                        // broadcast then names the ReminderConfig table so that receivers with the
                        // matching category can reload it.
                        i.putExtra("cancelAlarm", true);
                        activity.startService(i);

                        Intent intent = new Intent("com.rennotia.healthcenter.UPDATE_DB");
                        intent.putExtra("tableName", new String[] { "ReminderConfig" });
                        intent.addCategory("com.rennotia.healthcenter");
                        activity.sendBroadcast(intent);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Keeps the saved list of shown log types in step with config.getIsShow(). LogType is 1-based,
     * so LogType 3 maps to Logger.LogConfig[2]. That entry is removed when present and IsShow is
     * 0, added when absent and IsShow is 1, and left alone otherwise; the list is then written
     * back as JSON. A LogType of 0 or below skips all of this.
     */
    private void updateLogConfig(LogReminderConfig config)
    {
        String json =  SharedPreferencesUtil.getLogConfig(activity);
        ArrayList<String> mLogConfig = JsonSerialization.fromJson(json);

        if (log.LogType > 0)
        {
            if( mLogConfig != null && mLogConfig.contains(Logger.LogConfig[log.LogType - 1]))
            {
                if (config.getIsShow()==0)
                    mLogConfig.remove(Logger.LogConfig[log.LogType - 1]);
            }
            else
            {
                if ( mLogConfig != null && config.getIsShow() == 1)
                    mLogConfig.add(Logger.LogConfig[log.LogType - 1]);
            }

            SharedPreferencesUtil.setLogConfig(activity,JsonSerialization.toJson(mLogConfig));
        }

    }

    /**
     * Builds the request from the shared log: the type, key, current user key and IsShow are
     * copied, and IsNotify comes from the switch as 1 or 0. Schedules with a null or empty stamp
     * list are left out, so a reminder with no times sends empty daily and scheduled lists.
     */
    private void saveReminderEditDetail()
    {
        CreateOrUpdateLogReminderConfig reminder = new CreateOrUpdateLogReminderConfig();

        reminder.setLogType(log.getLogType());
        reminder.setKey(log.getKey());
        reminder.setUserKey(HCApplication.getInstance().getUserKey());
        reminder.setIsShow(log.getIsShow());
        reminder.setIsNotify(switchernot.isChecked() ? 1 : 0);

        ArrayList<ScheduledTime> dailySchedule = new ArrayList<ScheduledTime>();

        ScheduledTime daily = new ScheduledTime();
        daily.setStamp(this.mScheduleDaily);
        // Daily schedules use recurrence type 3. The weekday schedules below use 16 for Sunday,
        // doubling each day up to 1024 for Saturday.
        daily.setRecurrenceType(3);
        if(daily.getStamp() != null && daily.getStamp().size() > 0) {
            dailySchedule.add(daily);
        }

        reminder.setDaily(dailySchedule);
        ArrayList<ScheduledTime> scheduledTimes = new ArrayList<ScheduledTime>();

        ScheduledTime schedule0 = new ScheduledTime();
        schedule0.setStamp(this.mScheduleSun);
        schedule0.setRecurrenceType(16);


        ScheduledTime schedule1 = new ScheduledTime();
        schedule1.setStamp(this.mScheduleMon);
        schedule1.setRecurrenceType(32);


        ScheduledTime schedule2 = new ScheduledTime();
        schedule2.setStamp(this.mScheduleTue);
        schedule2.setRecurrenceType(64);


        ScheduledTime schedule3 = new ScheduledTime();
        schedule3.setStamp(this.mScheduleWen);
        schedule3.setRecurrenceType(128);


        ScheduledTime schedule4 = new ScheduledTime();
        schedule4.setStamp(this.mScheduleThu);
        schedule4.setRecurrenceType(256);


        ScheduledTime schedule5 = new ScheduledTime();
        schedule5.setStamp(this.mScheduleFri);
        schedule5.setRecurrenceType(512);


        ScheduledTime schedule6 = new ScheduledTime();
        schedule6.setStamp(this.mScheduleSat);
        schedule6.setRecurrenceType(1024);


        // Weekdays are added in Sunday-to-Saturday order. For example, stamps only on Monday and
        // Friday give a list of two entries, with types 32 and 512.
        if(schedule0.getStamp() != null
                && schedule0.getStamp().size() > 0) {
            scheduledTimes.add(schedule0);
        }

        if(schedule1.getStamp() != null
                && schedule1.getStamp().size() > 0) {
            scheduledTimes.add(schedule1);
        }

        if(schedule2.getStamp() != null
                && schedule2.getStamp().size() > 0) {
            scheduledTimes.add(schedule2);
        }

        if(schedule3.getStamp() != null
                && schedule3.getStamp().size() > 0) {
            scheduledTimes.add(schedule3);
        }

        if(schedule4.getStamp() != null
                && schedule4.getStamp().size() > 0) {
            scheduledTimes.add(schedule4);
        }

        if(schedule5.getStamp() != null
                && schedule5.getStamp().size() > 0) {
            scheduledTimes.add(schedule5);
        }

        if(schedule6.getStamp() != null
                && schedule6.getStamp().size() > 0) {
            scheduledTimes.add(schedule6);
        }

        reminder.setScheduled(scheduledTimes);

        // Tag 1 ties the reply to the tag-1 case in onResult.
        this.postRequestWithTag("HealthService", reminder, 1 );
    }
}
