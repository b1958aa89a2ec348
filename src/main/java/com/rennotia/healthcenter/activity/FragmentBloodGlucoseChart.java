/*
 * Charts blood glucose readings from BloodSugarLogDao over hourly slots and fills the info card
 * with the tapped reading's meal icon, value, status text and time. initChart spans the readings'
 * dates, padded on each side, and appends one label array and one entry array per line to the
 * inherited mListX and mListY. The unit label set in findViews decides, through unitConvert,
 * whether stored values and the axis top are multiplied by 18. Tapping the card opens
 * FragmentTrendsBGLogdetail at the selected reading's start index.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.charting.charts.GBILineChart;
import com.rennotia.healthcenter.db.dao.BloodSugarLogDao;
import com.rennotia.healthcenter.db.entity.BloodSugarLogEntity;
import com.rennotia.healthcenter.db.model.sql.IBaseLogSql;
import com.rennotia.healthcenter.modules.loggers.trends.ui.fragments.FragmentTrendsBGLogdetail;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.Units;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.github.mikephil.charting.data.Entry;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

/**
 * Blood glucose chart with two lines, pre-meal (0) and post-meal (1), on a 0 to 30 axis in the stored unit, converted like the readings.
 */
public class FragmentBloodGlucoseChart extends FragmentBaseChart {
	private final int mLineCount = 2;
	private final int MINY = 0;
	/**
	 * MAXY is in the stored unit; getMaxY passes it through unitConvert, so the axis top is 30, or
	 * 540 after the factor of 18.
	 */
	private final int MAXY = 30;

	private ImageView ivMeal = null;
	private TextView tvMealValue = null, tvMeal = null;
	private TextView tvTime = null;

	private int[] mBGResId = null;
	/**
	 * mStatusResId is indexed from a reading's time state in setChartInfo.
	 */
	private int[] mStatusResId = null;
	
	private Units units;
	private TextView tvUnit;

	public static Bundle makeArguments() {

		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_blood_glucose_chart;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化状态图片和文字描述信息
		initResources();
		doDBRequest();
	}

	@Override
	protected void findViews(final View rootView) {
		super.findViews(rootView);

		lineChart = (GBILineChart) rootView.findViewById(R.id.lineChart);
		chartInfo = (RelativeLayout) rootView.findViewById(R.id.chartInfo);
		chartInfo.setVisibility(View.GONE);

		// 绑定控件
		ivMeal = (ImageView) rootView.findViewById(R.id.ivMeal);
		tvMealValue = (TextView) rootView.findViewById(R.id.tvMealValue);
		tvMeal = (TextView) rootView.findViewById(R.id.tvMeal);
		tvTime = (TextView) rootView.findViewById(R.id.tvTime);

		ivHLine = (ImageView) rootView.findViewById(R.id.ivHLine);
		ivHLine.setVisibility(View.GONE);
		
		units = SharedPreferencesUtil.getUnits(activity);
		tvUnit = (TextView) rootView.findViewById(R.id.tvUnit);
		// The label is set only when the saved units belong to the current user: unit 0 shows
		// mgdl1 and any other value shows mgdl2. Otherwise the label keeps its layout text, which
		// unitConvert still compares against.
		if (units != null && units.getKey().equals(HCApplication.getInstance().getUserKey())) {
			if (units.getUnit() == 0) {
				tvUnit.setText(R.string.mgdl1);
			}else {
				tvUnit.setText(R.string.mgdl2);
			}
		}
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		chartInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				NBSEventTrace.onClickEvent(v);
				MobclickAgent.onEvent(activity,"bg_trends_chart_label_detail");

				// Type 0 plus the superclass's start index for the reading last selected on the
				// chart.
				Intent it = DetailNoCollapsingActivity.makeIntent(context, FragmentTrendsBGLogdetail.class.getName(),
						FragmentTrendsBGLogdetail.makeArguments(0, getStartIndex()));
				startActivityForResult(it, 0);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		setTitle(R.string.logger_bg);
	}

	private void initResources() {
		// Copies each resource id out of the typed arrays (0 where an item has none) before
		// recycling them, so the ids stay usable afterwards.
		TypedArray chartIcons = getResources().obtainTypedArray(R.array.chart_icon);
		mBGResId = new int[chartIcons.length()];
		for (int nIndex = 0; nIndex < chartIcons.length(); ++nIndex) {
			mBGResId[nIndex] = chartIcons.getResourceId(nIndex, 0);
		}
		chartIcons.recycle();

		TypedArray mealDescription = getResources().obtainTypedArray(R.array.blood_glucose_dialog);
		mStatusResId = new int[mealDescription.length()];
		for (int nIndex = 0; nIndex < mealDescription.length(); ++nIndex) {
			mStatusResId[nIndex] = mealDescription.getResourceId(nIndex, 0);
		}
		mealDescription.recycle();
	}

	@Override
	protected IBaseLogSql getDao() {
		return new BloodSugarLogDao();
	}

	@Override
	protected void initChart() {

		long timeValueMin = 0L, timeValueMax = 0L;
		int nEntryCount = 0;

		// With an empty list the span stays 0, leaving no slots and both lines empty.
		if (!mList.isEmpty()) {
			BloodSugarLogEntity beforeEntity = (BloodSugarLogEntity) mList.get(0);
			BloodSugarLogEntity afterEntity = (BloodSugarLogEntity) mList.get(mList.size() - 1);

			timeValueMin = DateTime.fromUniversalString(beforeEntity.getEndpointLocalCreatedStamp()).getTime();
			timeValueMax = DateTime.fromUniversalString(afterEntity.getEndpointLocalCreatedStamp()).getTime();

			// Each bound is pushed out two days and then floored to a whole day of epoch
			// milliseconds. Example: first reading at day D 10:00 and last at D+3 15:00 give D-2
			// 00:00 to D+5 00:00, which is 168 hourly slots.
			timeValueMin = timeValueMin - oneDayTime * 2;
			timeValueMin = timeValueMin - timeValueMin % oneDayTime;

			timeValueMax = timeValueMax + oneDayTime * 2;
			timeValueMax = timeValueMax - timeValueMax % oneDayTime;

			nEntryCount = (int) ((timeValueMax - timeValueMin) / timeSlot);
		}

		String[][] XValues = new String[mLineCount][nEntryCount];
		@SuppressWarnings("unchecked")
		ArrayList<Entry> YValues[] = new ArrayList[mLineCount];

		for (int nIndex = 0; nIndex < YValues.length; ++nIndex) {
			YValues[nIndex] = new ArrayList<Entry>();
		}

		// Both lines get identical labels built from each slot's start time, so the 24 slots of a
		// day share one date text.
		for (int nIndex = 0; nIndex < nEntryCount; ++nIndex) {
			long timeStamp = timeSlot * nIndex + timeValueMin;
			Date date = new Date(timeStamp);
			String strText = DateTime.toYMDCalendarString(date);
			XValues[0][nIndex] = strText;
			XValues[1][nIndex] = strText;
		}

		for (int nCharIndex = 0; nCharIndex < mList.size(); ++nCharIndex) {
			BloodSugarLogEntity entity = (BloodSugarLogEntity) mList.get(nCharIndex);
			Date dateTime = DateTime.fromUniversalString(entity.getEndpointLocalCreatedStamp());
			long timeStamp = dateTime.getTime();
			// The slot is the whole number of hours from timeValueMin; a reading at D 10:30 with
			// the span starting at D-2 00:00 lands in slot 58.
			int nIndex = (int) ((timeStamp - timeValueMin) / timeSlot);

			if (entity.getBGTimeState() == 3 || entity.getBGTimeState() == 5 || entity.getBGTimeState() == 7) {
				Entry entry = new Entry(Float.parseFloat(unitConvert(entity.getBloodSugarValue())), nIndex, entity);
				YValues[1].add(entry);
			} else {
				Entry entry = new Entry(Float.parseFloat(unitConvert(entity.getBloodSugarValue())), nIndex, entity);
				YValues[0].add(entry);
			}
		}

		// Appends rather than sets, so the inherited lists must already be empty when initChart
		// runs.
		for (int i = 0; i < YValues.length; ++i) {
			mListX.add(XValues[i]);
			mListY.add(YValues[i].toArray(new Entry[YValues[i].size()]));
		}
	}

	@Override
	protected int getLineCount() {
		return mLineCount;
	}

	@Override
	protected float getMinY() {
		return MINY;
	}

	@Override
	protected float getMaxY() {
		return Float.parseFloat(unitConvert(String.valueOf(MAXY)));
	}

	@Override
	protected String getLineName(int pos) {
		String strText = null;
		switch (pos) {
		case 0:
			// pre-meal
			strText = getString(R.string.trends_pre_meal);
			break;
		case 1:
			// post-meal
			strText = getString(R.string.trends_post_meal);
			break;
		default:
			strText = super.getLineName(pos);
		}

		return strText;
	}

	@Override
	protected void setChartInfo(final Object data) {
		super.setChartInfo(data);

		if (data instanceof BloodSugarLogEntity) {
			BloodSugarLogEntity entity = (BloodSugarLogEntity) data;

			if (entity.getBGTimeState() == 3 || entity.getBGTimeState() == 5 || entity.getBGTimeState() == 7) {
				ivMeal.setBackgroundResource(R.drawable.meal_after_normal);
			} else {
				ivMeal.setBackgroundResource(R.drawable.meal_before_normal);
			}
			tvMealValue.setText(unitConvert(entity.getBloodSugarValue()));
			
			// The status text index is the time state minus one, with state 0 also mapped to 0;
			// for example, state 3 reads entry 2 of the blood_glucose_dialog array.
			int nStatusIndex = entity.getBGTimeState() == 0 ? 0 : entity.getBGTimeState() - 1;
			tvMeal.setText(getResources().getString(mStatusResId[nStatusIndex]));
			tvTime.setText(DateTime.getCurLogCalendarDateFormatByString(entity.getEndpointLocalCreatedStamp()));
		}
	}

	@Override
	protected boolean needAdjustPointerIndex() {
		return true;
	}
	
	private String unitConvert(String str) {
		String tmpStr = str;
		// Depends on tvUnit from findViews. Values pass through unchanged when the label reads
		// mgdl1; otherwise they are multiplied by 18 and rounded to one decimal, so "5.55" becomes
		// "99.9", which callers parse back to a float.
		if (!tvUnit.getText().toString().equals(getString(R.string.mgdl1))) {
			float f = Float.parseFloat(str) * 18;
			float a =(float)Math.round(f * 10) / 10;
			tmpStr = "" + a;
		}
		return tmpStr;
	}

}
