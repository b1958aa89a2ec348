/*
 * Builds a drop-down menu of four text rows that all report clicks to one listener, and mirrors
 * its open state on a toolbar MenuItem: showPopupWindow swaps the item's icon to a cancel icon and
 * dismiss restores the patient-menu icon. The window sizes to its content, takes focus and closes
 * on an outside touch.
 */
package com.rennotia.healthcenter.modules.support;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennotia.healthcenter.R;

public class PatientPopuWindow extends PopupWindow {
    private Activity activity;
    /**
     * Toolbar item whose icon follows the popup's state; both showing and dismissing change its
     * icon, so it has to be non-null.
     */
    private MenuItem menuItem;

    public PatientPopuWindow(Activity activity, View.OnClickListener onClickListener, MenuItem menuItem) {
        super(activity);
        this.activity = activity;
        this.menuItem = menuItem;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_patient_popuwindow, null);
        //设置Content 也就是内容
        TextView user_setting = (TextView) contentView.findViewById(R.id.user_setting);
        TextView user_profile = (TextView) contentView.findViewById(R.id.user_profile);
        TextView user_health_thread = (TextView) contentView.findViewById(R.id.user_health_thread);
        TextView user_care_circle = (TextView) contentView.findViewById(R.id.user_care_circle);

        // A null listener leaves the rows unclickable but still builds the window.
        if (onClickListener != null) {
            user_setting.setOnClickListener(onClickListener);
            user_profile.setOnClickListener(onClickListener);
            user_health_thread.setOnClickListener(onClickListener);
            user_care_circle.setOnClickListener(onClickListener);
        }

        setContentView(contentView);


        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so touches outside close the window; the transparent one
        // keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        update();


    }

    public void showPopupWindow(View parent) {
        // Does nothing when already open, so repeated taps neither stack the window nor reset the
        // icon.
        if (!isShowing()) {
            showAsDropDown(parent, 0, 0, 5);
            menuItem.setIcon(R.drawable.icon_cancle_white);
        }
    }


    @Override
    public void dismiss() {
        // Overridden so every close path, an outside touch included, restores the menu icon.
        menuItem.setIcon(R.drawable.icon_patient_menu);
        super.dismiss();
    }

    public int getStatusBarHeight() {
        int result = 0;
        Resources resources = activity.getResources();
        // Looks up the platform's status bar dimension by name; returns 0 when that resource is
        // not found.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
