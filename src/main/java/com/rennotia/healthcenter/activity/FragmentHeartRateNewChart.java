/*
 * Charts heart-rate log entries as one line over an hourly time axis, with a details panel for a
 * selected reading and a way into the full log detail screen. onCreate asks BaseNewChartImpl for
 * the "HeartRate" logs and hands it the shared mList, and initChart turns that list into x labels
 * (mListX) and points (mListY). The y range is fixed by getMinY and getMaxY. When the detail
 * screen returns, onActivityResult requests the logs again.
 */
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
import com.rennotia.healthcenter.net.bean.health.model.HeartRateEntity;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;

import java.util.Date;

public class FragmentHeartRateNewChart extends FragmentBaseNewChart {

    /**
     * Fixed y-axis range (0 to 200) that getMinY and getMaxY report, whatever values the data
     * holds.
     */
    private final int MINY = 0;
    private final int MAXY = 200;
    private TextView tvHeartRate = null;
    private TextView tvTime = null;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_heart_rate_chart;
    }

    public static Bundle makeArguments(){
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loggerType must be set before getLogger runs, and it is reused by the reload in
        // onActivityResult.
        loggerType = "HeartRate";
        baseNewChartImpl = new BaseNewChartImpl(baseCompatActivity, this, mList);
        baseNewChartImpl.getLogger(this.loggerType, userKey, 1000, null);

    }

    @Override
    protected void findViews(View rootview) {
        super.findViews(rootview);

        lineChart = (GBILineChart)rootview.findViewById(R.id.lineChart);
        chartInfo = (RelativeLayout)rootview.findViewById(R.id.chartInfo);
        // The info panel and the horizontal marker line start hidden.
        chartInfo.setVisibility(View.GONE);
        tvHeartRate = (TextView)rootview.findViewById(R.id.tvHeartRate);
        tvTime = (TextView)rootview.findViewById(R.id.tvTime);
        ivHLine = (ImageView)rootview.findViewById(R.id.ivHLine);
        ivHLine.setVisibility(View.GONE);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        chartInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = DetailNoCollapsingActivity.makeIntent(activity, NewLogDetailFragment.class.getName(),
                        NewLogDetailFragment.makeArguments(12, getStartIndex()));
                startActivityForResult(it, 0);
                // The panel is hidden again once the detail screen is opened, so it will not show
                // stale data on return.
                chartInfo.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.logger_heartrate);
    }

    @Override
    protected void initChart() {
        // With an empty mList, xSize stays 0, so both arrays come out empty and an empty series is
        // added.
        long xStartStamp = 0;
        int xSize = 0;
        if(!mList.isEmpty()) {
            // Uses the first and last entries as the time bounds, so mList is expected to be in
            // ascending date order.
            LoggerEntity start = mList.get(0);
            LoggerEntity end = mList.get(mList.size() - 1);

            long timeStart =  DateTime.fromUniversalString(start.getLoggerDate()).getTime();
            long timeEnd =  DateTime.fromUniversalString(end.getLoggerDate()).getTime();
            // 多添加2个整天的数据
            xStartStamp = timeStart - 2*24*3600*1000;
            // Pads two days before the first reading and floors to a whole day in epoch
            // milliseconds; a first reading at day D 10:00 UTC gives day D-2 00:00 UTC.
            xStartStamp = xStartStamp - xStartStamp % (24*3600*1000);

            timeEnd = timeEnd + 2*24*3600*1000;
            // The end is padded two days and floored the same way, so the last reading falls
            // inside the range.
            timeEnd = timeEnd - timeEnd % (24*3600*1000);

            long diff = timeEnd - xStartStamp;
            // Whole days between the bounds, turned into hours; one reading at D 10:00 gives D-2
            // to D+2, which is 4 days or 96 slots.
            xSize = (int) (diff / (24*3600*1000));
            // 横轴根据小时来分为多个点
            xSize = xSize * 24;

        }
        String[] dateStampX = new String[xSize];
        Entry[] values = new Entry[mList.size()];


        for (int i = 0; i < xSize; i++) {
            long curStamp = xStartStamp + i * 1000L *3600;
            // Each slot label is the date of its hour, so 24 consecutive slots share the same
            // label.
            dateStampX[i] = DateTime.toYMDCalendarString(new Date(curStamp));
        }

        for (int i = 0; i < mList.size(); i++) {
            LoggerEntity log = mList.get(i);
            Gson gson = new Gson();
            // Each entry holds its reading as JSON, and the heart-rate value is read from it as a
            // string.
            HeartRateEntity wtLog = gson.fromJson(mList.get(i).getLoggerEntity(), HeartRateEntity.class);

            long curStamp = DateTime.fromUniversalString(log.getLoggerDate()).getTime();
            // 横轴的位置为小时
            int xIndex = (int) ((curStamp - xStartStamp) / (1000 * 3600));

            // The LoggerEntity is attached as the entry's data so it goes with the plotted point.
            values[i] = new Entry(Float.parseFloat(wtLog.getHRValue()), xIndex, log);
        }
        mListX.add(dateStampX);
        // Exactly one series is appended, and it matches the line that getLineName labels at index
        // 0.
        mListY.add(values);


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
        String name = null;
        switch (index)
        {
            case 0:
                name = res.getString(R.string.trends_heartrate);
                break;
            default:
                // Any other line index falls back to the base class naming.
                name = super.getLineName(index);
        }
        return name;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the heart-rate logs after any return from the detail screen, whatever the
        // request or result code.
        baseNewChartImpl.getLogger(this.loggerType, userKey, 1000, null);
    }

    @Override
    protected void setChartInfo(Object info) {
        super.setChartInfo(info);
        // Only LoggerEntity info fills in the value and time. Anything else leaves the text views
        // unchanged.
        if(info instanceof LoggerEntity) {
            LoggerEntity loggerEntity = (LoggerEntity) info;
            Gson gson = new Gson();
            HeartRateEntity bodyInfoEntity = gson.fromJson(loggerEntity.getLoggerEntity(),HeartRateEntity.class);
            tvHeartRate.setText(bodyInfoEntity.getHRValue());
            tvTime.setText(DateTime.getCurLogCalendarDateFormatByString(loggerEntity.getLoggerDate()));

        }
    }
}
