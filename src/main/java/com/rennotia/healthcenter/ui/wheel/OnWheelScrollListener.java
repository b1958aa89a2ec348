package com.rennotia.healthcenter.ui.wheel;

import android.view.View;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     */
    void onScrollingStarted(View wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     */
    void onScrollingFinished(View wheel);
}
