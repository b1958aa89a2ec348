package com.rennotia.healthcenter.charting.charts;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The trend screens' line chart: a LineChart that also tells where a selected value is drawn, so
 * that the screen can put its value tip there.
 */
public class GBILineChart extends LineChart {

	public GBILineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @return {x, y} in pixels of this view of the selected entry; the lines are drawn against
	 *         the left axis
	 */
	public float[] getEntryScreenPosition(Entry e, Highlight h) {
		PointF point = getPosition(e, YAxis.AxisDependency.LEFT);
		return new float[] {point.x, point.y};
	}
}
