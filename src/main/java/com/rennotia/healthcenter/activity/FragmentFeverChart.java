/*
 * Plots the user's body-temperature log as a line chart. onCreate calls doDBRequest, getDao
 * supplies a FeverLogDao, and initChart turns the loaded entries in mList into one series of
 * hourly x labels and temperature points. The x axis is padded by two days on each side and
 * aligned to whole days, and the y axis is fixed to 34 to 43. Tapping the info panel of a selected
 * point opens the fever log detail screen.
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
import com.rennotia.healthcenter.db.dao.FeverLogDao;
import com.rennotia.healthcenter.db.entity.FeverLogEntity;
import com.rennotia.healthcenter.db.model.sql.IBaseLogSql;
import com.rennotia.healthcenter.modules.loggers.trends.ui.fragments.FragmentTrendsFeverLogdetail;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.github.mikephil.charting.data.Entry;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class FragmentFeverChart extends FragmentBaseChart {
    /**
     * 体温范围
     */
    private final int MINY = 34, MAXY = 43;
    private TextView tvWeight = null;
    private TextView tvTime = null;

    /**
     * This chart takes no arguments, so a null bundle is returned.
     */
    public static Bundle makeArguments() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fever_chart;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doDBRequest();
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        lineChart = (GBILineChart) rootView.findViewById(R.id.lineChart);
        chartInfo = (RelativeLayout) rootView.findViewById(R.id.chartInfo);
        // The info panel and horizontal line start hidden until a point is selected.
        chartInfo.setVisibility(View.GONE);
        tvWeight = (TextView) rootView.findViewById(R.id.tvWeight);
        tvTime = (TextView) rootView.findViewById(R.id.tvTime);
        ivHLine = (ImageView) rootView.findViewById(R.id.ivHLine);
        ivHLine.setVisibility(View.GONE);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        chartInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // 友盟统计
                MobclickAgent.onEvent(activity, "fever_trends_chart_label_detail");

                // Opens the detail list at getStartIndex(), with request code 0.
                Intent it = DetailNoCollapsingActivity.makeIntent(context,
                        FragmentTrendsFeverLogdetail.class.getName(),
                        FragmentTrendsFeverLogdetail.makeArguments(9, getStartIndex()));
                startActivityForResult(it, 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.logger_temperature);
    }

    @Override
    protected IBaseLogSql getDao() {
        return new FeverLogDao();
    }

    /**
     * Trace: first log at day 5 10:30 and last at day 6 08:00. starttime becomes day 3 10:30,
     * floored to day 3 00:00; endtime becomes day 8 08:00, floored to day 8 00:00. That gives 5
     * days × 24 = 120 hourly labels. An empty list leaves both arrays empty.
     */
    @Override
    protected void initChart() {
        long starttime = 0, endtime;
        int XvalSize = 0;
        if (!mList.isEmpty()) {
            FeverLogEntity item0 = (FeverLogEntity) mList.get(0);
            FeverLogEntity item1 = (FeverLogEntity) mList.get(mList.size() - 1);

            // 将曲线往右往左各扩展两天
            starttime = DateTime.fromUniversalString(item0.getEndpointLocalCreatedStamp()).getTime();
            endtime = DateTime.fromUniversalString(item1.getEndpointLocalCreatedStamp()).getTime();
            starttime = (starttime - 1000 * 60 * 60 * 24 * 2);
            // 对齐为nDay
            starttime = starttime - starttime % (1000 * 60 * 60 * 24);

            endtime = (endtime + 1000 * 60 * 60 * 24 * 2);
            // 对齐为nDay
            endtime = endtime - endtime % (1000 * 60 * 60 * 24);

            XvalSize = (int) ((endtime - starttime) / (1000 * 60 * 60));
        }
        String xVals[] = new String[XvalSize];
        Entry yVals[] = new Entry[mList.size()];

        for (int i = 0; i < xVals.length; i++) {
            // The 1000L makes the offset a long; an int product would overflow after about 596
            // hours.
            xVals[i] = DateTime.toYMDCalendarString(new Date(starttime + i * (1000L * 60 * 60)));
        }

        for (int i = 0; i < mList.size(); i++) {
            FeverLogEntity item = (FeverLogEntity) mList.get(i);
            long n = DateTime.fromUniversalString(item.getEndpointLocalCreatedStamp()).getTime();
            // Hours from starttime, truncated: a log at day 5 10:30 in the trace gives 58 hours =
            // index 58.
            int xIndex = (int) ((n - starttime) / (1000 * 60 * 60));
            // The temperature string is parsed as a float, and the entity is attached so
            // setChartInfo can show it when the point is selected.
            yVals[i] = new Entry(Float.parseFloat(item.getTemperatureDegree()), xIndex, item);
        }
        mListX.add(xVals);
        mListY.add(yVals);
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
    protected String getLineName(int lineNo) {
        switch (lineNo) {
            case 0:
                return res.getString(R.string.trends_temperature);
            default:
                return super.getLineName(lineNo);
        }
    }

    @Override
    protected void setChartInfo(Object o) {
        super.setChartInfo(o);
        // Fills the panel only when the selected point carries a FeverLogEntity, showing its
        // temperature and its log time.
        if (o instanceof FeverLogEntity) {
            FeverLogEntity item = (FeverLogEntity) o;
            tvWeight.setText(item.getTemperatureDegree());
            tvTime.setText(DateTime.getCurLogCalendarDateFormatByString(item.getEndpointLocalCreatedStamp()));
        }
    }
}
