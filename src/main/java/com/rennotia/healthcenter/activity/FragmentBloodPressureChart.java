package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.charting.charts.GBILineChart;
import com.rennotia.healthcenter.db.dao.BloodPressureLogDao;
import com.rennotia.healthcenter.db.entity.BloodPressureLogEntity;
import com.rennotia.healthcenter.db.model.sql.IBaseLogSql;
import com.rennotia.healthcenter.modules.loggers.trends.ui.fragments.FragmentTrendsBPLogdetail;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.github.mikephil.charting.data.Entry;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * @Description: 血压趋势图
 */
public class FragmentBloodPressureChart extends FragmentBaseChart
{
    /**
     * Number of plotted lines; it sizes both axis arrays in initChart and is returned by
     * getLineCount.
     */
    protected final int mLineCount = 2;
    /**
     * Fixed y range used for every reading, whatever the data holds.
     */
    protected final int MINY = 40;
    protected final int MAXY = 200;

    private TextView tvDiastolic = null;
    private TextView tvSystolic = null;
    private TextView tvTime = null;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_blood_pressure_chart;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        doDBRequest();
    }

    public static Bundle makeArguments()
    {
        return null;
    }

    @Override
    protected void findViews(View rootView)
    {
        super.findViews(rootView);

        lineChart = (GBILineChart)rootView.findViewById(R.id.lineChart);

        chartInfo = (RelativeLayout)rootView.findViewById(R.id.chartInfo);
        // The info panel and the horizontal marker line start hidden.
        chartInfo.setVisibility(View.GONE);
        tvDiastolic = (TextView)rootView.findViewById(R.id.tvDiastolic);
        tvSystolic = (TextView)rootView.findViewById(R.id.tvSystolic);
        tvTime = (TextView)rootView.findViewById(R.id.tvTime);

        ivHLine = (ImageView)rootView.findViewById(R.id.ivHLine);
        ivHLine.setVisibility(View.GONE);
    }

    @Override
    protected void setListeners()
    {
        super.setListeners();

        /**
         * 血压详情页面
         */
        chartInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(activity, "bp_trends_chart_label_detail");
                // Opens the detail page with request code 0, passing the start index from the base
                // chart class.
                Intent it = DetailNoCollapsingActivity.makeIntent(context, FragmentTrendsBPLogdetail.class.getName(),
                        FragmentTrendsBPLogdetail.makeArguments(1, getStartIndex()));
                startActivityForResult(it, 0);

            }
        });
    }

    

    @Override
    public void onResume()
    {
        super.onResume();
        setTitle(R.string.logger_bp);
    }

    @Override
    protected IBaseLogSql getDao()
    {
        return new BloodPressureLogDao();
    }

    @Override
    protected void initChart()
    {
        long startTime = 0;
        int count = 0;

        // mList is assumed ordered oldest first, since its first and last rows set the axis
        // bounds. With an empty list, count stays 0 and both lines get empty arrays.
        if (!mList.isEmpty())
        {
            BloodPressureLogEntity entity1 = (BloodPressureLogEntity)mList.get(0);

            BloodPressureLogEntity entity2 = (BloodPressureLogEntity)mList.get(mList.size() - 1);

            long firstLoggerTime = DateTime.fromUniversalString(entity1.getEndpointLocalCreatedStamp()).getTime();

            long lastLoggerTime = DateTime.fromUniversalString(entity2.getEndpointLocalCreatedStamp()).getTime();

            // The axis starts two days before the first reading and is floored to a whole multiple
            // of a day since the epoch, which is UTC midnight.
            startTime = firstLoggerTime - 2 * 86400000L;

            startTime -= startTime % 86400000L;

            lastLoggerTime += 2 * 86400000L;

            lastLoggerTime -= lastLoggerTime % 86400000L;

            // Example: a first reading at day 10 + 5 h and a last at day 12 + 3 h give a start of
            // day 8 and an end of day 14, so count = 6 × 24 = 144 hourly slots.
            count = (int)((lastLoggerTime - startTime) / 3600000L);
        }

        // 创建x坐标轴对象
        String[][] xKeyword = new String[mLineCount][count];
        // 创建y坐标轴对象
        Entry[][] yAxis = new Entry[mLineCount][mList.size()];

        for (int curHour = 0; curHour < count; curHour++)
        {
            // Each hourly slot carries its day's label, so 24 consecutive slots share one label.
            String keyword = DateTime.toYMDCalendarString(new Date(startTime + curHour * 3600000L));

            xKeyword[0][curHour] = keyword;

            xKeyword[1][curHour] = keyword;// 需要设置两遍
        }

        for (int i = 0; i < mList.size(); i++)
        {
            /*
             * 在对应的位置设置x坐标 时间单位为小时
             */
            BloodPressureLogEntity entity = (BloodPressureLogEntity)mList.get(i);

            long itemTime = DateTime.fromUniversalString(entity.getEndpointLocalCreatedStamp()).getTime();

            // Hours from the axis start; in the example above, the reading at day 10 + 5 h lands
            // at index 48 + 5 = 53.
            int itemIndex = (int)((itemTime - startTime) / 3600000L);

            /*
             * 设置y坐标
             */
            yAxis[0][i] = new Entry(entity.getMaximumPressure(), itemIndex, entity);
            // The entity is stored as each entry's data object; setChartInfo fills the panel only
            // when it receives a BloodPressureLogEntity.
            yAxis[1][i] = new Entry(entity.getMinimumPressure(), itemIndex, entity);
        }
        mListX.add(xKeyword[0]);
        mListY.add(yAxis[0]);

        mListX.add(xKeyword[1]);
        mListY.add(yAxis[1]);
    }

    @Override
    protected int getLineCount()
    {
        return mLineCount;
    }

    @Override
    protected float getMinY()
    {
        return MINY;
    }

    @Override
    protected float getMaxY()
    {
        return MAXY;
    }

    @Override
    protected String getLineName(int index)
    {
        String name = "";
        switch (index)
        {
        case 0:
            name = res.getString(R.string.trends_systolic);
            break;
        case 1:
            name = res.getString(R.string.trends_diastolic);
            break;
        default:
            name = super.getLineName(index);
            break;
        }

        return name;
    }

    @Override
    protected void setChartInfo(Object entity)
    {
        // Any object that is not a blood pressure entity gets only the base handling and leaves
        // these labels unchanged.
        super.setChartInfo(entity);

        if (entity instanceof BloodPressureLogEntity)
        {
            BloodPressureLogEntity bp = (BloodPressureLogEntity)entity;
            tvDiastolic.setText(String.valueOf(bp.getMinimumPressure()));
            tvSystolic.setText(String.valueOf(bp.getMaximumPressure()));

            tvTime.setText(DateTime.getCurLogCalendarDateFormatByString(bp.getEndpointLocalCreatedStamp()));
        }
    }

    @Override
    protected boolean onInterceptTopMargin()
    {
        return true;
    }

}
