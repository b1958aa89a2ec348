/*
 * Supplies a table's cells: row and column counts, per-column widths and per-row heights, a view
 * type per cell out of getViewTypeCount types, the cell views themselves, and observers for data
 * changes.
 */
package com.rennotia.healthcenter.ui.table.adpter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract interface TableAdapter
{
  public static final int IGNORE_ITEM_VIEW_TYPE = -1;

  public abstract void registerDataSetObserver(DataSetObserver observer);

  public abstract void unregisterDataSetObserver(DataSetObserver observer);

  public abstract int getRowCount();

  public abstract int getColumnCount();

  public abstract int getWidth(int column);

  public abstract int getHeight(int row);

  public abstract int getItemViewType(int row, int column);

  public abstract int getViewTypeCount();

  public abstract View getView(int row, int column, View convertView, ViewGroup parent);
}
