/*
 * Presenter that fetches logger entries from the server and hands them to a FragmentBaseNewChart
 * for charting. getLogger sends the request and shows a progress dialog. The JSONObject reply
 * dismisses the dialog and parses the Data array; when entries exist, it loads them into the
 * fragment, sorts the fragment's list with LoggerCompare and draws the chart. Failures end in
 * onError, which only dismisses the dialog.
 */
package com.rennotia.healthcenter.activity;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.activity.factory.LoggerCompare;
import com.rennotia.healthcenter.net.bean.health.model.LoggerEntity;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.LoggerEntityParser;
import com.rennotia.healthcenter.network.requests.GetLoggerRequest;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseNewChartImpl implements BaseNewChartPresenter, NetworkResponseInterface {

    private BaseCompatActivity activity;
    private FragmentBaseNewChart baseNewChart;
    private ArrayList<LoggerEntity> mList;

    public BaseNewChartImpl(BaseCompatActivity activity, FragmentBaseNewChart baseNewChart, ArrayList<LoggerEntity> mList) {
        this.activity = activity;
        this.baseNewChart = baseNewChart;
        this.mList = mList;
    }

    @Override
    public void getLogger(String loggerType, String userKey, int limit, String sortKey) {
        // The dialog is shown after the request is queued; the JSONObject reply and onError both
        // dismiss it.
        GetLoggerRequest.getLogger(activity, this, loggerType, userKey, limit, sortKey);
        activity.showDialog(null);
    }

    @Override
    public void updateList(ArrayList<LoggerEntity> list) {
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray result) {
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject result) {
        activity.dismissDialog();

        boolean isSuccess = JsonUtils.getBoolean(result, "IsSuccess");
        JSONObject exceptionInfo = JsonUtils.getJsonObject(result, "ExceptionInfo");
        int code = JsonUtils.getInt(exceptionInfo, "Code");

        if (!isSuccess) {
            onError(tag, dataTag, code, null);
        } else {
            JSONArray dataArray = JsonUtils.getJsonArray(result, "Data");
            if (dataArray == null) {
                // A successful reply without a Data array is reported as code 400.
                onError(tag, dataTag, 400, null);
            } else {
                ArrayList<LoggerEntity> lists = LoggerEntityParser.parserLoggerEntitys(dataArray);
                if (!CollectionUtils.isEmpty(lists)) {
                    baseNewChart.initListData(lists);
                    // Sorting and drawing use the fragment's own mList, filled by initListData,
                    // not the parsed list; nothing is drawn if that list ends up empty.
                    if (baseNewChart.mList != null && baseNewChart.mList.size() > 0) {
                        Collections.sort(baseNewChart.mList, new LoggerCompare());
                        baseNewChart.initialChart();
                    }
                } else {
                    // An empty result leaves nothing to chart, so the screen is closed.
                    activity.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String result) {
    }

    @Override
    public void onError(String tag, Object dataTag, int code, VolleyError error) {
        activity.dismissDialog();
    }
}
