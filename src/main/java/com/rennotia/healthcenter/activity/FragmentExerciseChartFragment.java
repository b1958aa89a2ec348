/*
 * Shows exercise logs as a line chart with hours on the x axis and exercise duration in hours on
 * the y axis, plus a panel describing the selected point. onStart loads the resource id arrays,
 * starts the base class's log query and queries the exercise types with tag 1. onDbResult keeps
 * the tag 1 result as the type list and passes every other result to the base class. setChartInfo
 * uses that type list, the icon array and the strength array to fill the panel.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.charting.charts.GBILineChart;
import com.rennotia.healthcenter.db.dao.BodyExerciseDao;
import com.rennotia.healthcenter.db.dao.BodyExerciseResDao;
import com.rennotia.healthcenter.db.entity.BodyExerciseEntity;
import com.rennotia.healthcenter.db.entity.BodyExerciseResEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseLogSql;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.modules.loggers.trends.ui.fragments.FragmentTrendsExerciseLogdetail;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.BodyExerciseStrength;
import com.rennotia.healthcenter.util.Utils;
import com.github.mikephil.charting.data.Entry;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class FragmentExerciseChartFragment extends FragmentBaseChart {

	/**
	 * Y values are durations in hours, so the axis goes up to 3 hours.
	 */
	private final float MAXY = 3f;
	
	/**
	 * setChartInfo looks up the type name here and uses the found position to pick the icon from
	 * mActResId, so both lists must be in the same order.
	 */
	private ArrayList<BaseEntityObject> mExerciseRes = null;  // 锻炼类型列表
	
	private TextView tvType = null;
	private TextView tvDuration = null;
	private TextView tvStrength = null;
	private TextView tvTime = null;
	
	private int[] mActResId = null;  // 锻炼类型图标id列表
	private int[] mActStrength = null;  // 锻炼强度字符串id列表
	
	public static Bundle makeArguments() {
		return null;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_exercise_chart;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		initResources();
		
		doDBRequest();
		
		// 获取锻炼的类型
		IBaseSql dao = new BodyExerciseResDao();
		// Tag 1 is what lets onDbResult tell this query apart from the base class's log query.
		dbRequest(1, dao.getClass(), DBOpType.QUERY, dao.query());
	}
	
	protected void findViews(View rootView) {
		super.findViews(rootView);
		lineChart = (GBILineChart)rootView.findViewById(R.id.lineChart);
		chartInfo = (RelativeLayout)rootView.findViewById(R.id.chartInfo);
		// The info panel and the highlight line are hidden at first.
		chartInfo.setVisibility(View.GONE);
		
		tvType = (TextView)rootView.findViewById(R.id.tvType);
		tvDuration = (TextView)rootView.findViewById(R.id.tvDuration);
		tvStrength = (TextView)rootView.findViewById(R.id.tvStrength);
		tvTime = (TextView)rootView.findViewById(R.id.tvTime);
		
		ivHLine = (ImageView)rootView.findViewById(R.id.ivHLine);
		ivHLine.setVisibility(View.GONE);
		
	}
	
	protected void setListeners() {
		super.setListeners();
		// Tapping the panel opens the detail screen at the chart's current start index.
		chartInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "exercise_trends_chart_label_detail");
				Intent it = DetailNoCollapsingActivity.makeIntent(context, FragmentTrendsExerciseLogdetail.class.getName(), 
						FragmentTrendsExerciseLogdetail.makeArguments(4, getStartIndex()));
				startActivityForResult(it, 0);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.logger_exercise);
	}
	
	/**
	 * 初始化相关的信息
	 */
	private void initResources() {
		// 锻炼类型对应的图标
		TypedArray ta = getResources().obtainTypedArray(R.array.exercise_icon_white);
		// Each entry holds the resource id at that position, or 0 if it has none.
		mActResId = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mActResId[i] = ta.getResourceId(i, 0);
		}
		// TypedArray must be recycled after use.
		ta.recycle();
		
		// 锻炼强度对应的字符串id
		ta = getResources().obtainTypedArray(R.array.exercise_strength);
		mActStrength = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mActStrength[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
		
	}
	
	@Override
	protected IBaseLogSql getDao() {
		return new BodyExerciseDao();
	}
	
	/**
	 * If mList is empty, count stays 0, and empty label and point arrays are still added.
	 */
	protected void initChart() {
		
		long startTime = 0;
		long endTime = 0;
		long duration = 0;
		int count = 0;
		
		if (!mList.isEmpty()) {
			BodyExerciseEntity logStart = (BodyExerciseEntity) mList.get(0);
			BodyExerciseEntity logEnd = (BodyExerciseEntity) mList.get(mList.size() - 1);
			startTime = DateTime.fromUniversalString(logStart.getEndpointLocalCreatedStamp()).getTime();
			endTime = DateTime.fromUniversalString(logEnd.getEndpointLocalCreatedStamp()).getTime();

			// 使x轴的起始时间比数据的起始时间早2天，并对齐到整天
			startTime -= 172800000L;
			startTime -= startTime % 86400000L;
			// 使x轴的结束时间比数据的结束时间晚2天，并对齐到整天
			endTime += 172800000L;
			endTime -= endTime % 86400000L;
			duration = endTime - startTime;
			// One x slot per hour, so a range of five whole days gives 120 labels.
			count = (int)(duration / 3600000L);
		}
		
		String[] dx = new String[count];
		Entry[] dy = new Entry[mList.size()];
		
		int yIndex = 0;
		
		for (int i = 0; i < count; i++) {
			dx[i] = DateTime.toYMDCalendarString(new Date(startTime + 3600000L * i));
		}
		
		for (int i = 0; i < mList.size(); i++) {
			BodyExerciseEntity log = (BodyExerciseEntity) mList.get(i);
			long time = DateTime.fromUniversalString(log.getEndpointLocalCreatedStamp()).getTime();
			// The x index is the number of whole hours since startTime; a log 50.5 hours after the
			// start lands on index 50.
			yIndex = (int) ((time - startTime) / 3600000L);
			// The y value is minutes turned into hours, so 90 minutes plots as 1.5.
			dy[i] = new Entry(log.getDurationInMinute() / 60f, yIndex, log);
		}
		
		mListX.add(dx);
		mListY.add(dy);
	}
	
	protected String getLineName(int dataSet) {
		String name = null;
		switch (dataSet) {
			case 0 : {
				name = res.getString(R.string.daily_trends);
			}
			break;
			default:
				name = super.getLineName(dataSet);
		}
		return name;
	}
	
	protected float getMaxY() {
		return MAXY;
	}
	
	@SuppressWarnings("deprecation")
	protected void setChartInfo(Object obj) {
		super.setChartInfo(obj);
		
		if (obj instanceof BodyExerciseEntity && mExerciseRes != null) {
			BodyExerciseEntity log = (BodyExerciseEntity) obj;
			// If no type's loggerId matches, index stays 0 and the first type and icon are shown.
			int index = 0;
			BodyExerciseResEntity ber = null;
			for (int i = 0; i < mExerciseRes.size(); i++) {
				ber = (BodyExerciseResEntity) mExerciseRes.get(i);
				if (ber.getLoggerId() == log.getExerciseType()) {
					index = i;
					break;
				}
			}
			ber = (BodyExerciseResEntity) mExerciseRes.get(index);
			// Language index 0 selects the English name, and any other index selects the Chinese
			// one.
			if (Utils.getLocalLanguageIndex() == 0) {
				tvType.setText(ber.getEn());
			}
			else {
				tvType.setText(ber.getCn());
			}
			
			Drawable d = getResources().getDrawable(mActResId[index]);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			tvType.setCompoundDrawables(null, d, null, null);
			
			tvDuration.setText("" + log.getDurationInMinute() / 60f);
			
			// A strength of 0 shows the first string; otherwise strength divided by the Slight
			// value, minus one, picks the string, so twice the Slight value selects index 1.
			if (log.getStrength() == 0)
				tvStrength.setText(mActStrength[0]);
			else
				tvStrength.setText(mActStrength[log.getStrength() / BodyExerciseStrength.Slight.value() - 1]);
			
			tvTime.setText(DateTime.getCurLogCalendarDateFormatByString(log.getEndpointLocalCreatedStamp()));
		}
		
	}
	
	@Override
	public void onDbResult(SqlResult sqlResult) {
		// A failed tag 1 query also goes to the base class, and mExerciseRes stays null, which
		// stops setChartInfo from filling the panel.
		if (sqlResult.isResult() && sqlResult.getTag() == 1) {
			mExerciseRes = sqlResult.getList();
		}
		else {
			super.onDbResult(sqlResult);
		}
		
	}
	
}
