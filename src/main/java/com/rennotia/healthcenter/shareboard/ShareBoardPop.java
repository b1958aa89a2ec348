/*
 * Bottom share sheet built as a PopupWindow over a layout of four platform buttons and an invite
 * tip. The constructor inflates the layout, looks up the views, wires one shared click listener
 * and configures the popup. It then makes visible only the buttons named in the given SHARE_MEDIA
 * list. showPopupWindow and dismiss call the AlphaBackground callback with true and then false, so
 * the host can dim its screen while the sheet is open and restore it afterwards.
 */
package com.rennotia.healthcenter.shareboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.ViewController;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * ShareBoard弹出框
 */

public class ShareBoardPop extends PopupWindow {

    /**
     * Optional host callback; when it is null, showPopupWindow and dismiss skip the dim and
     * restore calls.
     */
    private AlphaBackground alphaBackground;
    private View view;
    private LinearLayout ll_share_wx,ll_share_wxcircle,ll_share_email,ll_share_sina;
    private boolean isFromInvite;
    private LinearLayout ll_invite_tip;

    @TargetApi(Build.VERSION_CODES.M)
    public ShareBoardPop(Activity context, View.OnClickListener onClickListener, AlphaBackground alphaBackground, SHARE_MEDIA[] mDisplaylist, boolean isFromInvite) {

        super(context);
        this.alphaBackground = alphaBackground;
        this.view = LayoutInflater.from(context).inflate(R.layout.layout_shareboard,null);

        // Must be set before inItViews, which reads it to choose the invite tip's visibility.
        this.isFromInvite = isFromInvite;
        // Fills the button fields, which setListeners and setVisible below need to be already
        // found.
        inItViews(view);
        if (onClickListener!=null){
            setListeners(onClickListener);
        }
        setContentView(this.view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 实例化一个透明的ColorDrawable
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a non-null background, focusable plus outside-touchable lets a touch outside the
        // sheet close it, and that path runs the overridden dismiss.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.shareBoard_anim_style);
        // 刷新状态
        this.update();
        setVisible(mDisplaylist);//设置显示哪些平台的按钮
    }

    /**
     * Only turns buttons on: a platform missing from the list keeps whatever visibility the layout
     * gives it, and other SHARE_MEDIA values fall through the switch untouched. A null list
     * changes nothing.
     */
    private void setVisible(SHARE_MEDIA[] mDisplaylist) {
        if (mDisplaylist!=null){
            for (SHARE_MEDIA shareMedia:mDisplaylist
                 ) {
                switch (shareMedia){
                    case WEIXIN:
                        ViewController.setVisibility(ll_share_wx, View.VISIBLE);
                        break;

                    case WEIXIN_CIRCLE:
                        ViewController.setVisibility(ll_share_wxcircle, View.VISIBLE);
                        break;
                    case SINA:
                        ViewController.setVisibility(ll_share_sina, View.VISIBLE);
                        break;
                    case EMAIL:
                        ViewController.setVisibility(ll_share_email, View.VISIBLE);
                        break;
                }
            }
        }
    }

    private void inItViews(View view) {
        ll_share_wx = (LinearLayout) view.findViewById(R.id.ll_share_wx);
        ll_share_wxcircle = (LinearLayout) view.findViewById(R.id.ll_share_wxcircle);
        ll_share_email = (LinearLayout) view.findViewById(R.id.ll_share_email);
        ll_share_sina = (LinearLayout) view.findViewById(R.id.ll_share_sina);
        ll_invite_tip = (LinearLayout) view.findViewById(R.id.ll_invite_tip);

        if (isFromInvite){
            ViewController.setVisibility(ll_invite_tip,View.VISIBLE);
        }else {
            ViewController.setVisibility(ll_invite_tip,View.GONE);
        }
    }

    /**
     * The same listener serves all four buttons, so it has to tell them apart by view id. The
     * invite tip gets no listener.
     */
    private void setListeners(View.OnClickListener onClickListener) {
        if (onClickListener!=null){
            ll_share_wx.setOnClickListener(onClickListener);
            ll_share_wxcircle.setOnClickListener(onClickListener);
            ll_share_email.setOnClickListener(onClickListener);
            ll_share_sina.setOnClickListener(onClickListener);
        }
    }

    /**
     * Anchors the sheet at the bottom of the given view's window with no offset, then asks the
     * host to dim.
     */
    public void showPopupWindow(View view){
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        if (alphaBackground!=null){
            alphaBackground.setBack(true);
        }
    }

    @Override
    public void dismiss() {
        // Runs super first so the popup is gone before the host restores its background.
        super.dismiss();
        if (alphaBackground!=null){
            alphaBackground.setBack(false);
        }
    }

    /**
     * Implemented by the host screen: it receives true when the sheet opens and false when it
     * closes.
     */
    public interface AlphaBackground{
        void setBack(boolean flag);
    }
}
