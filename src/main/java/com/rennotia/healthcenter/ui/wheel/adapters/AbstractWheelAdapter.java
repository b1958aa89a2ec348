package com.rennotia.healthcenter.ui.wheel.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the wheel adapters: subclasses give the item count and the item views. It keeps the
 * data set observers and has no view of its own for the empty rows before the first and after
 * the last item, so the wheel leaves those rows blank.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
