/*
 * Screen for entering a blood sugar reading on two wheels, a whole-number part and a tenths digit,
 * tagged with a time-of-day slot and a before- or after-meal flag. At creation, the slot is picked
 * from the current hour and the saved unit setting may widen the whole-number range. The wheels
 * are then built from those values, so initSwitchLayout must run before showHighWheel. Tapping the
 * slot label opens an option screen whose result replaces the slot. On save, the wheel text is
 * converted when the unit differs and sent through doLoggerSave.
 */
package com.rennotia.healthcenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.net.bean.health.model.Units;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateBloodSugarLog;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.ui.wheel.adapters.NumericWheelAdapter;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class BloodGlucoseActivity extends BaseLoggerActivity {

    private final int HIGH_WHEEL_START_US = 0;
    private final int HIGH_WHEEL_END_US = 450;
    private final int HIGH_WHEEL_BEFORE_US = 108;
    private final int HIGH_WHEEL_AFTER_US = 144;

    private final int LOW_WHEEL_START = 0;
    private final int LOW_WHEEL_END = 9;

    // 当前选中状态
    private int mSwitchIndex = 1;
    private String meal;
    /**
     * Zero-based slot used to pick the meal label from blood_glucose_dialog; saving sends index +
     * 1.
     */
    private int index = 0;
    private TextView tvHint;
    private WheelView highWheel = null;
    /**
     * Not constant: initSwitchLayout swaps these four for the _US values when the user's stored
     * unit is not 0.
     */
    private int HIGH_WHEEL_START = 0;
    private int HIGH_WHEEL_END = 25;
    private int HIGH_WHEEL_BEFORE = 6;
    private int HIGH_WHEEL_AFTER = 8;
    private WheelView lowWheel = null;
    private TextView unit;
    private int visibleItems = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_glucose);
        init();
    }

    private void init() {
        initResources();
        initSwitchLayout();
        // Screens taller than 1200 show seven wheel rows instead of five.
        if (Common.height > 1200) {
            visibleItems = 7;
        }
        showHighWheel();
        showLowWheel();
        changeSwitchStatus(true);
    }

    @SuppressLint("Recycle")
    private void initResources() {
        TypedArray timeType = getResources().obtainTypedArray(R.array.blood_glucose_time);
        int[] ts = new int[timeType.length()];
        for (int i = 0; i < timeType.length(); i++) {
            ts[i] = timeType.getInt(i, 0);
        }
        timeType.recycle();

        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Finds the hour interval [ts[i], ts[i+1]) that contains now; if none matches, index stays
        // 0.
        for (int i = 0; i < ts.length && i+1 < ts.length; i++) {
            if (now >= ts[i] && now < ts[i + 1]) {
                index = i;
                break;
            }
        }
        index--;// 数组从0 开始 而数据是以1开始的
        TypedArray mealType = getResources().obtainTypedArray(R.array.blood_glucose_dialog);
        // A match at i = 0, or no match at all, gives -1 here, which wraps to the last slot, 7; a
        // match at i = 3 gives slot 2.
        if (index < 0) {
            index = 7;
        }
        meal = getString(mealType.getResourceId(index, 0));
        mealType.recycle();
    }

    private void initSwitchLayout() {
        tvHint = (TextView) findViewById(R.id.switch_Text);
        tvHint.setOnTouchListener(this);

        // unit
        unit = (TextView) findViewById(R.id.blood_sugar_unit);
        Units units = SharedPreferencesUtil.getUnits(this);
        // The unit setting applies only if it was saved for the user currently logged in;
        // otherwise the default range and label stay.
        if (units != null && units.getKey().equals(HCApplication.getInstance().getUserKey())){
            if (units.getUnit() ==  0){
                unit.setText(R.string.mgdl1);
            }else{
                unit.setText(R.string.mgdl2);
                HIGH_WHEEL_START = HIGH_WHEEL_START_US;
                HIGH_WHEEL_END = HIGH_WHEEL_END_US;
                HIGH_WHEEL_BEFORE = HIGH_WHEEL_BEFORE_US;
                HIGH_WHEEL_AFTER = HIGH_WHEEL_AFTER_US;
            }
        }
    }

    /**
     * The parameter shadows the index field and is the before/after flag, not the slot: 1 selects
     * HIGH_WHEEL_BEFORE and anything else selects HIGH_WHEEL_AFTER. Both ranges start at 0, so
     * item position equals the shown value. mSwitchIndex keeps 1 for before and 0 for after.
     */
    private void setHighWheelStart(int index) {
        if (index == 1) {
            highWheel.setCurrentItem(HIGH_WHEEL_BEFORE);
        } else {
            highWheel.setCurrentItem(HIGH_WHEEL_AFTER);
        }
        mSwitchIndex = index;
    }

    private void showHighWheel() {
        highWheel = (WheelView) findViewById(R.id.hight_wheel);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, HIGH_WHEEL_START, HIGH_WHEEL_END, "%d");
        highWheel.setViewAdapter(numericWheelAdapter1);
        highWheel.setCurrentDrawable(R.drawable.wheel_val_bg_881113);
        setHighWheelStart(1);
        highWheel.setVisibleItems(visibleItems);
    }

    private void showLowWheel() {
        lowWheel = (WheelView) findViewById(R.id.low_wheel);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, LOW_WHEEL_START, LOW_WHEEL_END, ".%d");
        lowWheel.setViewAdapter(numericWheelAdapter2);
        lowWheel.setCurrentDrawable(R.drawable.wheel_val_bg_881113);
        lowWheel.setCurrentItem(0);
        lowWheel.setVisibleItems(visibleItems);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);

        // Only ACTION_DOWN opens the option screen; returning false lets the event continue to
        // other handlers.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.switch_Text:

                    // 友盟统计
                    MobclickAgent.onEvent(this, "bg_logger_select_label");

                    Intent intent_box = DetailNoCollapsingActivity.makeIntent(
                            BloodGlucoseActivity.this, FragmentBloodGlucoseOption.class.getName(),
                            FragmentBloodGlucoseOption.makeArguments(index));
                    startActivityForResult(intent_box, 0);
                    break;
            }
        }
        return false;
    }

    @SuppressLint("Recycle")
    private void changeSwitchStatus(boolean initDefault) {
        int id;
        // Slot 0 and odd slots count as before a meal, and even non-zero slots as after. For
        // example, slot 2 gives (2 - 1) % 2 = 1, so after; slot 7 gives 0, so before.
        if (index == 0) {
            id = R.drawable.meal_before_normal;
            mSwitchIndex = 1;
        } else if (((index - 1) % 2) == 0) {
            id = R.drawable.meal_before_normal;
            mSwitchIndex = 1;
        } else {
            id = R.drawable.meal_after_normal;
            mSwitchIndex = 0;
        }
        // Only the first call resets the high wheel; after the option screen returns, the user's
        // wheel value is kept.
        if (initDefault) {
            setHighWheelStart(mSwitchIndex);
        }
        Drawable drawable = getResources().getDrawable(id);
        // setCompoundDrawables needs explicit bounds, so the drawable's own minimum size is used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvHint.setCompoundDrawables(drawable, null, null, null);
        tvHint.setText(meal);
    }

    @Override
    public void onDbResult(SqlResult sqlResult) {
        super.onDbResult(sqlResult);
    }

    @Override
    protected boolean onSaveLogger() {
        showProgressDialog(getString(R.string.saving), false);
        // 友盟统计
        MobclickAgent.onEvent(this, "bg_logger_save");

        CreateOrUpdateBloodSugarLog rsp = new CreateOrUpdateBloodSugarLog();
        // Example: wheels at 6 and 5 give "6.5"; with the other unit, wheels at 126 and 0 give
        // "126.0", which converts to "7.0".
        String s = String.format("%d.%d", highWheel.getCurrentItem(), lowWheel.getCurrentItem());
        s = unitConvert(s);
        rsp.setBloodSugarValue(s);
        rsp.setIsBeforeMeal(mSwitchIndex);
        rsp.setBGTimeState(index + 1);

        doLoggerSave(rsp);
        return true;
    }

    @Override
    protected int[] getLoggerValues() {
        String value = String.format("%d.%d", highWheel.getCurrentItem(), lowWheel.getCurrentItem());
        value = unitConvert(value);
        // Returns the flag, then the whole and tenths parts of the converted value; for example,
        // "108.0" converts to "6.0", giving {flag, 6, 0}.
        return new int[]{
                mSwitchIndex,
                Integer.parseInt(value.split("\\.")[0]),
                Integer.parseInt(value.split("\\.")[1])};
    }

    /**
     * 单位转换
     */
    @SuppressLint("DefaultLocale")
    private String unitConvert(String origin) {
        String ret = origin;
        // Conversion runs whenever the label is not mgdl1. The value is divided by 18 and rounded
        // to one decimal: 145.0 / 18 = 8.055..., times 10 rounds to 81, giving "8.1". A float's
        // string form keeps the dot that getLoggerValues splits on.
        if (!unit.getText().toString().equals(getString(R.string.mgdl1))) {
            float old = Float.parseFloat(origin);
            float r = (float) old / 18;
            float fin = (float) Math.round(r * 10) / 10;
            ret = fin + "";
        }
        return ret;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data updates the slot and label, whatever the result code; the wheels are
        // left as they are.
        if (data != null) {
            this.index = data.getIntExtra("index", 0);
            this.meal = data.getStringExtra("meal");
            changeSwitchStatus(false);
        }
    }

    @Override
    protected void cancelAction() {
        MobclickAgent.onEvent(this, "bg_logger_cancel");
    }
}
