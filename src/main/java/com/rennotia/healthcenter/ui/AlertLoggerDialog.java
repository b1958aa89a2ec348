/*
 * Modal alert that lists warning entries, each with a title and a message, over a two-part rounded
 * panel tinted with one color. Callers queue warnings with addWarningMessage and set the color and
 * callback before the dialog is first shown. onCreate then inflates the layout, paints the panels
 * and buttons, and adds one row per queued warning. Any button closes the dialog, and only the
 * right button then reports to the onButtonClick callback.
 */
package com.rennotia.healthcenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class AlertLoggerDialog extends Dialog implements View.OnClickListener{
    private RelativeLayout upLayout;
    private LinearLayout downLayout;
    private Button leftBtn, rightBtn, cancelBtn;
    /**
     * Holds a resolved color value, not a resource id, and stays 0 until setBackgroundColor is
     * called.
     */
    private int color;
    private AlertLoggerDialog.onButtonClick buttonClick;

    private ViewGroup vg_warning_messages;
    /**
     * Filled by addWarningMessage and read in onCreate. Entries added after the dialog is created
     * are not rendered unless initWarningMessages runs again, and that call would add every entry
     * a second time.
     */
    private List<WarningMessage> warnings = new ArrayList<>();

    private class WarningMessage {
        String title;
        String message;
    }

    public interface onButtonClick {
        void right();
    }

    public AlertLoggerDialog(Context context) {
        super(context, R.style.alertLoggerTheme);
        // Touches outside the panel leave it open, so the user closes it with one of the buttons.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_logger);
        upLayout = (RelativeLayout) findViewById(R.id.upBG);
        downLayout = (LinearLayout) findViewById(R.id.downBG);
        vg_warning_messages = (ViewGroup)findViewById(R.id.vg_warning_messages);
        cancelBtn = (Button) findViewById(R.id.alert_cancel);
        leftBtn = (Button) findViewById(R.id.alert_leftBtn);
        rightBtn = (Button) findViewById(R.id.alert_rightBtn);
        cancelBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        setBackgroud();
        initWarningMessages();
    }

    /**
     * Takes a color resource id and stores the resolved value. It takes effect only if called
     * before onCreate, where setBackgroud reads it.
     */
    public void setBackgroundColor(int color) {
        this.color = getContext().getResources().getColor(color);
    }

    private void setBackgroud() {
        int fillColor = color;
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        // Radii run as x/y pairs for top-left, top-right, bottom-right and bottom-left. The upper
        // panel is rounded on top only and the lower one on the bottom only, so together they form
        // one card.
        gd.setCornerRadii(new float[] { 15, 15, 15, 15, 0, 0, 0, 0 });
        upLayout.setBackgroundDrawable(gd);

        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(fillColor);
        gd1.setCornerRadii(new float[] { 0, 0, 0, 0, 15, 15, 15, 15 });
        downLayout.setBackgroundDrawable(gd1);

        GradientDrawable gd2 = new GradientDrawable();
        gd2.setColor(0xFFFFFFFF);
        gd2.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        leftBtn.setTextColor(color);
        leftBtn.setBackgroundDrawable(gd2);
        rightBtn.setTextColor(color);
        rightBtn.setBackgroundDrawable(gd2);

    }

    public void setButtonClick(AlertLoggerDialog.onButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The dialog closes before any callback runs. The cancel and left buttons do nothing else.
        cancel();
        switch(v.getId()){
            case R.id.alert_rightBtn:
                buttonClick.right();
                break;
        }
    }

    public void addWarningMessage(String title, String message) {
        WarningMessage warningMessage = new WarningMessage();
        warningMessage.title = title;
        warningMessage.message = message;
        warnings.add(warningMessage);
    }

    public void initWarningMessages() {
        for (WarningMessage warningMessage : warnings) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with the container as parent to get its layout params, but attached by hand
            // below.
            View rootView = inflater.inflate(R.layout.frame_reading_warning, vg_warning_messages, false);
            TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            TextView tv_message = (TextView) rootView.findViewById(R.id.tv_message);
            String title = warningMessage.title;
            tv_title.setText(title);

            // Readings with these titles show only the message line.
            if ("Temperature".equals(title) || "24HUrine".equals(title) || "BMI".equals(title)) {
                tv_title.setVisibility(View.GONE);
            }

            tv_message.setText(warningMessage.message);
            vg_warning_messages.addView(rootView);
        }
    }
}
