/*
 * Plots urination logs as an hourly line chart and fills a detail panel with one log's frequency,
 * color and time. onCreate sets the logger type and starts the load through BaseNewChartImpl,
 * handing it the shared mList. initChart turns mList into one array of x-axis labels and one array
 * of entries, and appends them to mListX and mListY. setChartInfo fills the panel when it is given
 * a LoggerEntity. Tapping the panel opens a detail screen, and any return from that screen repeats
 * the same load.
 */
package com.rennotia.healthcenter.modules.loggers.urine.trends;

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
import com.rennotia.healthcenter.modules.loggers.urine.UrineColorEnum;
import com.rennotia.healthcenter.modules.loggers.urine.UrineEntity;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;

import java.util.Date;

public class FragmentUrineNewChart extends FragmentBaseNewChart {
    /**
     * Fixed y-axis range returned by getMinY and getMaxY, so the chart spans 0 to 16 whatever
     * values are logged.
     */
    private final int MINY = 0, MAXY = 16;

    private TextView tvUrineColor;
    private TextView tvUrine = null, tvTime = null;

    public static Bundle makeArguments() {
        return null;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_urine_color_chart;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        // The type must be set before the request below, which passes it with userKey;
        // onActivityResult sends the same request again.
        this.loggerType = "Urination";
        baseNewChartImpl = new BaseNewChartImpl(baseCompatActivity, this, mList);
        baseNewChartImpl.getLogger(loggerType, userKey, 1000, null);
    }

    @Override
    protected void findViews( View v ) {
        super.findViews(v);
        lineChart = (GBILineChart) v.findViewById(R.id.lineChart);
        chartInfo = (RelativeLayout) v.findViewById(R.id.chartInfo);

        // The detail panel and the horizontal line image both start hidden.
        chartInfo.setVisibility(View.GONE);
        tvUrineColor = (TextView) v.findViewById(R.id.tv_urine_color);
        tvUrine = (TextView) v.findViewById(R.id.tv_urine);
        tvTime = (TextView) v.findViewById(R.id.tvTime);
        ivHLine = (ImageView) v.findViewById(R.id.ivHLine);
        ivHLine.setVisibility(View.GONE);
    }

    @Override
    protected void setListeners(){
        super.setListeners();
        chartInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the log detail screen for the chart's current start index; request code 0
                // is never checked, because onActivityResult reloads on any result.
                Intent it = DetailNoCollapsingActivity.makeIntent(activity, NewLogDetailFragment.class.getName(), NewLogDetailFragment.makeArguments(14, getStartIndex()));
                startActivityForResult(it, 0);
                chartInfo.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.logger_urine);
    }

    @Override
    protected void initChart(){
        int length = 0;
        long startTime = 0;
        // With an empty mList, length stays 0 and empty label and entry arrays are still appended
        // below.
        if( !mList.isEmpty() ) {
            LoggerEntity start = mList.get(0);
            LoggerEntity end = mList.get(mList.size() - 1);

            startTime = DateTime.fromUniversalString(start.getLoggerDate()).getTime();
            long endTime = DateTime.fromUniversalString(end.getLoggerDate()).getTime();

            // The first and last entries set the range, padded by two days on each side; each end
            // is then cut back to a multiple of 86,400,000 ms, which is midnight UTC of that day.
            startTime -= 2*24*3600*1000; //向前推两天
            startTime -= startTime%(24*3600*1000);
            endTime += 2*24*3600*1000;
            endTime -= endTime%(24*3600*1000);

            // Counts hour slots: a first log at 15:00 UTC on day D and a last log at 09:00 on D+1
            // give D-2 00:00 to D+3 00:00, so 120 slots.
            length = (int)((endTime-startTime)/(3600*1000));
        }
        String axisX[] = new String[length];
        Entry entry[] = new Entry[mList.size()];

        Date date;
        // One label per hour slot, built from that slot's start time.
        for(int i=0;i<length;i++){
            date = new Date(startTime+(i*3600*1000L));
            axisX[i] =  DateTime.toYMDCalendarString(date);
        }

        for(int i=0;i<mList.size();i++){
            LoggerEntity l = mList.get(i);
            // Each log's JSON payload is parsed for its frequency; parseFloat throws
            // NumberFormatException if the value is not numeric.
            UrineEntity urine = new Gson().fromJson(mList.get(i).getLoggerEntity(), UrineEntity.class);

            Date dt = DateTime.fromUniversalString(l.getLoggerDate());
            // The x index is the number of whole hours since startTime; the 15:00 log on day D
            // lands at 2*24+15 = 63. The LoggerEntity is attached as the entry's data.
            int index = (int)((dt.getTime()- startTime)/(3600*1000));
            entry[i] = new Entry( Float.parseFloat(urine.getFrequencyValue()),index, l);
        }
        mListX.add(axisX);
        mListY.add(entry);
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
    protected String getLineName( int i ) {
        String str = null;
        switch(i){
            case 0:
                str = res.getString(R.string.logger_urine);
                break;
            default:
                str = super.getLineName(i);
                break;
        }
        return str;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Reloads the logs on every return, whatever requestCode, resultCode and data hold.
        baseNewChartImpl.getLogger(loggerType, userKey, 1000, null);
    }

    @Override
    protected void setChartInfo( Object object ) {
        super.setChartInfo(object);

        // Objects that are not a LoggerEntity leave the fields as the base call left them.
        if( object instanceof LoggerEntity ) {
            final LoggerEntity entity = (LoggerEntity) object;
            final UrineEntity urineEntity = new Gson().fromJson(entity.getLoggerEntity(), UrineEntity.class);
            tvUrine.setText(urineEntity.getFrequencyValue());
            UrineColorEnum urineColorEnum = UrineColorEnum.initValue(urineEntity.getUrineColor());
            // Any color outside the five listed cases clears the text.
            switch (urineColorEnum) {
                case Normal:
                    tvUrineColor.setText(R.string.str_stool_shape_Normal);
                    break;
                case LightRed:
                    tvUrineColor.setText(R.string.str_stool_shape_LightRed);
                    break;
                case DarkRed:
                    tvUrineColor.setText(R.string.str_stool_shape_DarkRed);
                    break;
                case BrightRed:
                    tvUrineColor.setText(R.string.str_stool_shape_BrightRed);
                    break;
                case BrownishRed:
                    tvUrineColor.setText(R.string.str_stool_shape_BrownishRed);
                    break;
                default:
                    tvUrineColor.setText(null);
                    break;
            }
            tvTime.setText(DateTime.getCurLogCalendarDateFormatByString(entity.getLoggerDate()));
        }
    }
}
