/*
 * Screen where the user enters a stool frequency, can pick one shape from a three-column grid, and
 * saves the entry to the server. The grid adapter and its view holders call back through
 * StoolManger to store the chosen label id and grid position. onSaveLogger checks that the whole
 * part of the frequency is between 0 and 15, builds a StoolEntity with the matching stored shape
 * name, and sends it as JSON together with the logger date. The reply arrives in onSuccess or
 * onError; both close the progress dialog and leave the screen.
 */
package com.rennotia.healthcenter.modules.loggers.stool.log;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseLoggerActivity;
import com.rennotia.healthcenter.modules.loggers.stool.StoolEntity;
import com.rennotia.healthcenter.modules.loggers.stool.UtilLogger;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.LogTypes;
import com.rennotia.healthcenter.net.bean.health.model.CalcLoggerAlertItemReading;
import com.rennotia.healthcenter.net.bean.health.req.CalcLoggerAlert;
import com.rennotia.healthcenter.net.bean.health.resp.CalcLoggerAlertResponse;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.SetLoggerRequest;
import com.rennotia.healthcenter.util.JsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排便记录页面
 */
public class StoolLoggerActivity extends BaseLoggerActivity implements NetworkResponseInterface ,StoolManger {

    /**
     * This item name is used both as the logger type in SetLoggerRequest and as the reading item
     * in alert requests.
     */
    public static final String LOGGER_STOOL_RATE = "Stool";

    private EditText edStoolRate;

    private RecyclerView recyclerView;

    private StoolShapeAdapter stoolShapeAdapter;
    /**
     * Holds the string resource id of the highlighted shape, or -1 when none is chosen. Each view
     * holder compares its own label id with this value to decide whether to highlight.
     */
    private int selectedShape = -1;
    /**
     * Holds the grid index of the chosen shape, or -1 when none is chosen. onSaveLogger uses it to
     * index UtilLogger.getStoolShapeString().
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stool);
        init();
    }

    private void init() {
        edStoolRate = (EditText) findViewById(R.id.et_stool_rate);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Uses three columns; the item count comes from the adapter, so nine shapes fill three
        // rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        edStoolRate.requestFocus();
        //设置grid
        setAdapter();
    }

    @Override
    protected void cancelAction() {

    }

    @Override
    protected boolean onSaveLogger() {
        // Returns true only when a save request was sent. The inherited saveLoggerSuccess flag is
        // set to the same value on every branch: false for empty input, true when sent, false when
        // out of range.
        boolean saveResult = false;
        String value = edStoolRate.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            saveLoggerSuccess = false;
        } else {
            // Only the text before the first dot is range-checked, so "15.9" passes as 15 while
            // the full "15.9" is what gets saved. Values such as "16" or "-1" go to the error
            // dialog.
            int intValue = Integer.parseInt(value.split("\\.")[0]);
            if (intValue <= 15 && intValue >= 0) {
                // The entity is built with null and then filled, so FrequencyValue holds the
                // trimmed text exactly as typed.
                StoolEntity stoolEntity = new StoolEntity(null);
                stoolEntity.setFrequencyValue(value);
                // With no shape chosen, StoolShape stays null. Gson leaves out null fields by
                // default, so the JSON then carries only FrequencyValue.
                if(position == -1){
                    stoolEntity.setStoolShape(null);
                }else{
                    // position is the grid index; for example, 2 picks "WhiteClayStools". This
                    // relies on the grid labels and the saved names sharing the same order.
                    stoolEntity.setStoolShape(UtilLogger.getStoolShapeString()[position]);
                }

                // The dialog is closed in onSuccess or onError when the reply arrives.
                showProgressDialog(getString(R.string.saving), false);
                //需要记录的日期
                String loggerDate = DateTime.toUniversalString(getCalendar());
                // The flag is set before any reply comes back, so it means a save was sent, not
                // that the server accepted it.
                saveLoggerSuccess = true;
                // The activity, which implements NetworkResponseInterface, is passed twice here;
                // onSuccess and onError below handle the save reply.
                SetLoggerRequest.setLogger(this, this, LOGGER_STOOL_RATE, new Gson().toJson(stoolEntity), loggerDate);
                saveResult = true;
            } else {
                // Nothing is sent for an out-of-range value, and the field is cleared once the
                // dialog is confirmed.
                showErrorDialog();
                saveLoggerSuccess = false;
            }
        }
        return saveResult;
    }

    /**
     * Warns that the frequency is out of range. Pressing OK empties the field, so the user must
     * type a new value.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.str_stool_error_num);
        builder.setNegativeButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                edStoolRate.setText("");
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected int[] getLoggerValues() {
        String rate = edStoolRate.getText().toString().trim();

        // An empty field gives null instead of an array. Otherwise the result is a single element
        // holding the whole part, so "3.5" gives {3}.
        if (TextUtils.isEmpty(rate)) {
            return null;
        }
        return new int[]{Integer.parseInt(rate.split("\\.")[0])}; // 截取"."符号之前的值
    }

    /**
     * Builds the single reading sent for alert calculation. It is stamped with the current time,
     * not the date chosen for the log, and the full text is parsed as a double, so "3.5" is sent
     * as 3.5 rather than 3.
     */
    protected ArrayList<CalcLoggerAlertItemReading> getReadings() {
        ArrayList<CalcLoggerAlertItemReading> itemReadingList = new ArrayList<>();
        CalcLoggerAlertItemReading model = new CalcLoggerAlertItemReading();
        model.setClientCreatedStamp(DateTime.toUniversalString(new Date()));
        model.setItem(LOGGER_STOOL_RATE);
        model.setLogType(LogTypes.Stool.value());
        model.setPatientKey(HCApplication.getInstance().getUserKey());
        model.setReading(Double.parseDouble(edStoolRate.getText().toString()));
        itemReadingList.add(model);
        return itemReadingList;
    }

    @Override
    protected void requestCalcAlert() {
        CalcLoggerAlert req = new CalcLoggerAlert();
        ArrayList<CalcLoggerAlertItemReading> itemReadingList = getReadings();
        req.setKey(itemReadingList);
        // Sends the one-reading list under the "HealthService" tag through the inherited
        // postRequestWithTag.
        postRequestWithTag("HealthService", req, 1);
    }

    @Override
    protected void displayCalcLoggerAlert(CalcLoggerAlertResponse calcLoggerAlertResponse) {
        // The response data is cast to a raw list and passed unchanged to the inherited alert
        // dialog.
        ArrayList<CalcLoggerAlert> datas = (ArrayList) calcLoggerAlertResponse.getData();
        showAlertDialog(datas);
    }

    /**
     * Array and string replies are ignored; only the JSONObject overload acts on the response.
     */
    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray responseArray) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject responseObj) {
        dismissProgressDialog();
        // A reply where IsSuccess is not true is sent to onError with code 400. The user then sees
        // the same failure toast and exit as for a network error.
        boolean isSuccess = JsonUtils.getBoolean(responseObj, "IsSuccess");
        if (!isSuccess) {
            onError(tag, dataTag, 400, null);
        } else {
            showToast(R.string.savesuccessful);
            // Leaves the screen once the save succeeds.
            onBackPressed();
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String responseStr) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseCode, VolleyError volleyError) {
        // A failure also closes the screen, so the typed value is not kept for another try.
        dismissProgressDialog();
        showToast(R.string.savefailure);
        onBackPressed();
    }

    /**
     * StoolManger callbacks: a view holder stores its label id here and its grid index through
     * selectedPosition, then asks for a redraw.
     */
    @Override
    public void setSelectedShape(int selectedShape) {
        this.selectedShape = selectedShape;
    }

    @Override
    public int getSelectedShape() {
        return selectedShape;
    }

    @Override
    public void notifyData() {
        // A full redraw is needed so the cell that was highlighted before is cleared as well as
        // the new one being highlighted.
        notifyAdapter();
    }

    @Override
    public void selectedPosition(int position) {
        this.position = position;
    }

    private void setAdapter(){
        // The label id array also serves as the model list: the model for each cell is its string
        // resource id.
        stoolShapeAdapter = new StoolShapeAdapter(this,this, UtilLogger.getStoolShapeResourceId());
        recyclerView.setAdapter(stoolShapeAdapter);
    }

    private void notifyAdapter(){
        // The adapter is created in init during onCreate, so this guard only matters if a redraw
        // is requested before that.
        if(stoolShapeAdapter != null){
            stoolShapeAdapter.notifyDataSetChanged();
        }
    }
}
