/*
 * Pages through dose logs in a ViewPager, one child FragmentTimedDoseList per window of
 * dayInterval days from a fixed start date up to the moment the fragment was created. The pager
 * opens on the last, most recent window. getFragmentCount computes the page count once and caches
 * it. The adapter, the button states and the clamping in onClick all use that cached count. The
 * left and right buttons move one page, and onPageSelected updates whether each button is enabled.
 */
package com.rennotia.healthcenter.fragment.patientLogs.doseLogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.DateController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;
import java.util.Date;

/**
 * 描述：患者服药信息界面
 */
public class FragmentPatientLogsList extends BaseCompatFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener{

    /**
     * Argument key for the number of days each page covers.
     */
    public static final String DAY_INTERVAL = "day_interval";

    private ViewPager vp_main;
    private ImageView btn_left = null;
    private ImageView btn_right = null;

    /**
     * Stays 1 when no argument is supplied.
     */
    private int dayInterval = 1;

    //要加载的Fragment的结束时间，需要通过开始时间和结束时间来计算Fragment的数量
    protected Date startDate = DateTime.fromUniversalString("2010-01-01T00:00:00.001Z");
    /**
     * Fixed when the fragment is constructed, so every window ends relative to that moment.
     */
    protected Date endDate = new Date();
    /**
     * Negative means not computed yet; getFragmentCount fills it in once.
     */
    protected int fragmentCount = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dose_log_list;
    }

    public static Bundle makeArguments(int dayInterval) {
        Bundle args = new Bundle();

        args.putInt(DAY_INTERVAL, dayInterval);

        return args;
    }

    public static FragmentPatientLogsList makeFragment(int dayInterval) {

        Bundle args = makeArguments(dayInterval);

        FragmentPatientLogsList fragment = new FragmentPatientLogsList();
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle args= getArguments();
        if (args != null) {
            dayInterval = args.getInt(DAY_INTERVAL, dayInterval);
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * 覆写此方法的时候记得super
     */
    @Override
    protected void findViews(View contentView) {
        super.findViews(contentView);
        btn_left = (ImageView) contentView.findViewById(R.id.btn_left);
        btn_right = (ImageView) contentView.findViewById(R.id.btn_right);
        vp_main = (ViewPager) contentView.findViewById(R.id.vp_main);

        // Uses the child fragment manager so the page fragments are nested in this fragment.
        vp_main.setAdapter(new PatientDoseListAdapter(getChildFragmentManager()));
        vp_main.addOnPageChangeListener(this);

        // Opens on the newest window, index count − 1.
        int index = getFragmentCount() - 1;

        vp_main.setCurrentItem(index);
        setButtonStatus(index);

    }

    /**
     * 覆写此方法的时候记得super
     */
    @Override
    protected void setListeners() {
        super.setListeners();
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    /**
     * 根据下标的位置，设置按钮
     */
    private void setButtonStatus(int index) {
        // Left is disabled on the first page and right is disabled on the last page.
        btn_left.setEnabled(index != 0);
        btn_right.setEnabled(index < getFragmentCount() - 1);
    }

    @Override
    public void onClick(View v) {

        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_left:
                int index = vp_main.getCurrentItem();
                index--;

                // Clamps to page 0; onPageSelected then updates the button states.
                vp_main.setCurrentItem(Math.max(index, 0));
                break;
            case R.id.btn_right:

                index = vp_main.getCurrentItem();
                index++;

                vp_main.setCurrentItem(Math.min(index, getFragmentCount() - 1));
                break;
            default:
                break;
        }
    }

    /**
     * 获取两个Fragment之间加载的天数
     */
    protected int daysBetweenPages() {

        // Hook for subclasses; getFragmentCount and getItem both size the windows by it, and it
        // must be positive.
        return dayInterval;
    }

    /**
     * 获取Fragment的大小
     */
    protected int getFragmentCount() {

        // Rounds up so a partial window still gets a page: 10 days with an interval of 3 gives 10
        // / 3 = 3 with a remainder of 1, so 4 pages.
        if (fragmentCount < 0) {

            int days = (int) DateController.daysBetween(startDate, endDate);

            int daysBetweenPages = daysBetweenPages();

            fragmentCount = days / daysBetweenPages;

            if (days % daysBetweenPages != 0) {
                fragmentCount++;
            }

        }

        return fragmentCount;
    }

    /**
     * 每日趋势服药列表Adapter
     */
    public class PatientDoseListAdapter extends FragmentPagerAdapter {


        public PatientDoseListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Every page has the same title.
            String title = getString(R.string.daily_trends);
            return title;
        }

        @Override
        public Fragment getItem(int position) {

            // Windows are counted back from endDate. With 4 pages and an interval of 3, position 3
            // ends at endDate and position 0 ends 9 days earlier. Each start is its end minus 3
            // days plus 1, so each window spans 3 calendar dates. A start before startDate is
            // clamped to startDate.
            int pages = getFragmentCount();

            Calendar calendar = Calendar.getInstance();

            calendar.setTime(endDate);

            calendar.add(Calendar.DATE, -(pages - (position + 1)) * daysBetweenPages());

            Date fragmentEndDate = calendar.getTime();

            calendar.add(Calendar.DATE, -daysBetweenPages());
            calendar.add(Calendar.DATE, 1);

            Date fragmentStartDate = calendar.getTime();

            if (fragmentStartDate.getTime() < startDate.getTime()) {
                fragmentStartDate = startDate;
            }

            // Pages are plain FragmentTimedDoseList instances, not the detailed subclass.
            return FragmentTimedDoseList.makeFragment(fragmentStartDate, fragmentEndDate);

        }

        @Override
        public int getCount() {
            return getFragmentCount();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the buttons in step with swipes as well as with clicks.
        setButtonStatus(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
