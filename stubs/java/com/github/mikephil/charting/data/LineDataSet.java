// Stand-in for MPAndroidChart's LineDataSet (not served by any registry): the entries of one
// line, its label and how it is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Holds one line's entries and label together with the width, circle size and colours the chart
 * draws it with.
 */
public class LineDataSet {

    private final List<Entry> mYVals;
    private final String mLabel;
    private float mLineWidth = 1f;
    private float mCircleSize = 4f;
    private int mColor = Color.BLACK;
    private int mCircleColor = Color.BLACK;

    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }
}
