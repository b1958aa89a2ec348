/*
 * Drop-down popup that lists library channels in a two-column grid, placed just below the status
 * bar and action bar. showPopupWindow works as a toggle. Showing the popup dims the screen and
 * switches the title arrow to point up through LibraryInterface, and onDismiss undoes both. The
 * adapter receives this popup so its items can call back. onChannelSelected replaces the library's
 * channel keys with the one chosen key and asks the content presenter to reload.
 */
package com.rennotia.healthcenter.modules.channellist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.channellist.adapters.LibraryChannelListAdapter;
import com.rennotia.healthcenter.modules.library.LibraryInterface;
import com.rennotia.healthcenter.modules.library.presenters.LibraryContentPresenter;
import com.rennotia.healthcenter.net.bean.health.model.ChannelKey;
import com.rennotia.healthcenter.net.bean.health.model.LibraryChannelInfo;

import java.util.ArrayList;

public class LibraryChannelListPopWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Column count of the grid, also exposed through the static getSpanCount.
     */
    private static final int SPAN_COUNT = 2;
    private Context context;
    private Activity activity;
    private ActionBar actionBar;

    private LibraryInterface library;

    private RecyclerView rv_disease;
    private View view;
    private LibraryContentPresenter libraryContentPresenter;
    private String channelKey;
    private LibraryChannelListAdapter adapter;
    /**
     * A single ChannelKey instance is reused; each selection overwrites its key.
     */
    private ChannelKey channel = new ChannelKey();

    public LibraryChannelListPopWindow(Context context, Activity paramActivity, ActionBar actionBar, LibraryInterface library, LibraryContentPresenter libraryContentPresenter) {
        super(paramActivity);
        this.context = context;
        this.activity = paramActivity;
        this.actionBar = actionBar;
        this.library = library;
        this.libraryContentPresenter = libraryContentPresenter;
        this.view = LayoutInflater.from(paramActivity).inflate(R.layout.popup_disease_list, null);
        this.rv_disease = (RecyclerView) view.findViewById(R.id.rv_disease);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(paramActivity, getSpanCount());
        this.rv_disease.setLayoutManager(gridLayoutManager);
        // adapter is always null at this point in the constructor, so it is created exactly once,
        // with the library's current channel list.
        if(adapter == null) {
            adapter = new LibraryChannelListAdapter(activity, library.getLibraryChannelInfos(), this);
            this.rv_disease.setAdapter(adapter);
        }

        setContentView(this.view);
        setAnimationStyle(R.style.popup_disease_list_anim);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background, together with focusable and outside-touchable, lets a touch
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setOnDismissListener(this);
    }

    public static int getSpanCount() {
        return SPAN_COUNT;
    }

    /**
     * The library's stored list is updated first, then the adapter is given the same list and
     * redrawn.
     */
    public void setLibraryChannelList(ArrayList<LibraryChannelInfo> newItems) {
        library.updateLibraryChannelInfos(newItems);
        adapter.setItems(newItems);
        adapter.notifyDataSetChanged();
    }

    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            library.setLibraryTitle(library.getChannelName(), R.drawable.up_arrow_white);

            library.showViewDark();

            int statusBarHeight = getStatusBarHeight();

            int actionbarHeight = 0;

            if(null != actionBar) {
                actionbarHeight = actionBar.getHeight();
            }
            // The popup's top edge sits at status bar height plus action bar height. For example,
            // 72 + 168 gives a y offset of 240 px. Without an action bar, the offset is just the
            // status bar height.
            showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, statusBarHeight + actionbarHeight);
        } else {
            dismiss();
        }
    }

    //get the height of the statusBar
    public int getStatusBarHeight(){
        int result = 0;
        Resources res = context.getResources();
        // Looks up the platform dimension by name. If it is not found, the id is 0 and the method
        // returns 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void onChannelSelected(String diseaseName, String channelKey)
    {
        // The list is created fresh on every call, so it ends up holding exactly the one chosen
        // key.
        ArrayList<ChannelKey> channelKeys = new ArrayList<>();
        this.channelKey = channelKey;
        channel.setKey(channelKey);
        if (!channelKeys.contains(channel)) {
            channelKeys.add(channel);
        }
        library.updateLibraryChannelKeys(channelKeys);
        libraryContentPresenter.getLibraryContent(true);

        // Redraws every grid item after the selection change.
        adapter.notifyDataSetChanged();
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getChannelKey() {
        return channelKey;
    }

    @Override
    public void onDismiss() {
        library.hideViewDark();
        library.setLibraryTitle(library.getChannelName(),R.drawable.down_arrow_white);
    }
}
