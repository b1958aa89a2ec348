package com.rennotia.healthcenter.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker wheel of WheelView laid out from left to right: the current item is in the middle
 * column and the wheel scrolls sideways.
 */
public class HorizontalWheelView extends WheelView {

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    /**
     * @param needVerticalCenter true (the default) centres the items across the wheel's height,
     *                           false keeps them along its top edge
     */
    public void setNeedVerticalCenter(boolean needVerticalCenter) {
        needAcrossCenter = needVerticalCenter;
        invalidate();
    }
}
