/*
 * Full-width popup that inflates a layout with delete and cancel items and routes both to one
 * caller-supplied click listener; the caller positions and shows it.
 */
package com.rennotia.healthcenter.modules.support;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennotia.healthcenter.R;

public class DeletePopuWindow extends PopupWindow {
    private Activity activity;
    public DeletePopuWindow(Activity context, View.OnClickListener onClickListener) {
        super(context);
        activity = context;
        View popuView = LayoutInflater.from(context).inflate(R.layout.chat_long_click_popu,null);
        TextView tvDelete = (TextView)popuView.findViewById(R.id.item_delete);
        TextView tvCancle = (TextView)popuView.findViewById(R.id.item_cancle);
        // With a null listener both items stay inert; otherwise one listener serves both, so it
        // has to tell the two views apart itself.
        if (onClickListener!=null){
            tvDelete.setOnClickListener(onClickListener);
            tvCancle.setOnClickListener(onClickListener);
        }
        setContentView(popuView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent background is set so that, together with outside-touchable and focusable,
        // touches outside and the back key can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Focusable lets the window receive key events such as back instead of the activity
        // beneath it.
        setFocusable(true);
        setOutsideTouchable(true);
        this.update();
    }
}
