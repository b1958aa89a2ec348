/*
 * Adapts a list of CustomLogger items to a RecyclerView grid and carries an edit-mode flag. Each
 * holder receives the activity, the adapter itself and the LoggerGridViewer when it is created. On
 * bind, a holder receives the item at its position and then updates its view with that position.
 * Toggling edit mode rebinds every visible row.
 */
package com.rennotia.healthcenter.modules.diary.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.diary.ui.LoggerGridViewer;
import com.rennotia.healthcenter.modules.diary.ui.viewHolders.GridLoggerItemViewHolder;
import com.rennotia.healthcenter.net.bean.CustomLogger;

import java.util.ArrayList;

public class NewDiaryGridLayoutViewAdapter extends RecyclerView.Adapter<GridLoggerItemViewHolder> {
    protected ArrayList<CustomLogger> mLoggers = null;
    protected Activity activity = null;
    protected boolean isEdit;
    protected LoggerGridViewer loggerGridViewer;


    public NewDiaryGridLayoutViewAdapter(Activity context, ArrayList<CustomLogger> mLoggers, LoggerGridViewer loggerGridViewer) {
        this.mLoggers = mLoggers;
        this.activity = context;
        this.loggerGridViewer = loggerGridViewer;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // notifyDataSetChanged rebinds every visible row, so the holders see the new flag.
        this.notifyDataSetChanged();
    }

    public CustomLogger getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from ArrayList.get.
        return mLoggers.get(position);
    }

    @Override
    public GridLoggerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridLoggerItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_grid_logger, parent, false), activity, this, loggerGridViewer);
    }

    @Override
    public void onBindViewHolder(GridLoggerItemViewHolder holder, int position) {
        GridLoggerItemViewHolder itemViewHolder = holder;
        CustomLogger logger = getItem(position);
        itemViewHolder.setModel(logger);
        itemViewHolder.updateView(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid, so getItem is never reached with a null list.
        return mLoggers == null ? 0 : mLoggers.size();
    }
}
