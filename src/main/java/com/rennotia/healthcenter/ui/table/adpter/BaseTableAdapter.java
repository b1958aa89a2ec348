package com.rennotia.healthcenter.ui.table.adpter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Base of the table adapters: subclasses give the sizes and the cells, this keeps the data set
 * observers.
 */
public abstract class BaseTableAdapter implements TableAdapter {
	private final DataSetObservable mDataSetObservable = new DataSetObservable();

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	public void notifyDataSetChanged() {
		mDataSetObservable.notifyChanged();
	}
}
