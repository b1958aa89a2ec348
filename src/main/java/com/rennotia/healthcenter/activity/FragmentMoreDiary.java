/*
 * Shows, in a three-column grid, the record items named in the user preference's deleted-value
 * list, and lets the user add one back to the saved configuration. On each resume it first queries
 * reminder rows from the local database through dbRequest. onDbResult indexes those rows by logger
 * and only then sends the user-preference query, whose success handler rebuilds the grid through
 * initResource. Tapping an item reaches actionOnItem, which posts the merged preference value and
 * removes that cell once the server accepts it. Long presses start edit mode, and taps on empty
 * space or on the root view leave it.
 */
package com.rennotia.healthcenter.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.LoggerController;
import com.rennotia.healthcenter.db.dao.LogReminderDao;
import com.rennotia.healthcenter.db.entity.LogReminderEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.modules.diary.ui.LoggerGridViewer;
import com.rennotia.healthcenter.modules.diary.ui.adapters.NewDiaryGridLayoutViewAdapter;
import com.rennotia.healthcenter.net.bean.CustomLogger;
import com.rennotia.healthcenter.net.bean.health.req.UserPreference;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.UserPreferenceParser;
import com.rennotia.healthcenter.network.requests.CreateOrUpdateUserPreferenceExRequest;
import com.rennotia.healthcenter.network.requests.QueryUserPreferenceExRequest;
import com.rennotia.healthcenter.util.JsonSerialization;
import com.rennotia.healthcenter.util.JsonUtils;
import com.rennotia.healthcenter.util.Logger;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更多 - 记录页
 */
public class FragmentMoreDiary
        extends BaseCompatFragment
        implements
        NetworkResponseInterface,
        LoggerGridViewer,
        View.OnClickListener,
        RecyclerView.OnItemTouchListener,
        View.OnLongClickListener {
    private GridLayoutManager gridLayoutManager;
    private RecyclerView gv_logger;
    private TextView tv_logger_grid_top_tips;
    private GestureDetector gestureDetector;

    /**
     * Backs the adapter directly, since the adapter is given this same list, so it is only
     * cleared, refilled or shrunk in place, each time followed by a notify call.
     */
    private final ArrayList<CustomLogger> mLoggers = new ArrayList<>();
    /**
     * Loggers added during this fragment's lifetime. Nothing here removes entries, so every later
     * actionOnItem request resends all of them along with the newly chosen one.
     */
    private final List<CustomLogger> addedLoggers = new ArrayList<>();
    /**
     * Record names from the preference's deleted-value list, put into Logger.LogConfig order by
     * orderLogConfig.
     */
    private final ArrayList<String> mLogConfig = new ArrayList<>();
    /**
     * Reminder rows from the local database, keyed by 0-based logger index (logType minus 1); the
     * adapter reads them through getLogReminderEntity.
     */
    private final HashMap<Integer, LogReminderEntity> mLogConfigList = new HashMap<>();
    private NewDiaryGridLayoutViewAdapter adapter = null;
    /**
     * Raw JSON of the preference's value list from the latest successful query; actionOnItem
     * parses it as the base list that new names are merged into.
     */
    private String value = "";
    /**
     * Date as yyyy-MM-dd, computed once in onCreate, so later resumes query reminders for that
     * same date.
     */
    private String currentTime = ""; // 当前时间

    /** 更多 - 记录页查询提醒设置表 */
    public static final int REQUEST_TAG = 0x1000;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more_diary;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取当前系统时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        currentTime = df.format(new Date());

    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.more);
        // Starts the chain DB reminder query, then onDbResult, then the preference query, then the
        // grid rebuild, so reminder data is in place before the grid is refilled.
        queryLogReminderConfigDataFromDB();
    }

    /**
     * Rebuilds mLoggers from a JSON array of record names. Names are reordered by orderLogConfig
     * and mapped to their logger index, and a name with no index (-1) is skipped. Each built item
     * is marked checked and gets its title and icon from LoggerController. A null or empty parsed
     * list leaves the grid empty. The adapter check covers a call made before findViews has
     * created it.
     */
    private void initResource(final String json) {
        mLogConfig.clear();
        final ArrayList<String> newLogConfig = JsonSerialization.fromJson(json); // 拿到已添加的记录项
        if (newLogConfig != null && newLogConfig.size() > 0) {
            mLogConfig.addAll(orderLogConfig(newLogConfig));
        }
        mLoggers.clear();
        for (String logger : mLogConfig) {
            int logIndex = getSpecifiedLogIndex(logger);
            if (logIndex == -1) {
                continue;
            }
            CustomLogger log = new CustomLogger();
            log.setLogIndex(logIndex);
            log.setTitleId(LoggerController.getLoggerResourceId(logIndex));
            log.setCheck(true);
            log.setImageId(LoggerController.getLoggerIconResource(logIndex));
            mLoggers.add(log);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        gv_logger = (RecyclerView) view.findViewById(R.id.gv_logger_more);

        // Three columns. The gesture detector below only receives touches on empty grid space, as
        // filtered in onInterceptTouchEvent.
        gridLayoutManager = new GridLayoutManager(activity, 3);
        gestureDetector = new GestureDetector(
                activity, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) { // 点击一下
                // 点击空白处时，编辑模式回到正常模式
                cancelEdit();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) { // 长按
                startEdit();
            }
        });
        gv_logger.setLayoutManager(gridLayoutManager);
        gv_logger.setItemAnimator(new FadeInAnimator());
        adapter = new NewDiaryGridLayoutViewAdapter(activity, mLoggers, FragmentMoreDiary.this);
        gv_logger.setAdapter(adapter);
        tv_logger_grid_top_tips = (TextView) view.findViewById(R.id.tv_logger_grid_top_tips);
        tv_logger_grid_top_tips.setText(R.string.logger_tips_notshow);
        // Must run after the adapter and tips view are assigned, because cancelEdit uses both; the
        // page starts in normal (non-edit) mode.
        cancelEdit();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Clicks and long presses on the root view outside the grid cancel or start edit mode
        // through onClick and onLongClick.
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
        gv_logger.addOnItemTouchListener(this);
    }

    /**
     * Case-insensitive linear search of Logger.LogConfig. It returns the LogConfigIdx entry at the
     * first matching position, or -1 when the name is absent.
     */
    private int getSpecifiedLogIndex(final String src) {
        int index = -1;
        for (int i = 0; i < Logger.LogConfig.length; i++) {
            if (src.equalsIgnoreCase(Logger.LogConfig[i])) {
                index = Logger.LogConfigIdx[i];
                break;
            }
        }
        return index;
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray result) {
    }

    /**
     * Handles both preference requests. A false IsSuccess goes to onError with the ExceptionInfo
     * code, and a query result without a Data array is reported as 400. An empty parsed list
     * leaves the grid unchanged. Only the first preference is used: its value is kept for later
     * merges, and its deleted-value list drives the grid.
     */
    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject result) { // 获取已添加的记录项 & 添加记录项
        boolean isSuccess = JsonUtils.getBoolean(result, "IsSuccess");
        JSONObject info = JsonUtils.getJsonObject(result, "ExceptionInfo");
        int code = JsonUtils.getInt(info, "Code");
        if (!isSuccess) {
            this.onError(tag, dataTag, code, null);
        } else {

            if ("TAG_QUERY_USER_PREFERENCE_EX".equals(tag)) {
                JSONArray array = JsonUtils.getJsonArray(result, "Data");
                if (array == null) {
                    this.onError(tag, dataTag, 400, null);
                    return;
                }
                ArrayList<UserPreference> list = UserPreferenceParser.parseUserPreferences(array);
                if (list == null || list.size() == 0) {
                    return;
                }
                final UserPreference userPreference = list.get(0);
                value = userPreference.getValue();
                initResource(userPreference.getValueDeleted());
            } else if ("TAG_CREATE_OR_UPDATE_USER_PREFERENCE_EX".equals(tag)) {
                this.dismissDialog();
                // dataTag is the CustomLogger handed to the request in actionOnItem. It is removed
                // from this page once the server accepts it.
                int addPos = mLoggers.indexOf(dataTag);
                // indexOf compares with equals, so a logger no longer in the list gives -1 and the
                // page is left as it is.
                if (addPos >= 0) {
                    mLoggers.remove(addPos);
                    adapter.notifyItemRemoved(addPos);
                    showToast(R.string.logger_tips_status_more);
                }
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String result) {
    }

    /**
     * Only the create/update request closes its progress dialog here. Query failures change
     * nothing, so the grid stays as it was.
     */
    @Override
    public void onError(String tag, Object dataTag, int responseCode,
                        VolleyError exceptionInfo) {
        if ("TAG_CREATE_OR_UPDATE_USER_PREFERENCE_EX".equals(tag)) {
            this.dismissDialog();
        }
    }

    /**
     * Filters names and puts them into Logger.LogConfig order; the parameter shadows the field of
     * the same name. The local mLoggers list only fixes how many LogConfig entries are checked,
     * which is LogConfigIdx.length. A name is kept when a LogConfig entry contains it as a
     * substring, so one input can match several entries, and duplicate inputs produce duplicate
     * output. Example: with LogConfig A,B,C and input C,A, the result is A,C.
     */
    private ArrayList<String> orderLogConfig(
            ArrayList<String> mLogConfig) {
        int[] mLogList = Logger.LogConfigIdx;
        int[] mLogLabel = new int[mLogList.length];
        int k = 0;
        int loggersLength = LoggerController.getLoggersCount();
        for (int i = 0; i < loggersLength; i++) {
            // k advances only when the next LogConfigIdx value equals i, so LogConfigIdx is walked
            // in ascending order as i counts up.
            if (mLogList[k] == i) {
                mLogLabel[k] = LoggerController.getLoggerIconResource(i);
                k++;
            }
        }

        ArrayList<CustomLogger> mLoggers = new ArrayList<>();
        for (int aMLogLabel : mLogLabel) {
            CustomLogger log = new CustomLogger();
            log.setTitleId(aMLogLabel);
            mLoggers.add(log);
        }

        ArrayList<String> mLogConfig2 = new ArrayList<>();
        ArrayList<String> mLogConfig3 = new ArrayList<>();

        mLogConfig2.addAll(Arrays.asList(Logger.LogConfig).subList(0, mLoggers.size()));

        for (int i = 0; i < mLogConfig2.size(); i++) {
            for (int j = 0; j < mLogConfig.size(); j++) {
                if (mLogConfig2.get(i).contains(mLogConfig.get(j))) {
                    mLogConfig3.add(mLogConfig2.get(i));
                }
            }
        }

        return mLogConfig3;
    }

    /**
     * Builds one UserPreference under the fixed LoggersConfigurationCode identity. Its value is
     * the last queried value list plus the config name of every logger in addedLoggers, skipping
     * names already present. Example: a value holding X and addedLoggers holding loggers for Y and
     * X gives X,Y. The request ends in onSuccess or onError, and both paths close the dialog shown
     * here.
     */
    @Override
    public void actionOnItem(View view, CustomLogger customLogger) {

        ArrayList<UserPreference> items = new ArrayList<>();
        UserPreference item = new UserPreference();
        item.setUserKey(HCApplication.getInstance().getUserKey());
        item.setApplication(HCApplication.getInstance().getAppPackageName());
        item.setIdentity("LoggersConfigurationCode"); // 参数固定
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> values = JsonSerialization.fromJson(value); // 之前已添加过的记录项
        if (!addedLoggers.contains(customLogger)) {
            addedLoggers.add(customLogger);
        }
        if (values != null && values.size() > 0) {
            data.addAll(values);
        }
        for (CustomLogger logger : addedLoggers) {
            // The name is read from LogConfig at the logger's logIndex, which getSpecifiedLogIndex
            // took from LogConfigIdx.
            String loggerValue = Logger.LogConfig[logger.getLogIndex()];
            if (!data.contains(loggerValue)) {
                data.add(loggerValue);
            }
        }
        item.setValue(JsonSerialization.toJson(data));
        items.add(item);
        // The logger is passed as dataTag so the success handler can find and remove its cell.
        CreateOrUpdateUserPreferenceExRequest.createOrUpdateUserPreferenceEx(context, this, items,
                customLogger);
        showDialog(null);
    }

    @Override
    public LogReminderEntity getLogReminderEntity(final int logIndex) {
        return mLogConfigList.get(logIndex);
    }

    /**
     * Turns on the adapter's edit mode and rewrites the tip. Language index 1 shows an inline add
     * icon between the click text and the tip text; other languages get plain text.
     */
    @Override
    public void startEdit() {
        MobclickAgent.onEvent(activity, "more_long_press_to_edit");
        adapter.setIsEdit(true);

        int currentLanguage = Utils.getLocalLanguageIndex();
        switch (currentLanguage) {
            case 1:
                ImageSpan imgSpan;
                imgSpan = new ImageSpan(activity, R.drawable.logger_add_write_icon);
                // append(text, span, flags) exists only from API 21. Older releases build the
                // string with three spaces and place the icon span over the middle one. Example:
                // for a 3-character click string the span covers index 4 to 5.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    SpannableStringBuilder ssb;
                    ssb = new SpannableStringBuilder();
                    ssb.append(res.getString(R.string.click));
                    ssb.append(" ");
                    ssb.append(" ", imgSpan, 0);
                    ssb.append(" ");
                    ssb.append(res.getString(R.string.logger_tips_show));
                    tv_logger_grid_top_tips.setText(ssb);
                } else {
                    String first = res.getString(R.string.click);
                    String end = res.getString(R.string.logger_tips_show);
                    SpannableString spannableString = new SpannableString(first + "   " + end);
                    spannableString.setSpan(imgSpan, first.length() + 1, first.length() + 2, 0);
                    tv_logger_grid_top_tips.setText(spannableString);
                }
                break;
            default:
                String first = res.getString(R.string.click);
                String end = res.getString(R.string.logger_tips_show);
                tv_logger_grid_top_tips.setText(first + " " + end);
                break;
        }

    }

    @Override
    public void cancelEdit() {
        adapter.setIsEdit(false);
        tv_logger_grid_top_tips.setText(R.string.logger_tips_notshow);
    }

    /**
     * Any click on the root view, its only registration here, leaves edit mode; the switch has no
     * cases.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            default:
                break;
        }
        cancelEdit();
    }

    /** 查询用户已经提交的设置数据 */
    public void queryLogReminderConfigDataFromDB() {
        // The DAO builds the query for currentTime; its result comes back asynchronously in
        // onDbResult under REQUEST_TAG.
        LogReminderDao dao = new LogReminderDao();
        this.dbRequest(REQUEST_TAG, LogReminderDao.class, DBOpType.QUERY,
                dao.queryLogReminder(currentTime, activity));
    }
    /**
     * 获取已提交的数据
     */
    public void queryUserPreferenceExRequest() {
        // The response returns through this fragment's NetworkResponseInterface callbacks.
        QueryUserPreferenceExRequest.getUserPreferenceExList(activity, this);
    }

    @Override
    public void onDbResult(SqlResult sqlResult) {
        // A failed result stops here, so neither the preference query nor the grid rebuild happens
        // on this resume.
        if (!sqlResult.isResult()) {
            return;
        }
        ArrayList<? extends BaseEntityObject> list = sqlResult.getList();
        switch (sqlResult.getTag()) {
            case REQUEST_TAG: // 更多目录查询提醒设置表
                mLogConfigList.clear();
                for (BaseEntityObject baseEntity : list) { // 经过过滤后的提醒设置表
                    LogReminderEntity entity = (LogReminderEntity) baseEntity;
                    // logType is 1-based while logger indexes are 0-based, so logType 3 is stored
                    // under key 2.
                    int logIndex = entity.getLogType() - 1;
                    LogReminderEntity currentEntity = getLogReminderEntity(logIndex);
                    // When several rows share a logger, a row with status 1 is never replaced:
                    // rows with status 0 then 1 end with the 1, and rows with 1 then 0 keep the 1.
                    if (currentEntity != null && currentEntity.getReminderStatus() == 1) { // 已有状态为 1 的记录时保留原记录
                        continue;
                    }
                    mLogConfigList.put(logIndex, entity);
                }
                // Sent only after the map is filled, so the rebuilt grid can look up reminders.
                queryUserPreferenceExRequest();
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // A touch on an item returns false so the item handles it. A touch on empty grid space
        // goes to the gesture detector, where a tap cancels edit mode and a long press starts it.
        View view = gv_logger.findChildViewUnder(e.getX(), e.getY());
        if (view != null) return false;
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
        // Returning true consumes the long press, so no click follows it.
        startEdit();
        return true;
    }

}
