package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.charting.charts.GBILineChart;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.net.bean.health.model.UrineVolumeEntity;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Date;

/**
 * Draws a line chart of urine volume logs and shows details for a tapped point. onCreate asks
 * BaseNewChartImpl to load the "UrineVolume" logs into mList, and initChart turns that list into
 * hourly x-axis labels and chart entries in mListX and mListY. The y axis is fixed at 0 to 5000.
 * Tapping a point fills chartInfo through setChartInfo. Tapping chartInfo opens the log detail
 * screen, and when that screen returns the logs are loaded again.
 */
public class FragmentUrineVolumeNewChart extends FragmentBaseNewChart {

    private final int MINY = 0;
    private final int MAXY = 5000;

    private TextView tvUrineVolume = null;
    private TextView tvTime = null;


    /**
     * Returns null, so the detail activity gets no arguments for this chart.
     */
    public static Bundle makeArguments() {
        Bundle bundle = null;

        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_urine_volume_chart;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loggerType = "UrineVolume";
        baseNewChartImpl = new BaseNewChartImpl(baseCompatActivity, this, mList);
        // The log type is set before the loader is created and called, because the loader is asked
        // for exactly this type.
        baseNewChartImpl.getLogger(loggerType, userKey, 1000, null);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        lineChart = (GBILineChart) view.findViewById(R.id.lineChart);
        chartInfo = (RelativeLayout) view.findViewById(R.id.chartInfo);
        // The info panel and the horizontal line stay hidden until a point is selected.
        chartInfo.setVisibility(View.GONE);
        tvUrineVolume = (TextView) view.findViewById(R.id.tvUrineVolume);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        ivHLine = (ImageView) view.findViewById(R.id.ivHLine);
        ivHLine.setVisibility(View.GONE);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        chartInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Passes 10, the same type number FragmentTrends uses for urine volume, along with
                // the selected start index.
                Intent it = DetailNoCollapsingActivity.makeIntent(activity,
                        NewLogDetailFragment.class.getName(),
                        NewLogDetailFragment.makeArguments(10, getStartIndex()));
                startActivityForResult(it, 0);
                chartInfo.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.logger_urinevolume);
    }

    @Override
    protected void initChart() {
        LoggerEntity loggerEntity = null;
        String[] dx = null;
        Entry[] dy = null;
        long startTime = 0;
        long endTime = 0;
        int minItem = 0;
        int maxItem = 0;
        int timeISpan = 3600000;
        int count = 0;
        int time = 0;
        Gson gson = null;
        String result = null;
        UrineVolumeEntity urineEntity = null;

        if (!mList.isEmpty()) {
            minItem = 0;
            maxItem = mList.size() - 1;

            startTime = DateTime.fromUniversalString(
                    mList.get(minItem).getLoggerDate()).getTime();
            endTime = DateTime.fromUniversalString(
                    mList.get(maxItem).getLoggerDate()).getTime();

            // pad the range by two days on each side, aligned to whole days
            startTime = startTime - timeISpan * 48;
            // For example, a first log 5 days 10 hours after the epoch minus 48 hours gives 3 days
            // 10 hours, which is floored to 3 days. A last log at 7 days 3 hours plus 48 hours
            // gives 9 days 3 hours, which is floored to 9 days.
            startTime = startTime - startTime % 86400000;

            endTime = endTime + timeISpan * 48;
            endTime = endTime - endTime % 86400000;

            // One x label per hour; the example above gives 6 days × 24 = 144 labels.
            count = (int) ((endTime - startTime) / 3600000);
        }

        dx = new String[count];
        dy = new Entry[mList.size()];

        for (int i = 0; i < count; i++) {
            Date date = new Date((long) i * timeISpan + startTime);
            dx[i] = DateTime.toYMDCalendarString(date);
        }

        for (int i = 0; i < mList.size(); i++) {
            loggerEntity = mList.get(i);
            gson = new Gson();
            result = mList.get(i).getLoggerEntity();
            urineEntity = gson.fromJson(result, UrineVolumeEntity.class);
            // Each entry's x index is the number of whole hours after startTime. In the example,
            // the first log's index is 2 days 10 hours = 58.
            time = (int) ((DateTime.fromUniversalString(
                    loggerEntity.getLoggerDate()).getTime() - startTime) / (long) 3600000);
            // uvValue must parse as a float, or Float.parseFloat throws. The LoggerEntity is
            // attached so that setChartInfo receives it when the point is tapped.
            dy[i] = new Entry(Float.parseFloat(urineEntity.getUvValue()), time, loggerEntity);
        }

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
    protected String getLineName(int index) {
        String name;
        switch (index) {
            case 0:
                name = res.getString(R.string.trends_urinevolume);
                break;
            default:
                name = super.getLineName(index);
                break;
        }
        return name;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the logs after the detail screen returns, whatever the request or result code.
        baseNewChartImpl.getLogger(loggerType, userKey, 1000, null);
    }

    @Override
    protected void setChartInfo(Object o) {
        super.setChartInfo(o);

        // Shows the stored uvValue text without change and the log's date formatted for display.
        if (o instanceof LoggerEntity) {
            LoggerEntity loggerEntity = (LoggerEntity) o;
            Gson gson = new Gson();
            String result = loggerEntity.getLoggerEntity();
            UrineVolumeEntity urineVolume = gson.fromJson(result, UrineVolumeEntity.class);
            tvUrineVolume.setText(urineVolume.getUvValue());
            tvTime.setText(DateTime.getCurLogCalendarDateFormatByString(loggerEntity
                    .getLoggerDate()));
        }
    }

}
