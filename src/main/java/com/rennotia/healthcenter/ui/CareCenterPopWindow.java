/*
 * Drop-down menu in the top-right corner offering invite and add-friend actions. The constructor
 * builds the menu with the activity and wires one shared click listener to both entries. The
 * separate context is kept for preference and resource lookups. showPopupWindow works as a toggle
 * and refreshes the add-friend red dot from shared preferences each time it runs.
 */
package com.rennotia.healthcenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

public class CareCenterPopWindow extends PopupWindow{

    private View view;
    private TextView tvInvite;
    private TextView tvAddFriend;
    /**
     * Used by showPopupWindow and getStatusBarHeight; the activity passed with it only builds the
     * popup.
     */
    private Context context;
    private final ImageView ivAdd;

    public CareCenterPopWindow(Context context, Activity activity,View.OnClickListener onClickListener) {
        super(activity);
        this.context = context;
        this.view = LayoutInflater.from(activity).inflate(R.layout.layout_carecenter_popwindow, null);

        tvInvite = (TextView) view.findViewById(R.id.tv_invite);
        ivAdd = (ImageView) view.findViewById(R.id.add_friend_icon);
        tvAddFriend = (TextView) view.findViewById(R.id.tv_add_friend);

        if (onClickListener != null) {
            tvInvite.setOnClickListener(onClickListener);
            tvAddFriend.setOnClickListener(onClickListener);
        }

        this.setContentView(this.view);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // Focusable and outside-touchable with a background set, so a tap outside the menu closes
        // it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
    }

    public void showPopupWindow(View view){

        // The dot shows only when the stored AddFriendRedDot value equals "Yes"; a missing value
        // hides it.
        if (TextUtils.equals((String) SharedPreferencesUtil.getSupportRedDot(context).get("AddFriendRedDot"), "Yes")) {
            ivAdd.setVisibility(View.VISIBLE);
        }else {
            ivAdd.setVisibility(View.GONE);
        }

        if (!isShowing()){
            // Offset down by the status bar height so the menu sits just below the status bar.
            showAtLocation(view, Gravity.RIGHT| Gravity.TOP,0,getStatusBarHeight());
        }else{
            dismiss();
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when it is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }

        return result;
    }
}
