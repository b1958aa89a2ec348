/*
 * Screen for entering a blood pressure reading on two wheels, systolic and diastolic, each listing
 * 40 to 200. Wheel positions are offsets from WHEEL_START, so values are converted both ways:
 * defaults are placed by subtracting it, and the saved reading adds it back before doLoggerSave.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.view.animation.AnticipateOvershootInterpolator;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateBloodPressureLog;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.ui.wheel.adapters.NumericWheelAdapter;
import com.rennotia.healthcenter.util.Common;
import com.umeng.analytics.MobclickAgent;

public class BloodPressureActivity extends BaseLoggerActivity {

    /**
     * Item position 0 shows WHEEL_START, so value = position + 40, and the range spans 161 values.
     */
    private static int WHEEL_START = 40;
    private static int WHEEL_END = 200;

    /**
     * Defaults 130 and 70 sit at positions 90 and 30.
     */
    private static int SYSTOLIC_WHEEL_DEFAULT = 130;
    private static int DIASTOLIC_WHEEL_DEFAULT = 70;

    private WheelView systolicWheel;
    private WheelView diastolicWheel;
    private int visibleItems = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);
        init();
    }

    private void init() {
        // Screens taller than 1200 get seven visible rows per wheel.
        if (Common.height > 1200) {
            visibleItems = 7;
        }
        showSystolicWheel();
        showDiastolicWheel();
    }

    @Override
    protected void cancelAction() {
        MobclickAgent.onEvent(this, "bp_logger_cancel");
    }

    private void showSystolicWheel() {
        systolicWheel = (WheelView) findViewById(R.id.systolic_wheel);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, WHEEL_START, WHEEL_END, "%02d");
        systolicWheel.setViewAdapter(numericWheelAdapter1);
        systolicWheel.setCurrentDrawable(R.drawable.wheel_val_bp_01bf99);
        // AnticipateOvershootInterpolator makes a scroll pull back slightly and overshoot before
        // it settles.
        systolicWheel.setInterpolator(new AnticipateOvershootInterpolator());
        systolicWheel.setCurrentItem(SYSTOLIC_WHEEL_DEFAULT - WHEEL_START);
        systolicWheel.setVisibleItems(visibleItems);
    }

    private void showDiastolicWheel() {
        diastolicWheel = (WheelView) findViewById(R.id.diastolic_wheel);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, WHEEL_START, WHEEL_END, "%02d");
        diastolicWheel.setViewAdapter(numericWheelAdapter2);
        diastolicWheel.setCurrentDrawable(R.drawable.wheel_val_bp_01bf99);
        diastolicWheel.setInterpolator(new AnticipateOvershootInterpolator());
        diastolicWheel.setCurrentItem(DIASTOLIC_WHEEL_DEFAULT - WHEEL_START);
        diastolicWheel.setVisibleItems(visibleItems);
    }

    @Override
    protected boolean onSaveLogger() {
        showProgressDialog(getString(R.string.saving), false);
        // UMeng
        MobclickAgent.onEvent(this, "bp_logger_save");
        CreateOrUpdateBloodPressureLog rsp = new CreateOrUpdateBloodPressureLog();
        // Example: a systolic wheel at position 80 saves 120.
        rsp.setMaximumPressure(systolicWheel.getCurrentItem() + WHEEL_START);
        rsp.setMinimumPressure(diastolicWheel.getCurrentItem() + WHEEL_START);

        doLoggerSave(rsp);

        return true;
    }

    @Override
    protected int[] getLoggerValues() {
        // Unlike onSaveLogger, these are raw positions without WHEEL_START added, so a reading of
        // 120 over 80 is returned as {80, 40}.
        return new int[]{
                systolicWheel.getCurrentItem(),
                diastolicWheel.getCurrentItem()};
    }
}
