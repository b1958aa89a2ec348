/*
 * Lets the user record a body temperature on two number wheels: whole degrees from 34 to 42 and a
 * tenths digit from 0 to 9. On creation it builds the wheels, then queries stored fever logs with
 * tag 0, and onDbResult moves both wheels to the reading in the last returned entry. Saving turns
 * the wheel positions into a string such as "37.5" and passes it to doLoggerSave. requestCalcAlert
 * sends the same reading as a single alert item with tag 1, and displayCalcLoggerAlert shows the
 * returned data in a dialog. The wheels must exist before any reading is taken, so init runs
 * before the query.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.db.dao.FeverLogDao;
import com.rennotia.healthcenter.db.entity.FeverLogEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.LogTypes;
import com.rennotia.healthcenter.net.bean.health.model.CalcLoggerAlertItemReading;
import com.rennotia.healthcenter.net.bean.health.req.CalcLoggerAlert;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateFeverLog;
import com.rennotia.healthcenter.net.bean.health.resp.CalcLoggerAlertResponse;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.ui.wheel.adapters.NumericWheelAdapter;
import com.rennotia.healthcenter.util.Common;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class FeverActivity extends BaseLoggerActivity {

    /**
     * 温度计上下限设定，默认值设定
     */
    private final static int HIGH_WHEEL_START = 34;
    /**
     * HIGH_WHEEL_START is also the offset between a high wheel index and its degree value: index 0
     * shows 34 and index 8 shows 42.
     */
    private final static int HIGH_WHEEL_END = 42;
    /**
     * Preselects index 37 - 34 = 3.
     */
    private final static int HIGH_WHEEL_DEFAULT = 37;
    /**
     * The low wheel starts at 0, so its index equals the tenths digit it shows.
     */
    private final static int LOW_WHEEL_START = 0;
    private final static int LOW_WHEEL_END = 9;

    private LinearLayout wheel_layout = null;

    /**
     * 高位
     */
    private WheelView highWheel = null;

    /**
     * 低位
     */
    private WheelView lowWheel = null;

    /**
     * 可见项个数
     */
    private int visibleItems = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fever);

        init();

        FeverLogDao dao = new FeverLogDao();
        // Tag 0 is the only tag onDbResult acts on.
        dbRequest(0, dao.getClass(), DBOpType.QUERY, dao.query());
    }

    private void init() {
        wheel_layout = (LinearLayout) findViewById(R.id.wheel_layout);
        measureLayoutMarginTop(wheel_layout);

        // Screens taller than 1200 show 7 rows instead of 5. This must be set before the wheels
        // are built, because both show methods read visibleItems.
        if (Common.height > 1200) {
            visibleItems = 7;
        }

        showHighWheel();

        showLowWheel();
    }

    @Override
    protected void cancelAction() {
        MobclickAgent.onEvent(FeverActivity.this, "fever_logger_cancel");
    }

    /**
     * 数字滚动器，高位
     */
    private void showHighWheel() {
        highWheel = (WheelView) findViewById(R.id.hight_wheel);

        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, HIGH_WHEEL_START, HIGH_WHEEL_END, "%d");
        highWheel.setViewAdapter(numericWheelAdapter);
        highWheel.setCurrentDrawable(R.drawable.wheel_val_fever_612960);
        highWheel.setCurrentItem(HIGH_WHEEL_DEFAULT - HIGH_WHEEL_START);
        highWheel.setVisibleItems(visibleItems);
    }

    /**
     * 数字滚动器，低位
     */
    private void showLowWheel() {
        lowWheel = (WheelView) findViewById(R.id.low_wheel);

        // The ".%d" format draws the tenths digit with a leading dot, next to the whole-degree
        // wheel.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, LOW_WHEEL_START, LOW_WHEEL_END, ".%d");
        lowWheel.setViewAdapter(numericWheelAdapter);
        lowWheel.setCurrentDrawable(R.drawable.wheel_val_fever_612960);
        lowWheel.setCurrentItem(LOW_WHEEL_START);
        lowWheel.setVisibleItems(visibleItems);
    }

    protected String getTemperatureReading() {
        // Adds the offset back to the high index. High index 3 and low index 5 give "37.5".
        String tempreture = String.format("%d.%d", highWheel.getCurrentItem() + HIGH_WHEEL_START, lowWheel.getCurrentItem());
        return tempreture;
    }

    @Override
    protected boolean onSaveLogger() {
        MobclickAgent.onEvent(FeverActivity.this, "fever_logger_save");
        showProgressDialog(getString(R.string.saving), false);
        CreateOrUpdateFeverLog feverBean = new CreateOrUpdateFeverLog();
        feverBean.setTemperatureDegree(getTemperatureReading());

        doLoggerSave(feverBean);

        return true;
    }

    @Override
    protected int[] getLoggerValues() {
        // Returns raw wheel indices, not degrees, so 37.5 gives {3, 5}.
        int[] values = new int[]{highWheel.getCurrentItem(), lowWheel.getCurrentItem()};
        return values;
    }

    @Override
    public void onDbResult(SqlResult sqlResult) {
        // 校验数据库结果，保证数据库中存在数据的情况才显示
        if (sqlResult != null && sqlResult.isResult()) {
            if (sqlResult.getTag() == 0) {
                ArrayList<BaseEntityObject> list = sqlResult.getList();
                if (list != null && list.size() > 0) {
                    // Takes the last entry of the returned list.
                    FeverLogEntity fe = (FeverLogEntity) list.get(list.size() - 1);
                    // The split is limited to two parts at the first dot. "38.2" gives ["38",
                    // "2"], which moves the high wheel to index 4 and the low wheel to index 2.
                    String[] arr = fe.getTemperatureDegree().split("\\.", 2);
                    highWheel.setCurrentItem(Integer.parseInt(arr[0]) - HIGH_WHEEL_START);
                    lowWheel.setCurrentItem(Integer.parseInt(arr[1]));
                }
            }
        }
    }

    protected ArrayList<CalcLoggerAlertItemReading> getReadings() {
        ArrayList<CalcLoggerAlertItemReading> itemReadings = new ArrayList<CalcLoggerAlertItemReading>();

        CalcLoggerAlertItemReading model = new CalcLoggerAlertItemReading();
        model.setClientCreatedStamp(DateTime.toUniversalString(new Date()));
        model.setItem("Temperature");
        model.setLogType(LogTypes.Fever.value());
        model.setPatientKey(HCApplication.getInstance().getUserKey());
        // Parses the formatted string back into a number, for example 37.5, so the alert request
        // and the saved log carry the same value.
        model.setReading(Double.parseDouble(getTemperatureReading()));

        itemReadings.add(model);

        return itemReadings;
    }

    @Override
    protected void requestCalcAlert() {
        CalcLoggerAlert req = new CalcLoggerAlert();
        ArrayList<CalcLoggerAlertItemReading> itemReadings = getReadings();
        req.setKey(itemReadings);
        // Tag 1 keeps this response apart from the tag 0 database query.
        postRequestWithTag("HealthService", req, 1);
    }

    @Override
    protected void displayCalcLoggerAlert(CalcLoggerAlertResponse calcLoggerAlertResponse) {
        // The response data is used as a list through a raw cast, and the dialog receives it as it
        // is.
        ArrayList<CalcLoggerAlert> datas = (ArrayList) calcLoggerAlertResponse.getData();
        showAlertDialog(datas);
    }
}
