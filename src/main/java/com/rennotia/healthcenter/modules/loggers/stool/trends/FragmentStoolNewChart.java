/*
 * Plots logged stool records as frequency values over an hourly time axis, and shows the details
 * of a selected record. onCreate sets the logger type to "Stool" and has BaseNewChartImpl fetch
 * records into the shared mList. initChart turns mList into one hourly label array and one entry
 * array, and appends them to mListX and mListY. setChartInfo fills the frequency, shape and time
 * views when it is given a LoggerEntity, which is the object each entry carries. Clicking the info
 * panel opens a detail screen, and returning from it fetches the records again.
 */
package com.rennotia.healthcenter.modules.loggers.stool.trends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseNewChartImpl;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentBaseNewChart;
import com.rennotia.healthcenter.activity.NewLogDetailFragment;
import com.rennotia.healthcenter.charting.charts.GBILineChart;
import com.rennotia.healthcenter.modules.loggers.stool.StoolEntity;
import com.rennotia.healthcenter.modules.loggers.stool.StoolEnum;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;

import java.util.Date;

/**
 * 大便曲线图
 */
public class FragmentStoolNewChart extends FragmentBaseNewChart {

    /**
     * Fixed bounds returned by getMinY and getMaxY, so the reported y range stays 0 to 16 whatever
     * values the records hold.
     */
    private final int MINY = 0;
    private final int MAXY = 16;

    private TextView tvStoolShape;//大便形状
    private TextView tvStool;//大便频率
    private TextView tvTime;//时间


    /**
     * No arguments are needed, so callers always get null.
     */
    public static Bundle makeArguments() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stool_shape_chart;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type must be set before the fetch below, which receives it; userKey and mList come
        // from the base class.
        loggerType = "Stool";
        baseNewChartImpl = new BaseNewChartImpl(baseCompatActivity, this, mList);
        baseNewChartImpl.getLogger(loggerType, userKey, 1000, null);
    }

    @Override
    protected void findViews(View parentView) {
        super.findViews(parentView);
        lineChart = (GBILineChart) parentView.findViewById(R.id.lineChart);
        chartInfo = (RelativeLayout) parentView.findViewById(R.id.chartInfo);
        // The info panel starts hidden, and each click that opens the detail screen hides it
        // again.
        chartInfo.setVisibility(View.GONE);
        tvStoolShape = (TextView) parentView.findViewById(R.id.tv_stool_shape);//大便形状
        tvStool = (TextView) parentView.findViewById(R.id.tv_stool);//大便频率
        tvTime = (TextView) parentView.findViewById(R.id.tvTime);//时间

        ((TextView) parentView.findViewById(R.id.tvUnit)).setText(R.string.str_stool_rate);
        ivHLine = (ImageView) parentView.findViewById(R.id.ivHLine);
        ivHLine.setVisibility(View.GONE);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        chartInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the log detail screen for the entry at getStartIndex(); on return,
                // onActivityResult reloads the data.
                Intent it = DetailNoCollapsingActivity.makeIntent(activity, NewLogDetailFragment.class.getName(),
                        NewLogDetailFragment.makeArguments(13, getStartIndex()));
                startActivityForResult(it, 0);
                chartInfo.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.logger_stool);
    }

    @Override
    protected void initChart() {
        // For an empty list, startTime and time stay 0, so empty label and entry arrays are still
        // appended.
        long startTime = 0, endTime;
        int time = 0;
        if (!mList.isEmpty()) {
            // The first entry is taken as the earliest and the last as the latest, so the list is
            // expected to be ordered oldest first.
            LoggerEntity le = mList.get(0);
            LoggerEntity le2 = mList.get(mList.size() - 1);
            startTime = DateTime.fromUniversalString(le.getLoggerDate()).getTime();
            endTime = DateTime.fromUniversalString(le2.getLoggerDate()).getTime();
            //前后0点。空出两天
            startTime -= 172800000L;
            // Two days of padding are added on each side, then each end is cut back to UTC
            // midnight, because epoch milliseconds modulo a day drop the time of day. For example,
            // records at day 10 05:00 and day 12 20:00 give a start of day 8 00:00, an end of day
            // 14 00:00, and 6 × 24 = 144 hourly slots.
            startTime -= startTime % 86400000L;
            endTime += 172800000L;
            endTime -= (endTime % 86400000L);
            time = (int) ((endTime - startTime) / 3600000L);
        }

        String[] dx = new String[time];
        Entry[] dy = new Entry[mList.size()];
        for (int i = 0; i < time; i++) {
            // Slot i is labelled with the date string for startTime plus i hours.
            dx[i] = DateTime.toYMDCalendarString(new Date(i * 3600000L + startTime));
        }
        for (int i = 0; i < mList.size(); i++) {
            LoggerEntity loggerEntity = mList.get(i);
            Gson gson = new Gson();
            StoolEntity stoolEntity = gson.fromJson(mList.get(i).getLoggerEntity(), StoolEntity.class);
            // x is the record's whole-hour offset from startTime; in the example above, the day 12
            // 20:00 record lands at 116.
            int x = (int) ((DateTime.fromUniversalString(loggerEntity.getLoggerDate()).getTime() - startTime) / 3600000L);
            // A non-numeric frequency string makes Float.parseFloat throw NumberFormatException,
            // and a null one makes it throw NullPointerException.
            dy[i] = new Entry(Float.parseFloat(stoolEntity.getFrequencyValue()), x, loggerEntity);
        }
        // Appends this call's labels and entries to the base class lists mListX and mListY.
        mListX.add(dx);
        mListY.add(dy);
    }

    @Override
    protected float getMinY() {
        return MINY;
    }

    @Override
    protected float getMaxY() {
        return MAXY;
    }

    @Override
    protected String getLineName(int i) {
        String str;
        // Index 0, the only line initChart builds, gets the stool title; any other index falls
        // back to the base name.
        switch (i) {
            case 0:
                str = res.getString(R.string.logger_stool);
                break;
            default:
                str = super.getLineName(i);
                break;
        }
        return str;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fetch repeats onCreate's arguments whatever the request and result codes, so data is
        // loaded afresh after the detail screen closes.
        baseNewChartImpl.getLogger(loggerType, userKey, 1000, null);
    }

    @Override
    protected void setChartInfo(Object obj) {
        super.setChartInfo(obj);
        if (obj instanceof LoggerEntity) {
            LoggerEntity le = (LoggerEntity) obj;

            Gson gson = new Gson();
            StoolEntity stoolEntity = gson.fromJson(le.getLoggerEntity(), StoolEntity.class);
            // The frequency is shown as the raw string stored in the record's JSON.
            tvStool.setText(stoolEntity.getFrequencyValue());

            // Any shape outside the nine cases below clears the shape text, so the previous
            // record's shape is not left showing.
            StoolEnum stoolEnum = StoolEnum.initValue(stoolEntity.getStoolShape());
            switch (stoolEnum) {
                case BloodStools:
                    tvStoolShape.setText(R.string.str_stool_shape_BloodStools);
                    break;
                case TarryStools:
                    tvStoolShape.setText(R.string.str_stool_shape_TarryStools);
                    break;
                case WhiteClayStools:
                    tvStoolShape.setText(R.string.str_stool_shape_WhiteClayStools);
                    break;
                case PusStools:
                    tvStoolShape.setText(R.string.str_stool_shape_PusStools);
                    break;
                case MiganStools:
                    tvStoolShape.setText(R.string.str_stool_shape_MiganStools);
                    break;
                case MucusStool:
                    tvStoolShape.setText(R.string.str_stool_shape_MucusStool);
                    break;
                case WateryStools:
                    tvStoolShape.setText(R.string.str_stool_shape_WateryStools);
                    break;
                case ThinStripsStools:
                    tvStoolShape.setText(R.string.str_stool_shape_ThinStripsStools);
                    break;
                case MilkClotStools:
                    tvStoolShape.setText(R.string.str_stool_shape_MilkClotStools);
                    break;
                default:
                    tvStoolShape.setText(null);
                    break;
            }
            tvTime.setText(DateTime.getCurLogCalendarDateFormatByString(le.getLoggerDate()));
        }
    }

}
