/*
 * Shows a logger tile whose status icon is a delete icon, reusing the parent's view lookup,
 * listeners and click routing. Its updateView replaces the parent's visibility rules: a negative
 * log index hides both icons, edit mode shows only the delete icon, and otherwise the clock icon
 * appears when the item asks for it.
 */
package com.rennotia.healthcenter.modules.diary.ui.viewHolders;

import android.app.Activity;
import android.view.View;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.diary.ui.LoggerGridViewer;
import com.rennotia.healthcenter.modules.diary.ui.adapters.NewDiaryGridLayoutViewAdapter;
import com.rennotia.healthcenter.net.bean.CustomLogger;

public class CurrentGridLoggerItemViewHolder extends GridLoggerItemViewHolder {
    public CurrentGridLoggerItemViewHolder(View rootView, Activity activity, NewDiaryGridLayoutViewAdapter newDiaryGridLayoutViewAdapter, LoggerGridViewer loggerGridViewer) {
        super(rootView, activity, newDiaryGridLayoutViewAdapter, loggerGridViewer);
    }
    

    @Override
    public void findViews(View rootView) {
        super.findViews(rootView);
        // This runs after the parent has set the add icon, so it replaces that icon; taps on it
        // still go to the parent's onClick, which passes the item to actionOnItem.
        status_icon.setImageResource(R.drawable.logger_delete_icon);
    }


    @Override
    public void updateView(int position) {
        super.updateView(position);

        CustomLogger item = getModel();
        boolean isShowDelete = newDiaryGridLayoutViewAdapter.isEdit();
        this.position = position;

        title.setText(item.getTitleId());
        image.setImageResource(item.getImageId());
        // The log index is checked before the edit flag, so a tile with index -1 stays bare even
        // in edit mode. Every branch overwrites the status_icon visibility that the parent just
        // set.
        if(item.getLogIndex() < 0){
            status_icon.setVisibility(View.GONE);
            clock_icon.setVisibility(View.GONE);
        }else if(isShowDelete){
            status_icon.setVisibility(View.VISIBLE);
            clock_icon.setVisibility(View.GONE);
        }else{
            status_icon.setVisibility(View.GONE);
            clock_icon.setVisibility(item.isShowClock() ? View.VISIBLE : View.GONE);
        }

    }
}
