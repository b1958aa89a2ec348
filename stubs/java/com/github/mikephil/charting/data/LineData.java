// Stand-in for MPAndroidChart's LineData (not served by any registry): the x labels of a chart
// and its lines.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {

    private final String[] mXVals;
    private final List<LineDataSet> mDataSets;

    public LineData(String[] xVals, List<LineDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public String[] getXVals() {
        return mXVals;
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }
}
