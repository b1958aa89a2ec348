/*
 * Draws logger readings as a zoomable line chart and shows an info card for a tapped point. A
 * subclass passes its readings to initListData, which marks the chart for rebuilding, and then
 * calls initialChart. On a worker thread, initialChart clears mListX and mListY and lets the
 * subclass's initChart fill them. A message to mHandler then dismisses the progress dialog and
 * runs refreshAndSetListener, which turns those lists into chart data sets and wires selection
 * (show the card) and touch-down (hide it). The selected entry stays in baseEntity so
 * getStartIndex can open the detail list at that reading.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.charting.charts.GBILineChart;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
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

/**
 * 折线图基类
 */
abstract public class FragmentBaseNewChart extends BaseCompatFragment {
	// 毫秒(天)
	protected final long oneDayTime = 24 * 60 * 60 * 1000;
	// 分割线时间(毫秒)
	protected final long timeSlot = 60 * 60 * 1000;
	// 最大放大比例
	protected final float maxZoomFactor = 6f;

	/**
	 * Readings being charted; replaced only through initListData and read by getStartIndex to
	 * locate the selected entry.
	 */
	protected ArrayList<LoggerEntity> mList = null;

	protected GBILineChart lineChart = null;
	protected RelativeLayout chartInfo = null;

	protected ImageView ivHLine = null;

	protected LoggerEntity baseEntity;

	/**
	 * Filled by the subclass's initChart with one array per line; refreshView reads mListY at each
	 * line index but only the first label array of mListX.
	 */
	protected ArrayList<String[]> mListX = null;
	protected ArrayList<Entry[]> mListY = null;

	protected BaseNewChartPresenter baseNewChartImpl;
	protected String loggerType;
	protected String userKey;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 完成
			case 0:
				dismissDialog();
				refreshAndSetListener();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Set by initListData and cleared after a rebuild, so a repeat call to initialChart with
	 * unchanged data skips initChart and only refreshes the chart.
	 */
	private boolean bNeedReinitChartView = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog stays up until initialChart's completion message reaches mHandler.
		showDialog(null);

		GbiUserInfo obj = SharedPreferencesUtil.getUserInfo(activity);
		userKey = obj.getKey();
	}

	protected final void initialChart() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (bNeedReinitChartView) {
					// Subclasses append one array per line, so the lists must be empty first;
					// otherwise refreshView would keep reading the earlier arrays at the low
					// indexes.
					if (mListX == null)
						mListX = new ArrayList<String[]>();
					else
						mListX.clear();

					if (mListY == null)
						mListY = new ArrayList<Entry[]>();
					else
						mListY.clear();

					initChart();

					bNeedReinitChartView = false;
				}

				// Sent whether or not a rebuild happened, so every initialChart call ends with the
				// dialog gone and the chart redrawn.
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	protected abstract void initChart();

	@SuppressLint("ClickableViewAccessibility")
	public void refreshAndSetListener() {
		refreshView();

		lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// getData returns the object the subclass attached to the entry, and the screen
				// position places both the card and the vertical marker.
				showChartInfo(e.getData(), lineChart.getEntryScreenPosition(e, h));
			}

			@Override
			public void onNothingSelected() {
			}
		});

		lineChart.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v,event);
				// 设置点击图，则隐藏信息
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					chartInfo.setVisibility(View.GONE);
					ivHLine.setVisibility(View.GONE);
				}
				// Returning false leaves the touch to the chart itself, so selection, drag and
				// pinch zoom still work after the card is hidden.
				return false;
			}
		});
	}

	protected void gotoDetailActivity(Context context, int nType, int nPos) {
		Intent it = DetailNoCollapsingActivity.makeIntent(context, LogDetailFragment.class.getName(), LogDetailFragment.makeArguments(nType, nPos));
		startActivityForResult(it, 0);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// RESULT_CANCELED：点击back键返回
		if (resultCode != Activity.RESULT_CANCELED) {
			// A non-cancel result is expected to carry a size extra with the number of entries
			// left after the detail screen; zero means nothing remains to chart, so this screen is
			// closed.
			int size = data.getExtras().getInt("size");
			if (size == 0) {
				// 当前列表数据全部删除
				activity.onBackPressed();
			}
		}
	}

	protected final void initListData(ArrayList<LoggerEntity> curList) {
		if (mList != null) {
			// Only sizes are compared, so a new list with the same number of entries keeps the old
			// list and chart unchanged. Because of this early return, curList can never be the
			// same object that is cleared below.
			if (curList.size() == mList.size())
				return;
		}

		if (mList != null) {
			mList.clear();
			mList = null;
		}

		mList = curList;

		bNeedReinitChartView = true;
		chartInfo.setVisibility(View.GONE);
		ivHLine.setVisibility(View.GONE);
	}

	protected final void showChartInfo(Object data, float[] touchPosition) {
		setChartInfo(data);
		measureAndShowInfo(touchPosition);
	}

	protected final void measureAndShowInfo(float[] touchPosition) {
		int viewWidth = lineChart.getWidth();
		int viewHeight = lineChart.getHeight();

		// The chart's width and height are passed straight in as the measure arguments, and the
		// card's measured size then drives the placement below.
		chartInfo.measure(viewWidth, viewHeight);
		int width = chartInfo.getMeasuredWidth();
		int height = chartInfo.getMeasuredHeight();

		int marginLeft;
		// In the left half the card's left edge sits at the touch, using the left-pointing
		// background. In the right half the card ends at the touch. Example: chart 1000 wide,
		// touch x 800, card 300 wide gives a left margin of 500.
		if (touchPosition[0] < viewWidth / 2) {
			marginLeft = (int) touchPosition[0];
			chartInfo.setBackgroundResource(R.drawable.chart_tip_left_bg);
		} else {
			marginLeft = (int) (touchPosition[0] - width);
			chartInfo.setBackgroundResource(R.drawable.chart_tip_right_bg);
		}

		// The default top is half the card's height. Unless onInterceptTopMargin returns true, a
		// touch within 1.5 card heights of the top moves the card down. Example: card 100 high,
		// touch y 120, chart 600 high gives a top of 450.
		int marginTop = height / 2;
		if (!onInterceptTopMargin() && touchPosition[1] < height * 1.5) {
			marginTop = (int) (viewHeight - height * 1.5);
		}

		// set ImageView margin
		RelativeLayout.LayoutParams TopMarginLayoutParams = (RelativeLayout.LayoutParams) ivHLine.getLayoutParams();
		// The vertical marker sits at the touch x, with fixed top and bottom margins of 53 and 80
		// pixels.
		TopMarginLayoutParams.setMargins((int) touchPosition[0], 53, 0, 80);
		ivHLine.setLayoutParams(TopMarginLayoutParams);
		ivHLine.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chartInfo.getLayoutParams();
		lp.setMargins(marginLeft, marginTop, 0, 0);
		chartInfo.setLayoutParams(lp);
		chartInfo.setVisibility(View.VISIBLE);
	}

	/**
	 * Hook; returning true keeps the card at half its own height from the top whatever the touch
	 * y.
	 */
	protected boolean onInterceptTopMargin() {
		return false;
	}

	protected boolean needAdjustPointerIndex() {
		return false;
	}

	protected int getLineCount() {
		return 1;
	}

	protected float getMinY() {
		return 0f;
	}

	protected float getMaxY() {
		return 1f;
	}

	protected int getMinVisibleXValuesAdjusted() {
		// With the defaults, 1 day times 24 hourly slots divided by 6 gives 4 x values.
		return (int) (getMinVisibleXValues() * (oneDayTime / timeSlot) / maxZoomFactor);
	}

	/**
	 * 取得 最小显示的 XValue（天数）;
	 * 
	 * @return 最小显示的 XValue
	 */
	protected int getMinVisibleXValues() {
		return 1;
	}

	protected String getLineName(int pos) {
		return "Value " + (pos + 1);
	}

	/**
	 * Positions 0 to 2 each get their own colour, and any further line reuses the first colour.
	 */
	protected int getLineColor(int pos) {
		int nColor;
		Resources res = activity.getResources();
		switch (pos) {
		case 0:
			nColor = res.getColor(R.color.chart_first_line_color);
			break;
		case 1:
			nColor = res.getColor(R.color.chart_second_line_color);
			break;
		case 2:
			nColor = res.getColor(R.color.chart_third_line_color);
			break;
		default:
			nColor = res.getColor(R.color.chart_first_line_color);
			break;
		}
		return nColor;
	}

	protected String getDescription() {
		return "";
	}

	protected void refreshView() {
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		for (int nIndex = 0; nIndex < getLineCount(); ++nIndex) {
			// Requires initChart to have added at least getLineCount arrays to mListY and one to
			// mListX, otherwise get throws.
			Entry[] YValues = mListY.get(nIndex);

			ArrayList<Entry> values = new ArrayList<Entry>();
			values.addAll(Arrays.asList(YValues));

			LineDataSet dataSet = new LineDataSet(values, getLineName(nIndex));
			dataSet.setLineWidth(3.5f);
			dataSet.setCircleSize(6f);

			int nColor = getLineColor(nIndex);
			dataSet.setColor(nColor);
			dataSet.setCircleColor(nColor);

			dataSets.add(dataSet);
		}

		// Every line shares the first label array.
		String[] XValues = mListX.get(0);

		// create a data object with the datasets
		LineData lineData = new LineData(XValues, dataSets);

		// set data
		lineChart.setData(lineData);

		// With the defaults xViewRange is 4. The chart cannot zoom below 4 x values, zoom is
		// called with an x scale of 4/6, and the view then scrolls to the last 4 labels, where the
		// newest data is.
		int xViewRange = getMinVisibleXValuesAdjusted();
		// 设置能放大的最小值；
		lineChart.setVisibleXRangeMinimum(xViewRange);

		// 放大 (最小显示的XValue个数 / 6) 倍。
		lineChart.zoom(getMinVisibleXValuesAdjusted() / maxZoomFactor, 1, 0, 0);

		YAxis yleft = lineChart.getAxisLeft();
		if (yleft != null) {
			// Both axes use the subclass's range instead of starting at zero; the right axis gets
			// the same range but is hidden.
			yleft.setStartAtZero(false);
			yleft.setAxisMinValue(getMinY());
			yleft.setAxisMaxValue(getMaxY());
		}

		YAxis yright = lineChart.getAxisRight();
		if (yright != null) {
			yright.setStartAtZero(false);
			yright.setAxisMinValue(getMinY());
			yright.setAxisMaxValue(getMaxY());
			yright.setEnabled(false);
		}

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		// 禁止 y 轴 缩放；
		lineChart.setScaleYEnabled(false);
		lineChart.setPinchZoom(true);
		lineChart.setDescription(getDescription());

		// 将曲线图的 界面移动 到 数据 的 右边。
		lineChart.moveViewToX(XValues.length - xViewRange);
		// 添加 动画
		lineChart.animateX(2000);
	}

	/**
	 * 记录最新选中的 数据，用于取得其在 log 中 的位置 ;
	 * 
	 * @param data
	 */
	protected void setChartInfo(Object data) {
		// Data that is not a LoggerEntity leaves the previous selection in place.
		if (data instanceof LoggerEntity) {
			baseEntity = (LoggerEntity) data;
		}
	}

	protected int getStartIndex() {
		int startIndex;
		// NewLogDetailFragment lists the logs newest first, mList runs oldest first, so the place
		// is counted from the end. With no selection this starts at the newest entry.
		if (baseEntity == null || mList.indexOf(baseEntity) < 0) {
			startIndex = 0;
		} else {
			// Example: with 5 entries and the selection at index 1, the start index is 5 - 1 - 1 =
			// 3.
			startIndex = mList.size() - 1 - mList.indexOf(baseEntity);
		}
		return startIndex;
	}

}
