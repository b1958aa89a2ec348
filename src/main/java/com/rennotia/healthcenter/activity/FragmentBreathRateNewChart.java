/*
 * Draws a single-line breath rate trend over an hourly x axis. onCreate sets loggerType and asks a
 * BaseNewChartImpl, which shares mList, to fetch BreathRate loggers for userKey. onActivityResult
 * repeats the same fetch when a detail page returns. initChart turns each LoggerEntity's JSON
 * payload into a BreathRateEntity and plots its BRValue. setChartInfo parses the payload again for
 * the tapped point.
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
import com.rennotia.healthcenter.net.bean.health.model.BreathRateEntity;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.Date;

public class FragmentBreathRateNewChart extends FragmentBaseNewChart {
	/**
	 * Fixed y axis range of 0 to 50.
	 */
	private final int MINY = 0;
	private final int MAXY = 50;
	private TextView tvBreathRate = null;
	private TextView tvTime = null;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_breath_rate_chart;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loggerType = "BreathRate";
		baseNewChartImpl = new BaseNewChartImpl(this.baseCompatActivity, this,
				mList);
		// Same request as in onActivityResult; both refill mList through baseNewChartImpl.
		baseNewChartImpl.getLogger(loggerType, userKey, 1000, null);
	}

	public static Bundle makeArguments()
	{
		return null;
	}

	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);

		lineChart = (GBILineChart) rootView.findViewById(R.id.lineChart);

		chartInfo = (RelativeLayout) rootView.findViewById(R.id.chartInfo);
		chartInfo.setVisibility(View.GONE);
		tvBreathRate = (TextView) rootView.findViewById(R.id.tvBreathRate);
		tvTime = (TextView) rootView.findViewById(R.id.tvTime);

		ivHLine = (ImageView) rootView.findViewById(R.id.ivHLine);
		ivHLine.setVisibility(View.GONE);
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		/**
		 * 呼吸率详情页面
		 */
		chartInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent it = DetailNoCollapsingActivity.makeIntent(activity,
						NewLogDetailFragment.class.getName(),
						NewLogDetailFragment.makeArguments(11, getStartIndex()));
				startActivityForResult(it, 0);
				// The info panel is hidden as the detail page opens.
				chartInfo.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.logger_breathrate);
	}

	@Override
	protected void initChart() {
		long startTime = 0;
		int count = 0;

		// Axis bounds run from two days before the first row to two days after the last, floored
		// to whole days since the epoch, with one slot per hour. mList is assumed ordered oldest
		// first, and an empty list gives empty arrays.
		if (!mList.isEmpty()) {
			LoggerEntity entity1 = mList.get(0);

			LoggerEntity entity2 = mList.get(mList.size() - 1);

			long firstLoggerTime = DateTime.fromUniversalString(
					entity1.getLoggerDate()).getTime();

			long lastLoggerTime = DateTime.fromUniversalString(
					entity2.getLoggerDate()).getTime();

			startTime = firstLoggerTime - 2 * 86400000L;

			startTime -= startTime % 86400000L;

			lastLoggerTime += 2 * 86400000L;

			lastLoggerTime -= lastLoggerTime % 86400000L;

			count = (int) ((lastLoggerTime - startTime) / 3600000L);
		}

		// 创建x坐标轴对象
		String[] xKeyword = new String[count];
		// 创建y坐标轴对象
		Entry[] yAxis = new Entry[mList.size()];

		for (int curHour = 0; curHour < count; curHour++) {
			String keyword = DateTime.toYMDCalendarString(new Date(startTime
					+ curHour * 3600000L));

			xKeyword[curHour] = keyword;
		}
		BreathRateEntity entity = null;
		Gson gson = null;
		for (int i = 0; i < mList.size(); i++) {
			/*
			 * 在对应的位置设置x坐标 时间单位为小时
			 */
			LoggerEntity loggerEntity = mList.get(i);
			gson = new Gson();
			String json = mList.get(i).getLoggerEntity();
			// The plotted value lives in each logger's JSON string. BRValue is parsed as a float,
			// so a non-numeric value throws NumberFormatException.
			entity = (BreathRateEntity) NBSGsonInstrumentation.fromJson(gson, json, BreathRateEntity.class);
			long itemTime = DateTime.fromUniversalString(
					loggerEntity.getLoggerDate()).getTime();

			// Hours since the axis start; for example, two days plus 7 hours after it gives index
			// 55.
			int itemIndex = (int) ((itemTime - startTime) / 3600000L);

			// 设置y坐标

			yAxis[i] = new Entry(Float.parseFloat(entity.getBRValue()), itemIndex,
					loggerEntity);
		}
		// Only one line is added, matching index 0 in getLineName.
		mListX.add(xKeyword);
		mListY.add(yAxis);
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
		String name = "";
		switch (index) {
		case 0:
			name = res.getString(R.string.trends_breathrate);
			break;

		default:
			name = super.getLineName(index);
			break;
		}

		return name;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads on every return, whatever the request or result code.
		baseNewChartImpl.getLogger(loggerType, userKey, 1000, null);
	}

	@Override
	protected void setChartInfo(Object entity) {
		super.setChartInfo(entity);

		// Entries carry the LoggerEntity rather than the parsed value, so the JSON is parsed again
		// here.
		if (entity instanceof LoggerEntity) {
			LoggerEntity loggerEntity = (LoggerEntity) entity;
			Gson gson = new Gson();
			String json = loggerEntity.getLoggerEntity();
			BreathRateEntity b = (BreathRateEntity) NBSGsonInstrumentation.fromJson(gson, json, BreathRateEntity.class);
			tvBreathRate.setText(b.getBRValue());
			tvTime.setText(DateTime
					.getCurLogCalendarDateFormatByString(loggerEntity
							.getLoggerDate()));
		}
	}

}
