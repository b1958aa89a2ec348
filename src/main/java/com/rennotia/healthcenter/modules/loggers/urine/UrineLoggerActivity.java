/*
 * Screen for logging urination: the user types a frequency, may pick a color from a list, then
 * saves both to the server. The activity is also the UrineManger for its color list, so a row tap
 * stores the chosen name resource id and list position here and redraws the list. On save the text
 * is validated, packed into a UrineEntity and posted as JSON with SetLoggerRequest, and the reply
 * arrives in onSuccess or onError, which both close the progress dialog and leave the screen.
 */
package com.rennotia.healthcenter.modules.loggers.urine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.BaseLoggerActivity;
import com.rennotia.healthcenter.modules.loggers.stool.UtilLogger;
import com.rennotia.healthcenter.modules.loggers.urine.log.UrineColorAdapter;
import com.rennotia.healthcenter.modules.loggers.urine.log.UrineManger;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.LogTypes;
import com.rennotia.healthcenter.net.bean.health.model.CalcLoggerAlertItemReading;
import com.rennotia.healthcenter.net.bean.health.req.CalcLoggerAlert;
import com.rennotia.healthcenter.net.bean.health.resp.CalcLoggerAlertResponse;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.requests.SetLoggerRequest;
import com.rennotia.healthcenter.util.JsonUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 尿液记录
 */
public class UrineLoggerActivity extends BaseLoggerActivity implements NetworkResponseInterface, UrineManger {

    /**
     * Logger type name passed to SetLoggerRequest for every save from this screen.
     */
    public static final String LOGGER_STOOL_RATE = "Urination";
    private EditText edStoolRate;
    private RecyclerView recyclerView;
    private UrineColorAdapter urineColorAdapter;
    /**
     * String resource id of the chosen color name, or -1 when none is chosen; view holders compare
     * their own id against it to draw the selection mark.
     */
    private int selectedColor = -1;
    /**
     * Index of the chosen row in the UtilLogger color arrays, or -1; read at save time to look up
     * the color string.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urine);
        init();
    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_urine);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        edStoolRate = (EditText) findViewById(R.id.et_stool_rate); // 尿液记录
        edStoolRate.requestFocus();

        setAdapter();
    }


    @Override
    protected void cancelAction() {
    }

    @Override
    protected boolean onSaveLogger() {
        super.onSaveLogger();
        String stringStoolRate = edStoolRate.getText().toString().trim();
        // An empty field fails the save quietly, without the error dialog.
        if (TextUtils.isEmpty(stringStoolRate)) {
            saveLoggerSuccess = false;
            return false;
        }
        // Only the part before the first dot is range-checked, so "3.7" checks as 3 and passes,
        // yet the full "3.7" is what gets stored.
        int stoolRate = Integer.parseInt(stringStoolRate.split("\\.")[0]);
        // Accepted range is 0 to 15 inclusive; 16 or -1 opens the error dialog.
        if (stoolRate > 15 || stoolRate < 0) {
            showErrorDialog();
            saveLoggerSuccess = false;
            return false;
        }
        UrineEntity urineEntity = new UrineEntity();
        urineEntity.setFrequencyValue(stringStoolRate);
        if (position==-1){
            urineEntity.setUrineColor(null);
        }else {
            // Relies on UtilLogger's color string array being in the same order as the name
            // resources the adapter lists, since position came from the tapped row.
            urineEntity.setUrineColor(UtilLogger.getUrineColorString()[position]);
        }

        showProgressDialog(getString(R.string.saving), false);
        String loggerDate = DateTime.toUniversalString(getCalendar());
        // The flag is set as the request goes out; the server's answer is handled separately in
        // the callbacks below.
        saveLoggerSuccess = true;
        Gson gson = new Gson();
        // The activity is passed twice, as the context and as the NetworkResponseInterface that
        // receives the reply.
        SetLoggerRequest.setLogger(this, this, UrineLoggerActivity.LOGGER_STOOL_RATE, NBSGsonInstrumentation.toJson(gson,urineEntity), loggerDate);
        return true;
    }

    /**
     * 显示填写错误提示.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.str_stool_error_num);
        builder.setNegativeButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the rejected number so the user types it again.
                edStoolRate.setText("");
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected int[] getLoggerValues() {
        String stringStoolRate = edStoolRate.getText().toString().trim();
        if (TextUtils.isEmpty(stringStoolRate))
            return null;
        // Drops any decimal part, so "7.9" yields {7}; empty input yields null instead of an
        // array.
        stringStoolRate = stringStoolRate.split("\\.")[0];
        return new int[]{Integer.parseInt(stringStoolRate)};
    }

    /**
     * Builds a single reading stamped with the current time and the signed-in user's key; the
     * value is the untrimmed field text parsed as a double.
     */
    protected ArrayList<CalcLoggerAlertItemReading> getReadings() {
        ArrayList<CalcLoggerAlertItemReading> mList = new ArrayList<>();
        CalcLoggerAlertItemReading item = new CalcLoggerAlertItemReading();
        item.setClientCreatedStamp(DateTime.toUniversalString(new Date()
        ));
        item.setItem("Stool");
        item.setLogType(LogTypes.Urine.value());
        item.setPatientKey(HCApplication.getInstance().getUserKey());
        item.setReading(Double.parseDouble(edStoolRate.getText().toString()));
        mList.add(item);
        return mList;
    }

    @Override
    protected void requestCalcAlert() {
        CalcLoggerAlert req = new CalcLoggerAlert();
        ArrayList<CalcLoggerAlertItemReading> mReadingList = getReadings();
        req.setKey(mReadingList);
        postRequestWithTag("HealthService", req, 1);
    }

    @Override
    protected void displayCalcLoggerAlert(
            CalcLoggerAlertResponse calcLoggerAlertResponse) {
        ArrayList<CalcLoggerAlert> alertList = (ArrayList) calcLoggerAlertResponse.getData();
        showAlertDialog(alertList);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        dismissProgressDialog();
        // A reply with IsSuccess false is handled like a network failure with code 102, so the
        // user sees the failure toast and the screen closes.
        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        if (!isSuccess) {
            onError(tag, dataTag, 102, null);
            return;
        }

        showToast(R.string.savesuccessful);
        onBackPressed();
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseCode, VolleyError error) {
        dismissProgressDialog();
        showToast(R.string.savefailure);
        onBackPressed();
    }

    private void setAdapter(){
        // Passes this activity as the UrineManger so row taps update selectedColor and position
        // here.
        urineColorAdapter = new UrineColorAdapter(this,this, UtilLogger.getUrineColorNameResourcedId());
        recyclerView.setAdapter(urineColorAdapter);
    }


    @Override
    public void setSelectedShape(int shapeId) {
        this.selectedColor  =shapeId;
    }

    @Override
    public int getSelectedShape() {
        return selectedColor;
    }

    @Override
    public void notifyData() {
        // Guards calls made before setAdapter has run.
        if (urineColorAdapter!=null){
            urineColorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selectedPostion(int position) {
        this.position = position;
    }
}
