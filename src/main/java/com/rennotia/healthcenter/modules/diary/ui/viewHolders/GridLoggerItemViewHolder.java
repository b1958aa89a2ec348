/*
 * Binds one CustomLogger tile of the diary grid and routes its touches to the LoggerGridViewer.
 * findViews caches the child views, setListeners makes this holder the click and long-click
 * listener, and updateView fills in the title and image, showing the status icon only while the
 * adapter reports edit mode. A long press starts edit mode and a tap on the status icon hands the
 * item to actionOnItem. Any other tap leaves edit mode if it is on, and otherwise opens the logger
 * screen for the item's log index with its reminder.
 */
package com.rennotia.healthcenter.modules.diary.ui.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.controllers.LoggerController;
import com.rennotia.healthcenter.modules.diary.ui.LoggerGridViewer;
import com.rennotia.healthcenter.modules.diary.ui.adapters.NewDiaryGridLayoutViewAdapter;
import com.rennotia.healthcenter.net.bean.CustomLogger;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class GridLoggerItemViewHolder extends BaseViewHolder implements View.OnLongClickListener {
    protected LinearLayout ll_item;
    protected ImageView image, status_icon, clock_icon;
    protected TextView title;
    protected final LoggerGridViewer loggerGridViewer;
    /**
     * The adapter is asked for its edit flag on every bind and every click, so the tile follows
     * the adapter's current state rather than a copy kept here.
     */
    protected final NewDiaryGridLayoutViewAdapter newDiaryGridLayoutViewAdapter;

    public GridLoggerItemViewHolder(View rootView, Activity activity, NewDiaryGridLayoutViewAdapter newDiaryGridLayoutViewAdapter, LoggerGridViewer loggerGridViewer) {
        super(rootView, activity);
        this.loggerGridViewer = loggerGridViewer;
        this.newDiaryGridLayoutViewAdapter = newDiaryGridLayoutViewAdapter;
    }

    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);

        ll_item = (LinearLayout) rootView.findViewById(R.id.ll_item);
        title = (TextView) rootView.findViewById(R.id.title);
        image = (ImageView) rootView.findViewById(R.id.image);
        status_icon = (ImageView) rootView.findViewById(R.id.status_icon);
        status_icon.setOnClickListener(this);
        clock_icon = (ImageView) rootView.findViewById(R.id.clock_icon);
        // The defaults are the add icon and a hidden clock; a subclass can swap the icon after
        // calling this method, as the delete-icon holder does.
        status_icon.setImageResource(R.drawable.logger_add_icon);
        clock_icon.setVisibility(View.GONE);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // The whole tile and the status icon share one onClick, which tells them apart by view id.
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
        status_icon.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);

        CustomLogger item = getModel();
        boolean isShowDelete = newDiaryGridLayoutViewAdapter.isEdit();
        this.position = position;

        title.setText(item.getTitleId());
        image.setImageResource(item.getImageId());
        // In this base tile the status icon shows only in edit mode, and the clock keeps the GONE
        // state set in findViews.
        status_icon.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
    }


    @Override
    public CustomLogger getModel() {
        return (CustomLogger) super.getModel();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);

        // Any view other than the status icon, which here is the root tile, falls through to the
        // default branch.
        switch (v.getId()) {
            case R.id.status_icon:
                if (loggerGridViewer != null) {
                    CustomLogger item = getModel();
                    if (item != null) {
                        loggerGridViewer.actionOnItem(v, item);
                    }
                }
                break;

            default:

                // During edit mode a tap only ends edit mode and opens nothing, so a second tap is
                // needed to open the logger.
                if (newDiaryGridLayoutViewAdapter.isEdit()) {
                    loggerGridViewer.cancelEdit();
                } else {
                    CustomLogger logger = getModel();
                    int logIndex = logger.getLogIndex();
                    // The reminder is looked up by the same log index, so the logger screen opens
                    // with that logger's reminder entity.
                    LoggerController.startLoggerActivity(
                            activity,
                            logIndex,
                            loggerGridViewer.getLogReminderEntity(logIndex)
                    );
                }
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        loggerGridViewer.startEdit();
        // Returning true consumes the long press.
        return true;
    }

}
