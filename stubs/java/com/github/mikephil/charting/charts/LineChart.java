// Stand-in for MPAndroidChart's LineChart (not served by any registry): a View that holds the
// LineData given and draws each line as plain segments and dots over its x labels, with the y
// range its axes set. A drag pans along x, a pinch (when enabled) zooms x (and y when y scaling is
// enabled), and a tap selects the nearest value and tells the OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Draws the LineData as straight segments with a dot at each entry, over an x viewport (mLowX,
 * mVisibleRange) and a y zoom, which drags, pinches, setVisibleXRangeMinimum and zoom change
 * through moveViewToX; that call clamps the viewport and redraws. Every pixel is worked out again
 * on each draw from the padding, the text size and these fields, and a tap picks the nearest
 * visible entry for the listener.
 */
public class LineChart extends View {

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private OnChartValueSelectedListener mSelectionListener;
    /**
     * Empty here, so no description shows until one is set; the library starts with a placeholder
     * description text.
     */
    private String mDescription = "";
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom = false;

    // x viewport, in x indices: the lowest visible index and how many indices the width shows
    private float mLowX = 0f;
    private float mVisibleRange = 1f;
    private float mMinVisibleRange = 0f;
    // y zoom about the middle of the axis range (1 = the whole range)
    private float mScaleY = 1f;
    // share of the x range drawn (animateX)
    private float mPhaseX = 1f;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(10f * getResources().getDisplayMetrics().density);
        // There is no double-tap zoom in this stub; the library zooms in on a double tap by
        // default.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectNearest(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Only x pans here; the library also pans y once y is zoomed.
                moveViewToX(mLowX + distanceX / contentWidth() * mVisibleRange);
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                zoom(factor, mScaleYEnabled ? factor : 1f, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setData(LineData data) {
        mData = data;
        mLowX = 0f;
        mVisibleRange = xRange();
        mScaleY = 1f;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** The fewest x indices a zoom may leave visible. */
    public void setVisibleXRangeMinimum(float minXRange) {
        mMinVisibleRange = minXRange;
        zoom(1f, 1f, 0f, 0f);
    }

    /** Zooms by the factors given (above 1 in, below 1 out, never past the whole range) about the pixel x, y. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float range = xRange();
        float newRange = Math.max(Math.min(mVisibleRange / scaleX, range), Math.min(mMinVisibleRange, range));
        float focus = valueAtPixel(x);
        mLowX = focus - (focus - mLowX) * newRange / mVisibleRange;
        mVisibleRange = newRange;
        mScaleY = Math.max(1f, mScaleY * scaleY);
        moveViewToX(mLowX);
    }

    /** Scrolls so that the x index given is the leftmost visible one, as far as the data allows. */
    public void moveViewToX(float xIndex) {
        mLowX = Math.max(0f, Math.min(xIndex, xRange() - mVisibleRange));
        invalidate();
    }

    /** Draws the lines from left to right over the time given. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Where the entry is drawn, in pixels of this view, against the axis given. */
    public PointF getPosition(Entry e, YAxis.AxisDependency axis) {
        return new PointF(xPixel(e.getXIndex()),
                yPixel(e.getVal(), axis == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return super.onTouchEvent(event);
        }
        // Scaling only happens with pinch zoom on in this stub; in the library pinch zoom only
        // ties the two axes together, and with it off x and y still zoom on their own.
        if (mPinchZoom) {
            mScaleDetector.onTouchEvent(event);
            if (mScaleDetector.isInProgress()) {
                return true;
            }
        }
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without data here; the library shows a no-data message.
        if (mData == null || mData.getXVals().length == 0) {
            return;
        }
        float text = mTextPaint.getTextSize();
        float left = contentLeft(), top = contentTop(), right = left + contentWidth(), bottom = contentBottom();

        // axes and their labels
        mLinePaint.setStrokeWidth(1f);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(left, bottom, right, bottom, mLinePaint);
        drawYLabels(canvas, mAxisLeft, left, Paint.Align.RIGHT);
        drawYLabels(canvas, mAxisRight, right, Paint.Align.LEFT);

        String[] xVals = mData.getXVals();
        float labelY = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + text * 1.5f : top - text * 0.5f;
        float lastLabelEnd = -Float.MAX_VALUE;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.DKGRAY);
        for (int i = (int) Math.ceil(mLowX); i <= mLowX + mVisibleRange && i < xVals.length; i++) {
            String label = xVals[i];
            if (label == null || (i > 0 && label.equals(xVals[i - 1]) && lastLabelEnd != -Float.MAX_VALUE)) {
                continue;
            }
            float half = mTextPaint.measureText(label) / 2f;
            float x = xPixel(i);
            if (x - half > lastLabelEnd) {
                canvas.drawText(label, x, labelY, mTextPaint);
                lastLabelEnd = x + half;
            }
        }

        // lines, drawn up to the animated share of the x range
        List<LineDataSet> sets = mData.getDataSets();
        float maxX = xRange() * mPhaseX;
        canvas.save();
        canvas.clipRect(left, top - text, right, bottom + 1f);
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            float prevX = 0f, prevY = 0f;
            boolean hasPrev = false;
            for (Entry e : set.getYVals()) {
                if (e.getXIndex() > maxX) {
                    break;
                }
                // All lines are placed against the left axis; in the library each data set names
                // its own axis, left by default.
                float x = xPixel(e.getXIndex()), y = yPixel(e.getVal(), mAxisLeft);
                if (hasPrev) {
                    mLinePaint.setStyle(Paint.Style.STROKE);
                    mLinePaint.setStrokeWidth(set.getLineWidth());
                    mLinePaint.setColor(set.getColor());
                    canvas.drawLine(prevX, prevY, x, y, mLinePaint);
                }
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleSize() / 2f, mLinePaint);
                prevX = x;
                prevY = y;
                hasPrev = true;
            }
        }
        canvas.restore();

        // legend top left, description bottom right
        float legendX = left;
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        // The legend goes at the top here; the library puts it below the chart by default.
        for (LineDataSet set : sets) {
            if (set.getLabel() != null) {
                mTextPaint.setColor(set.getColor());
                canvas.drawText(set.getLabel(), legendX, getPaddingTop() + text, mTextPaint);
                legendX += mTextPaint.measureText(set.getLabel()) + text;
            }
        }
        if (mDescription != null && mDescription.length() > 0) {
            mTextPaint.setColor(Color.DKGRAY);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - 2f, mTextPaint);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        float[] range = yRange(axis);
        mTextPaint.setTextAlign(align);
        mTextPaint.setColor(Color.DKGRAY);
        float pad = align == Paint.Align.RIGHT ? -4f : 4f;
        for (int i = 0; i <= 4; i++) {
            float value = range[0] + (range[1] - range[0]) * i / 4f;
            canvas.drawText(String.format("%.1f", value), x + pad, yPixel(value, axis), mTextPaint);
        }
    }

    private void selectNearest(float touchX, float touchY) {
        if (mSelectionListener == null) {
            return;
        }
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (Entry e : sets.get(s).getYVals()) {
                if (e.getXIndex() < mLowX || e.getXIndex() > mLowX + mVisibleRange) {
                    continue;
                }
                float dx = Math.abs(xPixel(e.getXIndex()) - touchX);
                float dy = Math.abs(yPixel(e.getVal(), mAxisLeft) - touchY);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestSet = s;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        if (best == null) {
            mSelectionListener.onNothingSelected();
        } else {
            // Only the listener hears of the selection; the library also draws a highlight on the
            // chosen value.
            mSelectionListener.onValueSelected(best, bestSet, new Highlight(best.getXIndex(), bestSet));
        }
    }

    /** The x indices the data spans (last index less first), at least 1. */
    private float xRange() {
        return mData == null ? 1f : Math.max(1f, mData.getXVals().length - 1);
    }

    /** The lowest and highest value the axis shows, after the y zoom. */
    private float[] yRange(YAxis axis) {
        float dataMin = Float.MAX_VALUE, dataMax = -Float.MAX_VALUE;
        if (mData != null) {
            for (LineDataSet set : mData.getDataSets()) {
                for (Entry e : set.getYVals()) {
                    dataMin = Math.min(dataMin, e.getVal());
                    dataMax = Math.max(dataMax, e.getVal());
                }
            }
        }
        if (dataMin > dataMax) {
            dataMin = 0f;
            dataMax = 1f;
        }
        float min = axis.getAxisMinimum(dataMin, dataMax), max = axis.getAxisMaximum(dataMin, dataMax);
        float mid = (min + max) / 2f, half = (max - min) / 2f / mScaleY;
        return new float[]{mid - half, mid + half};
    }

    private float contentLeft() {
        return getPaddingLeft() + (mAxisLeft.isEnabled() ? mTextPaint.getTextSize() * 3f : 4f);
    }

    private float contentWidth() {
        float right = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? mTextPaint.getTextSize() * 3f : 4f);
        return Math.max(1f, right - contentLeft());
    }

    private float contentTop() {
        return getPaddingTop() + mTextPaint.getTextSize() * 2f;
    }

    private float contentBottom() {
        return getHeight() - getPaddingBottom() - mTextPaint.getTextSize() * 2f;
    }

    private float xPixel(float xIndex) {
        return contentLeft() + (xIndex - mLowX) / mVisibleRange * contentWidth();
    }

    private float valueAtPixel(float x) {
        return mLowX + (x - contentLeft()) / contentWidth() * mVisibleRange;
    }

    private float yPixel(float value, YAxis axis) {
        float[] range = yRange(axis);
        float top = contentTop(), bottom = contentBottom();
        return bottom - (value - range[0]) / (range[1] - range[0]) * (bottom - top);
    }
}
