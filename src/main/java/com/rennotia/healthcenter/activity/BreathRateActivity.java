/*
 * Records one breathing-rate reading chosen on a numeric wheel and sends it to the server as a
 * logger entry. onCreate sets up the wheel. onSaveLogger wraps the selected value as JSON with the
 * date from getCalendar and posts it through SetLoggerRequest. The JSON callback or onError then
 * closes the progress dialog, shows a toast for the outcome and leaves the screen.
 * getLoggerValues, getReadings, requestCalcAlert and displayCalcLoggerAlert are overrides that
 * feed the same wheel value into the base logger's alert calculation.
 */
package com.rennotia.healthcenter.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.LogTypes;
import com.rennotia.healthcenter.net.bean.health.model.BreathRateEntity;
import com.rennotia.healthcenter.net.bean.health.model.CalcLoggerAlertItemReading;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.net.bean.health.req.CalcLoggerAlert;
import com.rennotia.healthcenter.net.bean.health.resp.CalcLoggerAlertResponse;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.SetLoggerRequest;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.ui.wheel.adapters.NumericWheelAdapter;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.JsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class BreathRateActivity extends BaseLoggerActivity implements NetworkResponseInterface {
    /**
     * Sent as the logger type to SetLoggerRequest and used as the item name of each alert reading.
     */
    public static final String LOGGER_BREATH_RATE = "BreathRate";
    private LinearLayout wheel_layout = null;
    private WheelView highWheel = null;
    /**
     * Wheel values run from START to END, and the item index is the value minus START; with START
     * 0, index 16 means 16 breaths.
     */
    private static int HIGH_WHEEL_START = 0;
    private static int HIGH_WHEEL_END = 50;
    private static int HIGH_WHEEL_DEFAULT = 16;
    /**
     * Row count handed to setVisibleItems in showHighWheel.
     */
    private int visibleItems = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breath_rate);
        init();
    }

    private void init() {
        wheel_layout = (LinearLayout) findViewById(R.id.wheel_layout);
        measureLayoutMarginTop(wheel_layout);

        if (Common.height > 1200) {
            visibleItems = 7;
        }

        showHighWheel();
    }

    @Override
    protected void cancelAction() {
    }

    private void showHighWheel() {
        highWheel = (WheelView) findViewById(R.id.hight_wheel);
        // The adapter formats each item as a plain integer with "%d".
        highWheel.setViewAdapter(new NumericWheelAdapter(this, HIGH_WHEEL_START, HIGH_WHEEL_END, "%d"));
        highWheel.setCurrentDrawable(R.drawable.wheel_val_breathrate_00addc);
        // Converts the default value to an index: 16 - 0 gives item 16.
        highWheel.setCurrentItem(HIGH_WHEEL_DEFAULT - HIGH_WHEEL_START);
        highWheel.setVisibleItems(visibleItems);
    }

    @Override
    protected boolean onSaveLogger() {
        // Shown before the request and dismissed in both the JSON success callback and onError.
        showProgressDialog(getString(R.string.saving), false);
        LoggerEntity log = new LoggerEntity();
        // Index plus START gives the value, e.g. index 16 becomes "16", the string
        // BreathRateEntity is built from.
        String rate = highWheel.getCurrentItem() + HIGH_WHEEL_START + "";
        String loggerDate = DateTime.toUniversalString(getCalendar());
        Gson gson = new Gson();
        BreathRateEntity entity = new BreathRateEntity(rate);
        log.setLoggerEntity(gson.toJson(entity));
        log.setLoggerDate(loggerDate);
        // This activity is both the context and the callback, so the reply arrives in
        // onSuccess(JSONObject) or onError.
        SetLoggerRequest.setLogger(this, this, LOGGER_BREATH_RATE, log.getLoggerEntity(), log.getLoggerDate());
        // Returns true as soon as the request is sent; the server's verdict is reported later
        // through the callbacks.
        return true;
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        dismissProgressDialog();
        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        // The code from ExceptionInfo is passed on only when IsSuccess is false.
        int code = JsonUtils.getInt(JsonUtils.getJsonObject(response, "ExceptionInfo"), "Code");
        if (isSuccess) {
            showToast(R.string.savesuccessful);
            onBackPressed();
        } else {
            // A failure reported in the body goes through onError with a null VolleyError, so it
            // gets the same toast and exit as a network error.
            onError(tag, dataTag, code, null);
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseCode, VolleyError exp) {
        dismissProgressDialog();
        showToast(R.string.savefailure);
        onBackPressed();
    }

    @Override
    protected int[] getLoggerValues() {
        String rate = highWheel.getCurrentItem() + HIGH_WHEEL_START + "";
        // Keeps only the part before a dot; the wheel value is already whole, so "16" gives {16}.
        int[] values = {Integer.parseInt(rate.split("\\.")[0])};
        return values;
    }

    /**
     * Formats the wheel value as an integer string, e.g. index 16 gives "16", which getReadings
     * parses back to 16.0.
     */
    protected String getTemperatureReading() {
        return String.format("%d", highWheel.getCurrentItem() + HIGH_WHEEL_START);
    }

    protected ArrayList<CalcLoggerAlertItemReading> getReadings() {
        ArrayList<CalcLoggerAlertItemReading> itemReadings = new ArrayList<>();
        CalcLoggerAlertItemReading model = new CalcLoggerAlertItemReading();
        // Stamped with the current time, not with the getCalendar date that onSaveLogger sends.
        model.setClientCreatedStamp(DateTime.toUniversalString(new Date()));
        model.setItem(LOGGER_BREATH_RATE);
        model.setLogType(LogTypes.BreathRate.value());
        model.setPatientKey(HCApplication.getInstance().getUserKey());
        model.setReading(Double.parseDouble(getTemperatureReading()));

        itemReadings.add(model);

        return itemReadings;
    }

    @Override
    protected void requestCalcAlert() {
        CalcLoggerAlert req = new CalcLoggerAlert();
        ArrayList<CalcLoggerAlertItemReading> itemReadings = getReadings();
        req.setKey(itemReadings);
        // The request carries exactly one reading, built by getReadings, and goes out under tag
        // "HealthService" with data tag 1.
        postRequestWithTag("HealthService", req, 1);
    }

    @Override
    protected void displayCalcLoggerAlert(CalcLoggerAlertResponse calcLoggerAlertResponse) {
        // The response data is cast unchecked to a list and passed as-is to showAlertDialog.
        ArrayList<CalcLoggerAlert> datas = (ArrayList) calcLoggerAlertResponse.getData();
        showAlertDialog(datas);
    }
}
