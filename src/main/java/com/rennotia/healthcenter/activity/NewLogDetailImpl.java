/*
 * Sends log fetch and log update requests for a screen and turns the replies into view updates.
 * Each request method starts the call and then shows a loading dialog. The JSON object reply
 * dismisses the dialog and checks IsSuccess. Depending on the request tag, it then either passes
 * parsed log entries to the LoggerView or shows an edit confirmation. A failure of any kind only
 * dismisses the dialog.
 */
package com.rennotia.healthcenter.activity;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.LoggerEntityParser;
import com.rennotia.healthcenter.network.requests.GetLoggerRequest;
import com.rennotia.healthcenter.network.requests.UpdateLoggerRequest;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewLogDetailImpl implements NewLogDetailPresenter,NetworkResponseInterface{

    private LoggerView loggerView;
    private BaseCompatActivity activity;
    private int mLogIndex;

    public NewLogDetailImpl(BaseCompatActivity activity, LoggerView loggerView, int mLogIndex) {
        this.activity = activity;
        this.loggerView = loggerView;
        this.mLogIndex = mLogIndex;
    }

    @Override
    public void getLogger(String logType,String patientKey,int count,String PartitionKey_RowKey) {
        GetLoggerRequest.getLogger(activity,this,logType,patientKey,count,PartitionKey_RowKey);
        // The dialog opens after the request is queued and is closed in the JSON object onSuccess
        // or in onError.
        activity.showDialog(null);
    }

    @Override
    public void updateLogger(String tag,String key,String PartitionKey_RowKey,String whenTaken) {
        UpdateLoggerRequest.updateLogger(activity,this,tag,key,PartitionKey_RowKey,whenTaken);
        activity.showDialog(null);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        activity.dismissDialog();
        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        // Reads the server's error code so that a failed reply is passed on to onError with it.
        int code = JsonUtils.getInt(JsonUtils.getJsonObject(response, "ExceptionInfo"), "Code");
        if (!isSuccess) {
            onError(tag, dataTag, code, null);
        } else {
            if (TextUtils.equals(tag, "TagGetLogger")) {
                JSONArray JData = JsonUtils.getJsonArray(response,"Data");
                if (JData==null){
                    // A successful reply without a Data array is treated as an error with code
                    // 400.
                    onError(tag, dataTag, 400, null);
                }else {
                    ArrayList<LoggerEntity> lists = LoggerEntityParser.parserLoggerEntitys(JData);
                    // Hands the whole parsed list to the view, which replaces what it shows.
                    loggerView.updateList(lists);
                }
            }else if (TextUtils.equals(tag, "TagUpdateLogger")){
                // An update only confirms with a message; it does not reload the list.
                activity.showToast(R.string.edit_successful);
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int code, VolleyError volleyError) {
        // The error code and cause are never shown to the user; this only closes the loading
        // dialog.
        activity.dismissDialog();
    }
}
