// Stand-in for MPAndroidChart's YAxis (not served by any registry): the value range of one side
// of the chart. Without a set minimum or maximum the range follows the data; startAtZero makes
// it begin at 0.
package com.github.mikephil.charting.components;

public class YAxis {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private boolean mEnabled = true;
    private boolean mStartAtZero = true;
    private Float mMin;
    private Float mMax;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public void setAxisMinValue(float min) {
        mMin = min;
    }

    public void setAxisMaxValue(float max) {
        mMax = max;
    }

    /** The lowest value shown, given the lowest and highest value of the data. */
    public float getAxisMinimum(float dataMin, float dataMax) {
        if (mMin != null) {
            return mMin;
        }
        return mStartAtZero ? Math.min(0f, dataMin) : dataMin;
    }

    /** The highest value shown, given the lowest and highest value of the data. */
    public float getAxisMaximum(float dataMin, float dataMax) {
        float min = getAxisMinimum(dataMin, dataMax);
        float max = mMax != null ? mMax : dataMax;
        return max > min ? max : min + 1f;
    }
}
