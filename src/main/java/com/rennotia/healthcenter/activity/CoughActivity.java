/*
 * Records a cough count typed into a text field and posts it as a logger entry. onSaveLogger
 * validates the input and sets saveLoggerSuccess. It then sends the JSON entity, dated from
 * getCalendar, through SetLoggerRequest and returns the base implementation's result. The JSON
 * reply either shows a success toast and goes back, or goes to onError, which shows a failure
 * toast and finishes the activity. getLoggerValues gives the base class the same integer part that
 * validation checks.
 */
package com.rennotia.healthcenter.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.support.dialogs.SingleButtonDialog;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.CoughEntity;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.SetLoggerRequest;
import com.rennotia.healthcenter.util.JsonUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoughActivity extends BaseLoggerActivity implements NetworkResponseInterface {
    public static final String LOGGER_COUGH = "Cough";

    private EditText et_cough;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cough);
        init();
    }

    private void init() {
        et_cough = (EditText) findViewById(R.id.et_cough);
        et_cough.requestFocus();
    }

    @Override
    protected void cancelAction() {
    }

    //保存咳嗽数据
    @Override
    protected boolean onSaveLogger() {
        String value = et_cough.getText().toString().trim();
        // Empty input fails quietly: the flag is cleared and no dialog or request follows.
        if (TextUtils.isEmpty(value)) {
            saveLoggerSuccess = false;
            return false;
        }
        // As in getLoggerValues, only the part before a dot is checked. The allowed range, checked
        // next, is 0 to 60 inclusive.
        int coughValue = Integer.parseInt(value.split("\\.")[0]);
        if (coughValue > 60 || coughValue < 0) {//输入的值必须是0~60的范围内
            saveLoggerSuccess = false;
            // An out-of-range value shows a one-button error dialog and returns false without
            // sending anything.
            SingleButtonDialog.makeDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, R.string.cough_value_error, R.string.OK);
            return false;
        }
        showProgressDialog(getString(R.string.saving), false);
        LoggerEntity log = new LoggerEntity();
        String loggerDate = DateTime.toUniversalString(getCalendar());
        Gson gson = new Gson();
        // The entity keeps the raw trimmed text, so "12.7" passes the range check as 12 but is
        // sent as "12.7".
        CoughEntity entity = new CoughEntity(value);
        log.setLoggerEntity(gson.toJson(entity));
        log.setLoggerDate(loggerDate);
        // Set after validation passes, before any server reply, so it reflects the input check
        // only.
        saveLoggerSuccess = true;
        SetLoggerRequest.setLogger(this, this, LOGGER_COUGH, log.getLoggerEntity(), log.getLoggerDate());
        return super.onSaveLogger();
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        dismissProgressDialog();
        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        int code = JsonUtils.getInt(JsonUtils.getJsonObject(response, "ExceptionInfo"), "Code");
        if (!isSuccess) {
            // The code from ExceptionInfo is passed on, so body failures and network errors end
            // the same way.
            onError(tag, dataTag, code, null);
            return;
        }
        showToast(R.string.savesuccessful);
        onBackPressed();
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseCode, VolleyError exp) {
        dismissProgressDialog();
        showToast(R.string.savefailure);
        // Failure finishes the activity directly instead of going through onBackPressed as the
        // success path does.
        CoughActivity.this.finish();
    }

    @Override
    protected int[] getLoggerValues() {
        String value = et_cough.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            // null means no value was entered.
            return null;
        }
        int[] values = {Integer.parseInt(value.split("\\.")[0])};
        return values;
    }
}
