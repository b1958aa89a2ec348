/*
 * Opens Umeng's share board for a fixed list of platforms and reports board clicks to the given
 * listener.
 */
package com.rennotia.healthcenter;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;

public class UMengShare {
    public Activity activity;
    public ShareBoardlistener shareBoardlistener;
    private SHARE_MEDIA[] displaylist;
    public UMengShare(Activity activity, ShareBoardlistener shareBoardlistener, SHARE_MEDIA[] displayList) {
        this.activity = activity;
        this.shareBoardlistener = shareBoardlistener;
        this.displaylist = displayList;
    }
    public void showShare(){
        // Builds a fresh ShareAction on each call; displaylist decides which platforms the board
        // shows.
        new ShareAction(activity).setDisplayList(displaylist).setShareboardclickCallback(shareBoardlistener).open();
    }
}
