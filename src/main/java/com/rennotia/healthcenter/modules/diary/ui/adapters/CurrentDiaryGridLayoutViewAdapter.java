/*
 * Reuses the base diary grid adapter and changes only the holder it creates: each row is inflated
 * from the same item_grid_logger layout but wrapped in a CurrentGridLoggerItemViewHolder. Binding,
 * counting, item ids and edit mode all come from the parent class, so the holder type alone sets
 * these rows apart.
 */
package com.rennotia.healthcenter.modules.diary.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.diary.ui.LoggerGridViewer;
import com.rennotia.healthcenter.modules.diary.ui.viewHolders.CurrentGridLoggerItemViewHolder;
import com.rennotia.healthcenter.modules.diary.ui.viewHolders.GridLoggerItemViewHolder;
import com.rennotia.healthcenter.net.bean.CustomLogger;

import java.util.ArrayList;

public class CurrentDiaryGridLayoutViewAdapter extends NewDiaryGridLayoutViewAdapter {
    public CurrentDiaryGridLayoutViewAdapter(Activity context, ArrayList<CustomLogger> mLoggers, LoggerGridViewer loggerGridViewer) {
        super(context, mLoggers, loggerGridViewer);
    }

    @Override
    public GridLoggerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it to the
        // parent itself.
        return new CurrentGridLoggerItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_grid_logger, parent, false), activity, this, loggerGridViewer);
    }
}
