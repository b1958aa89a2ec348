package com.rennotia.healthcenter.ui.wheel;

import android.view.View;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldIndex the old wheel item index
     * @param newIndex the new wheel item index
     */
    void onChanged(View wheel, int oldIndex, int newIndex);
}
