/*
 * Shows the list of logger categories with a per-category record count, and opens the matching
 * chart or log screen when a row with records is tapped. The rows are built once in onCreate from
 * the global_log_config typed array, filtered by Logger.LogConfigIdx. Each onResume asks the
 * server for the counts and shows a progress dialog, which onSuccess or onError dismiss. onSuccess
 * writes the counts into the rows' tips fields and redraws the adapter. The click listener then
 * turns the tapped row back into its log type through LogConfigIdx and hands it to
 * doStartActivity.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.ConstantController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.loggers.stool.trends.FragmentStoolNewChart;
import com.rennotia.healthcenter.modules.loggers.trends.ui.fragments.FragmentTrendsLabtestsLogdetail;
import com.rennotia.healthcenter.modules.loggers.trends.ui.fragments.FragmentTrendsSurveyLogdetail;
import com.rennotia.healthcenter.modules.loggers.trends.ui.fragments.FragmentTrendsSymptomsLogdetail;
import com.rennotia.healthcenter.modules.loggers.urine.trends.FragmentUrineNewChart;
import com.rennotia.healthcenter.net.bean.health.model.Logs;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.LogsParser;
import com.rennotia.healthcenter.network.requests.GetEachSummaryLogRecordCountRequest;
import com.rennotia.healthcenter.util.JsonUtils;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentTrends extends BaseCompatFragment implements
        NetworkResponseInterface {

    private ListView mLogList = null;
    private ChartListAdapter mAdapter = null;
    /**
     * One row per entry of Logger.LogConfigIdx, in the same order. The row's tips field holds its
     * record count, which is shown as a badge and decides whether a tap opens anything.
     */
    private ListItem[] mListData = null;
    /**
     * Indexed by position in the global_log_config typed array, not by row, so its entries must
     * line up with that array.
     */
    private int[] mLoginIcon = ConstantController.LOGGER_ICONS;
    /**
     * The parsed reply of the most recent count request; each successful reply replaces it.
     */
    private ArrayList<Logs> logses;

    private static final String DAO_PATH = "com.rennotia.healthcenter.db.dao.";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trends;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initResource();
    }

    /**
     * Walks the typed array with i and the row index j together, and makes a row only where
     * LogConfigIdx[j] equals i. For example, if LogConfigIdx is {0, 2, 5} and the array has 6
     * entries, i = 0, 2 and 5 produce rows 0, 1 and 2, and i = 1, 3 and 4 are skipped.
     */
    private void initResource() {

        mListData = new ListItem[Logger.LogConfigIdx.length];
        int j = 0;
        int i = 0;
        TypedArray ta = res.obtainTypedArray(R.array.global_log_config);
        int length = ta.length();

        for (i = 0; i < length; i++) {
            // LogConfigIdx[j] is read on every pass, so its values must be ascending and within
            // the array's length, and the loop must not pass the last one while j is already at
            // the end.
            if (Logger.LogConfigIdx[j] == i) {
                ListItem item = new ListItem();
                item.name = ta.getResourceId(i, 0);
                item.resid = mLoginIcon[i];
                mListData[j] = item;
                j++;
            }
        }
        // The TypedArray is recycled only after every resource id has been copied out, because it
        // must not be read after recycle.
        ta.recycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.frag_health_process);
        // Counts are requested again on every resume, so they reflect logs added on other screens.
        // The dialog opened next is dismissed in onSuccess or onError.
        GetEachSummaryLogRecordCountRequest
                .getEachSummaryLogRecordCount(activity, this, "", "");
        showDialog(null);
    }

    /**
     * Splits the string by the regular expression and returns the piece at index. It returns ""
     * for a null or empty string or an index past the last piece; for example "a|b" split on "\\|"
     * gives "b" at index 1 and "" at index 2.
     */
    private String getStringPart(String string, int index,
                                 String regularExpression) {
        final String None = "";
        String ret = None;

        if (TextUtils.isEmpty(string)) {
            ret = None;
        } else {
            String[] parts = string.split(regularExpression);
            if (index >= parts.length) {
                ret = None;
            } else {
                ret = parts[index];
            }
        }

        return ret;
    }

    @Override
    public boolean onBackPressed() {
        // When HCApplication.fromleft is set, the destination user key is cleared before the
        // normal back handling runs.
        if (HCApplication.fromleft) {
            HCApplication.getInstance().setDestUserKey("");
        }
        return super.onBackPressed();
    }

    /**
     * Maps a log type to the screen that shows it and starts it. Most types replace the intent
     * with a DetailNoCollapsingActivity intent that names the chart or detail fragment and carries
     * its arguments. Only type 2 keeps the intent built here.
     */
    private void doStartActivity(int logType) {
        Intent it = new Intent();
        Bundle bundle = null;

        // This extra stays on the intent only for type 2 and the default case, because every other
        // case replaces the intent.
        it.putExtra("logger", logType);

        switch (logType) {
            case 0: // blood glucose
                MobclickAgent.onEvent(activity, "trends_bg");
                it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentBloodGlucoseNewChart.class.getName(), null
);
                break;
            case 1: // blood pressure
                MobclickAgent.onEvent(activity, "trends_bp");
                it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentBloodPressureChart.class.getName(),
                        FragmentBloodPressureChart.makeArguments());
                break;
            case 6: // symptoms
                MobclickAgent.onEvent(activity, "trends_symptoms");
                it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentTrendsSymptomsLogdetail.class.getName(),
                        FragmentTrendsSymptomsLogdetail.makeArguments(logType, Integer.MAX_VALUE));
                break;
            case 2: // medication list
                MobclickAgent.onEvent(activity, "trends_medication_list");
                // The medication list opens its own activity, with the log type and start position
                // packed into a nested "bundle" extra.
                it.setClass(activity, DoseLogListActivity.class);
                bundle = new Bundle();
                bundle.putInt("logger", logType);
                bundle.putInt("start",
                        Integer.MAX_VALUE);
                it.putExtra("bundle", bundle);
                break;
            case 5: // weight
                MobclickAgent.onEvent(activity, "trends_weight");
                it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentWeightChart.class.getName(),
                        FragmentWeightChart.makeArguments());
                break;
            case 4: // exercise

                MobclickAgent.onEvent(activity, "trends_exercise");

                it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentExerciseChartFragment.class.getName(),
                        FragmentExerciseChartFragment.makeArguments());
                break;

            case 3: // meal

                MobclickAgent.onEvent(activity, "trends_meal");

                it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentMealChart.class.getName(),
                        FragmentMealChart.makeArguments() );
                break;

            case 9: // fever

                MobclickAgent.onEvent(activity, "trends_fever");

                it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentFeverChart.class.getName(),
                        FragmentFeverChart.makeArguments());
                break;

            case 15: // skin rash
                it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentSkinRashChart.class.getName(),
                        FragmentSkinRashChart.makeArguments());
                break;

            case 12: // heart rate
                    it = DetailNoCollapsingActivity.makeIntent(activity,
                            FragmentHeartRateNewChart.class.getName(),
                            FragmentHeartRateNewChart.makeArguments());
                break;
            case 11: // breath rate
                it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentBreathRateNewChart.class.getName(),
                        FragmentBreathRateNewChart.makeArguments());
                break;
            case 10: // urine volume
                it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentUrineVolumeNewChart.class.getName(),
                        FragmentUrineVolumeNewChart.makeArguments());
                break;
            case 8: // survey

                MobclickAgent.onEvent(activity, "trends_survey");

                it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentTrendsSurveyLogdetail.class.getName(),
                        FragmentTrendsSurveyLogdetail.makeArguments(logType, Integer.MAX_VALUE));
                break;

            case 7: // lab tests

                MobclickAgent.onEvent(activity, "trends_lab_tests");

                it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentTrendsLabtestsLogdetail.class.getName(),
                        FragmentTrendsLabtestsLogdetail.makeArguments(logType, Integer.MAX_VALUE));
                break;

            case 13: // stool
                it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentStoolNewChart.class.getName(),
                        FragmentStoolNewChart.makeArguments());
                break;

            case 14: // urine
                it = DetailNoCollapsingActivity.makeIntent(activity,
                        FragmentUrineNewChart.class.getName(),
                        FragmentUrineNewChart.makeArguments());
                break;

            case 16: // health impact events
                it = DetailNoCollapsingActivity.makeIntent(activity, NewLogDetailFragment.class.getName(),
                        NewLogDetailFragment.makeArguments(16, 0));
                break;
            default:
                break;
        }

        startActivity(it);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // The adapter reads mListData directly, so initResource in onCreate must have filled it
        // before this runs.
        mLogList = (ListView) view.findViewById(R.id.logList);
        mAdapter = new ChartListAdapter();
        mLogList.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        mLogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A row whose count is still 0 shows a toast instead of opening. The count is also
                // 0 before the first reply arrives.
                if (mListData[position].tips == 0) {
                    showToast(R.string.frag_no_data);
                } else {
                    // Rows were built in LogConfigIdx order, so the row position maps back to its
                    // log type here.
                    doStartActivity(Logger.LogConfigIdx[position]);
                }
            }
        });
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray jsonArray) {
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject jsonObject) {

        // A reply with IsSuccess false is passed to onError with ExceptionInfo's Code. onError
        // dismisses the dialog whatever the code is.
        boolean isSuccess = JsonUtils.getBoolean(jsonObject, "IsSuccess");
        JSONObject ei = JsonUtils.getJsonObject(jsonObject, "ExceptionInfo");
        int code = JsonUtils.getInt(ei, "Code");
        if (!isSuccess) {
            onError(tag, dataTag, code, null);
        } else {
            if ("TAG_GET_EACH_SUMMARY_LOG_RECORD_COUNT".equals(tag)) {
                JSONArray jsonData = JsonUtils.getJsonArray(jsonObject, "Data");
                if (jsonData == null) {
                    // A successful reply without a Data array is reported as error code 400, so
                    // the dialog still closes.
                    onError(tag, dataTag, 400, null);
                    return;
                } else {
                    logses = LogsParser.parseLogs(jsonData);
                    Log.d("Logger", jsonData.toString());
                }

                // An empty or null list leaves every count unchanged.
                if (logses != null && logses.size() > 0) {

                    // a count is only taken when the log type matches its position
                    for(int i = 0 ;i<logses.size();i++){
                        Logs logs = logses.get(i);
                        int index = logs.getLogType();
                        // For example, the element at i = 2 with log type 3 sets row 2's count. A
                        // log type of 5 at i = 2 leaves row 2 unchanged.
                        if(index==i+1){
                            mListData[i].tips = logs.getLogCount();
                        }
                    }

                    // The redraw makes the new counts and the badges' visibility show in the list.
                    mAdapter.notifyDataSetChanged();
                    dismissDialog();

                    if (logses.size() == mListData.length && mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                        dismissDialog();
                    }
                } else {
                    dismissDialog();
                }
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String jsonString) {
    }

    @Override
    public void onError(String tag, Object dataTag, int code,
                        VolleyError volleyError) {
        // Every failure dismisses the dialog opened in onResume and shows the same toast, and the
        // previous counts are kept.
        dismissDialog();
        showToast(R.string.login_exception_toast_102);
    }

    /**
     * Renders mListData, reusing row views through a ViewHolder kept in each view's tag.
     */
    public class ChartListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListData.length;
        }

        @Override
        public Object getItem(int position) {
            return mListData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.chart_list_item, parent, false);
                holder = new ViewHolder();
                holder.ivLog = (ImageView) convertView.findViewById(R.id.ivLog);
                holder.tvLog = (TextView) convertView.findViewById(R.id.tvLog);
                holder.tvLogTips = (TextView) convertView
                        .findViewById(R.id.tvLogTips);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ListItem item = mListData[position];

            holder.ivLog.setImageResource(item.resid);
            holder.tvLog.setText(item.name);
            // A zero count hides the badge; any other count shows it as a decimal number.
            if (item.tips == 0) {
                holder.tvLogTips.setVisibility(View.GONE);
            } else {
                holder.tvLogTips.setText(String.format("%d", item.tips));
                holder.tvLogTips.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * resid is the icon drawable id, name is a string resource id and tips is the record count
     * from the server.
     */
    public class ListItem {
        public int resid;
        public int name;
        public int tips;
    }

    /**
     * Caches a row's views so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView ivLog;
        public TextView tvLog;
        public TextView tvLogTips;
    }
}
