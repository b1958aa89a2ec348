/*
 * Plots body-weight logs as a line chart over time by filling FragmentBaseChart's hooks. getDao
 * supplies BodyWeightLogDao and onCreate calls doDBRequest. initChart turns the loaded mList into
 * hourly x labels and one y series, and setChartInfo fills the info panel for a chosen entry.
 * Weights are stored in kilograms, and unitConvert switches to pounds whenever the unit label set
 * in findViews is not the kg string. As a result, plotted values, the y-axis ceiling and the panel
 * text all follow that label.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.charting.charts.GBILineChart;
import com.rennotia.healthcenter.db.dao.BodyWeightLogDao;
import com.rennotia.healthcenter.db.entity.BodyWeightLogEntity;
import com.rennotia.healthcenter.db.model.sql.IBaseLogSql;
import com.rennotia.healthcenter.modules.loggers.trends.ui.fragments.FragmentTrendsWeightLogdetail;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.Units;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.github.mikephil.charting.data.Entry;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class FragmentWeightChart extends FragmentBaseChart {
    /**
     * Upper bound of the Y axis in kilograms; getMaxY converts it to the weight unit shown.
     */
    private final int MAXY = 160;
    private TextView tvWeight = null;
    private TextView tvTime = null;
    private TextView tvUnit;
    private Units units;

    /**
     * The fragment takes no arguments, so this returns null.
     */
    public static Bundle makeArguments() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weight_chart;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doDBRequest();
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);
        lineChart = (GBILineChart) v.findViewById(R.id.lineChart);
        chartInfo = (RelativeLayout) v.findViewById(R.id.chartInfo);
        chartInfo.setVisibility(View.GONE);
        tvWeight = (TextView) v.findViewById(R.id.tvWeight);
        tvTime = (TextView) v.findViewById(R.id.tvTime);
        ivHLine = (ImageView) v.findViewById(R.id.ivHLine);
        ivHLine.setVisibility(View.GONE);
        units = SharedPreferencesUtil.getUnits(activity);
        tvUnit = (TextView) v.findViewById(R.id.tvUnit);
        // The unit label is set only when the stored units belong to the current user key, with
        // unit 0 meaning kg. Otherwise the layout's text stays, and that text decides the
        // conversion in unitConvert.
        if (units != null) {
            if(units.getKey().equals(HCApplication.getInstance().getUserKey()))
            {
                if(units.getUnit() == 0)
                    tvUnit.setText(R.string.weight_kg1);
                else
                    tvUnit.setText(R.string.weight_kg2);
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        chartInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Besides logging an analytics event, a tap opens the weight-log detail screen
                // with 5 and the chart's current start index.
                MobclickAgent.onEvent(activity, "weight_trends_chart_label_detail");
                Intent it = DetailNoCollapsingActivity.makeIntent(context, FragmentTrendsWeightLogdetail.class.getName(), FragmentTrendsWeightLogdetail.makeArguments(5, getStartIndex()));
                startActivityForResult(it, 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.logger_weight);
    }

    @Override
    protected IBaseLogSql getDao() {
        return new BodyWeightLogDao();
    }

    @Override
    protected void initChart() {
        long xMin = 0;
        int length = 0;
        // With an empty list, length stays 0, so an empty label array and an empty entry array are
        // still added as a series.
        if (!mList.isEmpty()) {
            BodyWeightLogEntity startLogEntity = (BodyWeightLogEntity) mList.get(0);
            BodyWeightLogEntity endLogEntity = (BodyWeightLogEntity) mList.get(mList.size() - 1);
            xMin = DateTime.fromUniversalString(startLogEntity.getEndpointLocalCreatedStamp()).getTime();
            long xMax = DateTime.fromUniversalString(endLogEntity.getEndpointLocalCreatedStamp()).getTime();
            // pad the range by two days on each side and align it to whole days
            xMin -= 172800000L;
            xMin -= xMin % 86400000L;
            xMax += 172800000L;
            xMax -= xMax % 86400000L;
            // Flooring uses epoch milliseconds, so boundaries fall on UTC midnight. A single log
            // at time t gives bounds of t-2d and t+2d floored by the same remainder, which is 4
            // days, or 96 hourly slots.
            length = (int) ((xMax - xMin) / 3600000L);
        }

        String[] xNames = new String[length];
        Entry[] yValues = new Entry[mList.size()];

        for (int i = 0; i < length; i++) {
            // There is one label per hour, each holding only the year-month-day, so 24 consecutive
            // labels share a date.
            xNames[i] = DateTime.toYMDCalendarString(new Date(xMin + i * 3600000L));
        }
        for (int i = 0; i < mList.size(); i++) {
            BodyWeightLogEntity entity = (BodyWeightLogEntity) mList.get(i);
            long time = DateTime.fromUniversalString(entity.getEndpointLocalCreatedStamp()).getTime();
            // The x index is the whole number of hours since xMin. The entity rides along as the
            // entry's data so that a selected point can be traced back to its log.
            int x = (int) ((time - xMin) / 3600000L);
            yValues[i] = new Entry(Float.parseFloat(unitConvert(entity.getBodyWeightInKg())), x, entity);
        }
        // Exactly one series is added, and getLineName names index 0 as the weight trend.
        mListX.add(xNames);
        mListY.add(yValues);
    }


    @Override
    protected float getMaxY() {
        // The 160 kg ceiling becomes 160 / 0.454 = 352.42 when shown in pounds, which rounds to
        // 352.4.
        return Float.parseFloat(unitConvert(String.valueOf(MAXY)));
    }

    @Override
    protected String getLineName(int index) {
        // Only index 0 has a weight-specific name; every other index falls back to the base class.
        String name = null;
        switch (index) {
            case 0:
                name = res.getString(R.string.trends_weight);
                break;
            default:
                name = super.getLineName(index);
        }
        return name;
    }

    @Override
    protected void setChartInfo(Object object) {
        super.setChartInfo(object);
        if (object instanceof BodyWeightLogEntity) {
            BodyWeightLogEntity log = (BodyWeightLogEntity) object;
            tvWeight.setText(unitConvert(log.getBodyWeightInKg()));
            tvTime.setText(DateTime.getCurLogCalendarDateFormatByString(log.getEndpointLocalCreatedStamp()));
        }
    }

    private String unitConvert(String value){
        String temp = value;
        if(!tvUnit.getText().toString().equals(res.getString(R.string.weight_kg1))){
            // Kilograms become pounds by dividing by 0.454 and rounding to one decimal, so 70 kg
            // gives 154.185 and then "154.2". In kg mode the input string is returned untouched.
            float val =  Float.parseFloat(value) / 0.454f;
            val = Math.round(val*10) / 10f;
            String tempstr = val + "";
            temp = tempstr;
        }
        return temp;
    }
}
