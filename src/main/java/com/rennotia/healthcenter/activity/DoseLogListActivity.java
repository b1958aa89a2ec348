/*
 * Shows patient dose logs in a fragment container switched by three tabs: day, week and month.
 * Each tab click restyles all three tabs so only the chosen one is highlighted, records an
 * analytics event and shows a FragmentPatientLogsList made with 1, 7 or 30. Each list fragment is
 * created on the first selection of its tab and kept in a field, so later clicks reuse the same
 * instance. findViews selects the day tab by calling onClick directly, so the day list is shown
 * first; the toolbar arrow and the back key both finish the activity.
 */
package com.rennotia.healthcenter.activity;

import android.content.res.Resources;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.patientLogs.doseLogs.FragmentPatientLogsList;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

public class DoseLogListActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Tab fragments built lazily in onClick and cached, so switching back and forth between tabs
     * reuses them.
     */
    private FragmentPatientLogsList dailyLogs;
    private FragmentPatientLogsList weeklyLogs;
    private FragmentPatientLogsList monthlyLogs;

    /**
     * Segmented tab buttons; their view ids pick the branch taken in onClick.
     */
    private TextView tv_day;
    private TextView tv_week;
    private TextView tv_month;

    @Override
    protected String getTitleString() {
        return getString(R.string.daily_trends);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dose_log_list;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.fl_detail;
    }

    @Override
    protected void findViews() {
        super.findViews();

        tv_day = (TextView)findViewById(R.id.tv_day);
        tv_week = (TextView)findViewById(R.id.tv_week);
        tv_month= (TextView)findViewById(R.id.tv_month);

        // Runs before setupListeners attaches click listeners, so the day tab is selected by a
        // direct call; onClick needs only the three views found just above.
        onClick(tv_day);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // toolbar comes from the base class and may be null, so the up arrow is wired only when a
        // toolbar exists.
        if (toolbar!=null){
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    onBackPressed();
                }
            });
        }

        tv_day.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);
    }

    /**
     * Shows the up arrow whose clicks are handled by the toolbar listener set in setupListeners.
     */
    @Override
    public void restoreActionBar() {
        super.restoreActionBar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // showing the back button in action bar
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    /**
     * Closes the screen straight away, whichever tab is showing, instead of using the superclass
     * back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Each branch sets all three tabs: the chosen one gets its _hilite background and
        // primary_text_dark text, the other two get plain backgrounds and blue text.
        Resources res = getResources();
        switch (v.getId()) {
            case R.id.tv_day:
                MobclickAgent.onEvent(DoseLogListActivity.this, "see_onyday_all_med_record");
                tv_day.setBackgroundResource(R.drawable.dose_left_day_hilite);
                tv_week.setBackgroundResource(R.drawable.dose_middle_week);
                tv_month.setBackgroundResource(R.drawable.dose_right_month);
                tv_day.setTextColor(res.getColor(android.R.color.primary_text_dark));
                tv_week.setTextColor(res.getColor(R.color.blue));
                tv_month.setTextColor(res.getColor(R.color.blue));

                // The number passed matches the tab: 1 for day, 7 for week and 30 for month.
                if (dailyLogs == null) {
                    dailyLogs = FragmentPatientLogsList.makeFragment(1);
                }
                // Runs on every click, including a click on the tab that is already selected.
                navigateToFragment(dailyLogs, null, true);

                break;

            case R.id.tv_week:
                MobclickAgent.onEvent(DoseLogListActivity.this,"see_onyweek_all_med_record");
                tv_day.setBackgroundResource(R.drawable.dose_left_day);
                tv_week.setBackgroundResource(R.drawable.dose_middle_week_hilite);
                tv_month.setBackgroundResource(R.drawable.dose_right_month);
                tv_day.setTextColor(res.getColor(R.color.blue));
                tv_week.setTextColor(res.getColor(android.R.color.primary_text_dark));
                tv_month.setTextColor(res.getColor(R.color.blue));

                if (weeklyLogs == null) {
                    weeklyLogs = FragmentPatientLogsList.makeFragment(7);
                }

                navigateToFragment(weeklyLogs, null, true);

                break;

            case R.id.tv_month:
                MobclickAgent.onEvent(DoseLogListActivity.this,"see_onymonth_all_med_record");
                tv_day.setBackgroundResource(R.drawable.dose_left_day);
                tv_week.setBackgroundResource(R.drawable.dose_middle_week);
                tv_month.setBackgroundResource(R.drawable.dose_right_month_hilite);
                tv_day.setTextColor(res.getColor(R.color.blue));
                tv_week.setTextColor(res.getColor(R.color.blue));
                tv_month.setTextColor(res.getColor(android.R.color.primary_text_dark));

                if (monthlyLogs == null) {
                    monthlyLogs = FragmentPatientLogsList.makeFragment(30);
                }

                navigateToFragment(monthlyLogs, null, true);

                break;

            default:
                break;
        }
    }
}
