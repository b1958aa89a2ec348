/*
 * Abstract base for screens that draw logged records as a line chart and show a tooltip for the
 * tapped point. doDBRequest queries the subclass's DAO, and onDbResult passes the rows to
 * initListData, which replaces mList and marks the chart for rebuilding only when the row count
 * changes. initialChart runs the subclass's initChart on a worker thread to fill mListX and
 * mListY, then posts MSG_DB_QUERY_DATA. The handler closes the progress dialog opened in onCreate
 * and calls refreshAndSetListener, which builds the datasets and wires the touch listeners.
 * Subclasses can override hooks for line count, Y range, names, colors and the visible range.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.charting.charts.GBILineChart;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.db.model.sql.IBaseLogSql;
import com.rennotia.healthcenter.db.model.sql.IBaseSql;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class FragmentBaseChart extends BaseCompatFragment {

	// constants
	protected final long oneDayTime = 1000 * 60 * 60 * 24;
	/**
	 * One hour in milliseconds, so oneDayTime / timeSlot is 24 slots a day.
	 */
	protected final long timeSlot = 1000 * 60 * 60;
	protected final float maxZoomFactor = 6l;

	/**
	 * Posted by the worker thread once chart data is ready, so drawing happens on the handler's
	 * thread.
	 */
	protected final int MSG_DB_QUERY_DATA = 0;
	protected final int MSG_DB_QUERY_RES = 1;
	
	protected ArrayList<BaseEntityObject> mList = null;
	
	protected GBILineChart lineChart = null;
	protected RelativeLayout chartInfo = null;
	protected ImageView ivHLine = null;
	protected ArrayList<String[]> mListX = null;
	protected ArrayList<Entry[]> mListY = null;
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
				case MSG_DB_QUERY_DATA:
					dismissDialog();
					refreshAndSetListener();
					break;
			}
        }
	};
	
	private IBaseSql mSql = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showDialog(null);
	}
	
	protected void doDBRequest() {
		// The DAO is fetched once and reused for later reloads, such as those triggered from
		// onActivityResult.
		if (mSql==null) mSql = getDao();
		dbRequest(0, mSql.getClass(), DBOpType.QUERY, mSql.query());
	}
	
	protected final void initialChart() {
		new Thread(new Runnable() {
			public void run() {
				// The data is rebuilt only after initListData flagged a change; otherwise the
				// existing mListX and mListY are drawn again. initChart must add at least
				// getLineCount() arrays to mListY and one to mListX, since refreshView reads them
				// by index.
				if (bNeedReinitChartView) {
					if(mListX == null) {
						mListX = new ArrayList<String[]>();
					} else {
						mListX.clear();
					}
					if(mListY == null) {
						mListY = new ArrayList<Entry[]>();
					} else {
						mListY.clear();
					}
					
					initChart();
					bNeedReinitChartView = false;
				}
				mHandler.sendEmptyMessage(MSG_DB_QUERY_DATA);
			}
		}).start();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	public void refreshAndSetListener() {
		refreshView();
		
		lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// The entry's data object drives the tooltip text, and the screen position places
				// the tooltip and the vertical line.
				showChartInfo(e.getData(), lineChart.getEntryScreenPosition(e, h));
			}

			@Override
			public void onNothingSelected() {

			}
		});
		lineChart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				NBSEventTrace.onTouchEvent(view, motionEvent);
				// A press hides the tooltip and line; returning false lets the chart still handle
				// the gesture.
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					chartInfo.setVisibility(View.GONE);
					ivHLine.setVisibility(View.GONE);
				}
				return false;
			}
		});
	}
	
	protected void gotoDetailActivity(Context context, int loggerIndex, int start) {
		Intent intent = DetailNoCollapsingActivity.makeIntent(context, LogDetailFragment.class.getName(),
														LogDetailFragment.makeArguments(loggerIndex, start));
		this.startActivityForResult(intent, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen reports the remaining row count in "size". A count of 0 leaves this
		// screen, and any other change reloads, so 5 rows coming back as 4 triggers doDBRequest.
		if (resultCode != 0) {
			int size = data.getExtras().getInt("size");
			if (0 == size) {
				activity.onBackPressed();
			} else if(size != mList.size()) {
				doDBRequest();
			}
		}
	}
	
	protected final void initListData(ArrayList<BaseEntityObject> list) {
		// When the count is unchanged the old list and chart are kept, so edits that keep the
		// number of rows do not rebuild the chart.
		if (mList==null || list.size()!=mList.size()) {
			if (null != mList) {
				mList.clear();
				mList = null;
			}
			mList = list;
			bNeedReinitChartView = true;
			chartInfo.setVisibility(View.GONE);
			ivHLine.setVisibility(View.GONE);
		}
	}
	protected final void showChartInfo(Object data, float[] point) {
		setChartInfo(data);
		measureAndShowInfo(point);
	}
	
	protected final void measureAndShowInfo(float[] point) {
        int viewWidth = lineChart.getWidth();
        int viewHeight = lineChart.getHeight();
        chartInfo.measure(viewWidth, viewHeight);
        int infoWidth = chartInfo.getMeasuredWidth();
        int infoHeight = chartInfo.getMeasuredHeight();

        int leftMargin = 0;
        // On the left half the tooltip starts at the point; otherwise it ends there. For example,
        // a width of 1000, x of 700 and tooltip width of 300 give a left margin of 400.
        if (point[0] < viewWidth / 2) {
        	leftMargin = (int)point[0];
        	chartInfo.setBackgroundResource(R.drawable.chart_tip_left_bg);
        } else {
        	leftMargin = (int) (point[0] - infoWidth);
        	chartInfo.setBackgroundResource(R.drawable.chart_tip_right_bg);
        }

        // By default the top margin is half the tooltip height. A point within 1.5 tooltip heights
        // of the top moves it low instead: height 800, tooltip 100 and y 120 give a top margin of
        // 650.
        int topMargin = infoHeight / 2;
        if(!onInterceptTopMargin()) {
        	if (point[1] < infoHeight * 1.5) {
        		topMargin = (int) (viewHeight - infoHeight * 1.5);
        	}
        }
        
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivHLine.getLayoutParams();
        if (this instanceof FragmentExerciseChartFragment) {
        	lp.setMargins((int)point[0], 20, 0, 80);
        } else {
        	lp.setMargins((int)point[0], 53, 0, 80);
        }
        ivHLine.setLayoutParams(lp);
        ivHLine.setVisibility(View.VISIBLE);
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)chartInfo.getLayoutParams();
        params.setMargins(leftMargin, topMargin, 0, 0);
        chartInfo.setLayoutParams(params);
        chartInfo.setVisibility(View.VISIBLE);
	}
	
	protected boolean onInterceptTopMargin() {
		return false;
	}

	private boolean bNeedReinitChartView = false;
	protected boolean needAdjustPointerIndex() {
		return false;
	}
	
	protected BaseEntityObject baseEntity = null;
	@Override
	public void onDbResult(SqlResult sqlResult) {
		// Only a successful tag-0 result replaces the list, but the chart is drawn whenever any
		// rows exist. Otherwise only the dialog is dismissed.
		if(sqlResult.isResult() && sqlResult.getTag() == 0) {
			initListData(sqlResult.getList());
		}
		
		if (null != mList && mList.size() > 0) {
			initialChart();
		} else {
			dismissDialog();
		}
	}
	
	protected int getLineCount() {
		return 1;
	}
	
	protected float getMinY() {
		return (float) 0;
	}
	
	protected float getMaxY() {
		return (float) 1;
	}
	
	protected int getMinVisibleXValuesAdjusted() {
		// With the default of 1, this is 1 × 86400000 / 3600000 / 6 = 24 / 6 = 4 visible values.
		return (int) (getMinVisibleXValues() * oneDayTime / timeSlot / maxZoomFactor);
	}
	
	protected int getMinVisibleXValues() {
		return 1;
	}
	
	protected String getLineName(int position) {
		return "Value " + (position + 1);
	}
	
	protected int getLineColor(int position) {
		int color;
		switch (position) {
		case 0:
			// Positions past 2 fall back to the first line's color.
			color = res.getColor(R.color.chart_first_line_color);
			break;
		case 1:
			color = res.getColor(R.color.chart_second_line_color);
			break;
		case 2:
			color = res.getColor(R.color.chart_third_line_color);
			break;
		default:
			color = res.getColor(R.color.chart_first_line_color);
			break;
		}
		return color;
	}
	
	protected String getDescription() {
		return "";
	}
	
	protected void refreshView() {
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		for (int i= 0; i < getLineCount(); i ++) {
			Entry[] YValues = mListY.get(i);
			ArrayList<Entry> values = new ArrayList<Entry>();
			values.addAll(Arrays.asList(YValues));
			// create a dataset for this line
			LineDataSet dataSet = new LineDataSet(values, getLineName(i));
			dataSet.setLineWidth(3.5f);
			dataSet.setCircleSize(6.0f);
			int color = getLineColor(i);
			dataSet.setColor(color);
			dataSet.setCircleColor(color);
			dataSets.add(dataSet);
		}

		String[] XValues = mListX.get(0);
		LineData lineData = new LineData(XValues, dataSets);
		lineChart.setData(lineData);
		
		int minVisibleValues = getMinVisibleXValuesAdjusted();
		lineChart.setVisibleXRangeMinimum(minVisibleValues);
		// The X scale is the adjusted count over maxZoomFactor, so the default of 4 gives a factor
		// of about 0.67.
		lineChart.zoom(getMinVisibleXValuesAdjusted() / maxZoomFactor, 1, 0, 0);
		
		YAxis leftAxis = lineChart.getAxisLeft();
		if (leftAxis!=null) {
			leftAxis.setStartAtZero(false);
			leftAxis.setAxisMinValue(getMinY());
			leftAxis.setAxisMaxValue(getMaxY());
		}
		YAxis rightAxis = lineChart.getAxisRight();
		if (rightAxis != null) {
			rightAxis.setStartAtZero(false);
			rightAxis.setAxisMinValue(getMinY());
			rightAxis.setAxisMaxValue(getMaxY());
			rightAxis.setEnabled(false);
		}

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		lineChart.setScaleYEnabled(false);
		lineChart.setPinchZoom(true);
		lineChart.setDescription(getDescription());

		// This scrolls to the newest values, so 100 labels with 4 visible start the view at index
		// 96.
		lineChart.moveViewToX(XValues.length - minVisibleValues);
		lineChart.animateX(2000);
	}
	
	protected void setChartInfo(Object data) {
		if(data instanceof BaseEntityObject) {
			this.baseEntity = (BaseEntityObject) data;
		}
	}
	
	protected int getStartIndex() {
		// With nothing tapped this returns the last row. Otherwise it returns the tapped entity's
		// position, where indexOf relies on equals and gives -1 if the entity is not in mList.
		return baseEntity == null ? mList.size()-1 : mList.indexOf(baseEntity);
	}
	
	protected abstract void initChart();
	protected abstract IBaseLogSql getDao();
}
