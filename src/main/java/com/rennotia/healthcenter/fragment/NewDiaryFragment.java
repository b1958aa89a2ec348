/*
 * Shows the diary home screen as a three-column grid of logger items built from a server-side user
 * preference, with a trailing "more" item, and shows a clock on items whose reminder entry for the
 * day has a status other than 1. Loading runs as a chain: reminder rows are read from the
 * database, then the logger list preference is requested, and its value rebuilds the grid through
 * initResource, updateLoggersList and updateLoggersAlarm. Long presses switch the grid into edit
 * mode, where deleting an item sends a preference update and removes the cell in the success
 * handler. A broadcast re-reads reminders, and a separate request refreshes the record count shown
 * above the grid. On first start a non-cancelable dialog with a web page waits for its accept
 * button.
 */
package com.rennotia.healthcenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentReminderEdit;
import com.rennotia.healthcenter.activity.FragmentTrends;
import com.rennotia.healthcenter.activity.MainActivity;
import com.rennotia.healthcenter.controllers.LoggerController;
import com.rennotia.healthcenter.db.dao.LogReminderDao;
import com.rennotia.healthcenter.db.entity.LogReminderEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.modules.diary.ui.LoggerGridViewer;
import com.rennotia.healthcenter.modules.diary.ui.adapters.CurrentDiaryGridLayoutViewAdapter;
import com.rennotia.healthcenter.modules.diary.ui.adapters.NewDiaryGridLayoutViewAdapter;
import com.rennotia.healthcenter.net.bean.CustomLogger;
import com.rennotia.healthcenter.net.bean.health.req.UserPreference;
import com.rennotia.healthcenter.network.NetworkResponseInterface;
import com.rennotia.healthcenter.network.parsers.UserPreferenceParser;
import com.rennotia.healthcenter.network.requests.CreateOrUpdateUserPreferenceExRequest;
import com.rennotia.healthcenter.network.requests.PatientRequests;
import com.rennotia.healthcenter.network.requests.QueryUserPreferenceExRequest;
import com.rennotia.healthcenter.util.JsonSerialization;
import com.rennotia.healthcenter.util.JsonUtils;
import com.rennotia.healthcenter.util.Logger;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewDiaryFragment extends BaseCompatFragment implements View.OnClickListener,
        NetworkResponseInterface, LoggerGridViewer, RecyclerView.OnItemTouchListener, View.OnLongClickListener {
    /**
     * Tag for the reminder query; onDbResult acts only on results carrying this tag.
     */
    public static final int REQUEST_TAG = 0x1000;

    private TextView tv_logger_grid_top_tips;
    private RecyclerView gv_logger;
    private TextView tv_logger_tips;
    private Timer LogCounterTimer;

    private MenuItem menu_trends;
    private NewDiaryGridLayoutViewAdapter adapter = null;
    /**
     * Grid contents held by the adapter; updateLoggersList clears and refills it, and it ends with
     * moreLogger after each rebuild.
     */
    private final ArrayList<CustomLogger> mLoggers = new ArrayList<>();
    /**
     * Logger names parsed from the preference value; whether it is empty also decides if the
     * placeholder background or the tips text is visible.
     */
    private final ArrayList<String> mLogConfig = new ArrayList<>();
    /**
     * Reminder rows for the day, keyed by log type minus one and looked up by a grid item's log
     * index.
     */
    private final HashMap<Integer, LogReminderEntity> mLogConfigList = new HashMap<>();
    private CustomLogger moreLogger;
    private TextView tv_title;
    private TextView leftTv;
    private BroadcastReceiver remindersUpdatedReceiver;
    private String currentTime = "";
    /**
     * False until onDbResult fills mLogConfigList; while false, updateLoggersAlarm starts a new
     * database query, and the broadcast and onHiddenChanged reset it.
     */
    private boolean dbRemindersLoaded = false;
    private TextView iv_bg;
    private GestureDetector gestureDetector;
    /**
     * Value stored once the dialog is accepted; any non-empty stored value makes onCreate skip the
     * dialog.
     */
    public static final String TCM = "TcmSP";
    private android.support.v7.app.AlertDialog alertDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newhome;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        String tcmProsivion = SharedPreferencesUtil.getTCMProsivion(activity);
        // An empty stored value means the dialog was never accepted, so it is built here; it
        // appears only after its page finishes loading.
        if (TextUtils.isEmpty(tcmProsivion)) {
            initTCMDialog();
        }
        // Computed once per creation and passed as the date to every reminder query this fragment
        // makes.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        currentTime = sf.format(new Date());
        remindersUpdatedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the reminder action is handled: clearing the flag makes updateLoggersAlarm
                // re-read reminders, which in turn re-requests the logger list. Intents with the
                // other registered action reach this method but match no branch.
                if (null != intent && TextUtils.equals(intent.getAction()
                        , "com.rennotia.healthcenter.REMINDRECEIVE")) {
                    dbRemindersLoaded = false;
                    updateLoggersAlarm();
                }
            }

        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rennotia.healthcenter.REMINDRECEIVE");
        filter.addAction("LoggersUpdatedToServer");
        // Registered on the activity here and unregistered in onDestroy.
        activity.registerReceiver(remindersUpdatedReceiver, filter);
        // Runs the same title setup as when the fragment becomes visible.
        onHiddenChanged(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops the diary items from being added twice when the menu is rebuilt.
        if(null != menu) menu.clear();
        inflater.inflate(R.menu.em_diary, menu);
        menu_trends = null != menu ? menu.findItem(R.id.menu_trends) : null;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()){
            case R.id.menu_trends:
                // Records an analytics event, then opens the trends screen inside a detail host
                // activity.
                MobclickAgent.onEvent(activity, "home_page_trends");
                Intent detailIntent = DetailNoCollapsingActivity.makeIntent(activity, FragmentTrends.class.getName(), null);
                startActivity(detailIntent);
                activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (LogCounterTimer != null)
            LogCounterTimer.cancel();
        // Starts the load chain: the database result triggers the preference request that rebuilds
        // the grid.
        this.queryLogReminderConfigDataFromDB();
        this.requestGetSummaryLogRecordCount();
        // Title and left views come from the host activity and are cached after the first lookup;
        // the left view loses its icons and becomes the plan button.
        if (null == tv_title) {
            tv_title = getTitleTextView();
        }
        if (null != tv_title) {
            tv_title.setVisibility(View.VISIBLE);
            setTitle(R.string.app_name);
            if (null == leftTv) {
                leftTv = getLeftTextView();
            }
            if (null != leftTv) {
                leftTv.setCompoundDrawables(null, null, null, null);
                leftTv.setOnClickListener(this);
                leftTv.setVisibility(View.VISIBLE);
                leftTv.setText(R.string.plan);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (LogCounterTimer != null)
            LogCounterTimer.cancel();
    }

    /**
     * 请求记录数据
     * */
    protected void requestGetSummaryLogRecordCount() {
        // The cached count is shown at once so the tip is filled before the request returns;
        // onSuccess then stores and shows the new count.
        int times = SharedPreferencesUtil.getLoggerRecordTimes(activity);
        this.setLoggersTopTip(times);
        PatientRequests.getSummaryLogRecordCount(activity, this, HCApplication.getInstance().getUserKey(), null, null);
    }

    /**
     * 根据数据库和已有资源,更新logger列表
     * */
    private void initResource(String value) {
        // The raw value is stored first, then parsed as a JSON list of logger names; an empty
        // value leaves mLogConfig empty, so only the more item remains and the placeholder
        // background shows.
        mLogConfig.clear();
        SharedPreferencesUtil.setLogConfig(activity, value);
        if (!TextUtils.isEmpty(value)) {
            mLogConfig.addAll(JsonSerialization.fromJson(value));
        }
        ArrayList<CustomLogger> mNewLoggers = new ArrayList<>();
        // Each name is mapped to its log index, and names with no match (index -1) are dropped, so
        // the grid order follows the stored list.
        for (String str : mLogConfig) {
            int index = this.getSpecifiedLogIndex(str);
            if (index >= 0) {
                CustomLogger logger = new CustomLogger();
                logger.setLogIndex(index);
                logger.setTitleId(LoggerController.getLoggerResourceId(index));
                logger.setImageId(LoggerController.getLoggerIconResource(index));
                // Clock flags start off here and are set in updateLoggersAlarm from the reminder
                // map.
                logger.setIsShowClock(false);
                mNewLoggers.add(logger);
            }
        }
        this.updateLoggersList(mNewLoggers);
    }

    protected void updateLoggersList(Collection<CustomLogger> loggers) {
        // Clearing and refilling keeps the list instance the adapter holds, so
        // notifyDataSetChanged sees the new items; a null argument leaves only the more item.
        mLoggers.clear();
        if (null != loggers) {
            mLoggers.addAll(loggers);
        }
        this.addMoreLogger();
        this.updateLoggersAlarm();
    }

    /**
     * 在最后添加一个"更多"条目
     * */
    protected void addMoreLogger() {
        // One instance is reused across rebuilds, and the contains check means the grid never
        // holds two more items.
        if (null == moreLogger) {
            moreLogger = new CustomLogger();
            moreLogger.setTitleId(R.string.logger_more);
            moreLogger.setImageId(LoggerController.getLoggerIconResource(17));
            // Index -1 is the key updateLoggersAlarm looks up for this item.
            moreLogger.setLogIndex(-1);
            moreLogger.setIsShowClock(false);
        }
        if (!mLoggers.contains(moreLogger)) {
            mLoggers.add(moreLogger);
        }
    }

    private void updateLoggersAlarm() {
        // An item shows a clock only when the reminder map has an entry for its index with a
        // status other than 1; items without an entry show none.
        for (CustomLogger mlog : mLoggers) {
            int index = mlog.getLogIndex();
            LogReminderEntity logReminder = this.getLogReminderEntity(index);
            if (null != logReminder) {
                mlog.setIsShowClock(logReminder.getReminderStatus() != 1);
            } else {
                mlog.setIsShowClock(false);
            }
        }
        // Requeries after the broadcast or a visibility change; once onDbResult sets the flag, the
        // rebuild it triggers skips this query, which ends the chain.
        if (!dbRemindersLoaded) {
            this.queryLogReminderConfigDataFromDB();
        }
        // The adapter is created on the first call, which comes from findViews, and keeps mLoggers
        // itself; later calls only notify it.
        if (null == adapter) {
            adapter = new CurrentDiaryGridLayoutViewAdapter(activity, mLoggers, this);
            gv_logger.setAdapter(adapter);
        }
        else {
            adapter.notifyDataSetChanged();
        }
        // An empty name list shows the placeholder background and hides the edit tips.
        if (this.mLogConfig.isEmpty()) {
            iv_bg.setVisibility(View.VISIBLE);
            tv_logger_tips.setVisibility(View.GONE);
        }
        else {
            iv_bg.setVisibility(View.GONE);
            tv_logger_tips.setVisibility(View.VISIBLE);
        }
    }

    protected void setLoggersTopTip(int count) {
        // Negative counts are shown as 0; the toolbar color and the count are format arguments of
        // an HTML string resource, which Html.fromHtml turns into styled text.
        tv_logger_grid_top_tips.setText(Html.fromHtml(res.getString(R.string.logger_record_times, res.getColor(R.color.toolbar_bg), count > 0 ? count : 0)));
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        tv_logger_grid_top_tips = (TextView) view.findViewById(R.id.tv_logger_grid_top_tips);
        gv_logger = (RecyclerView) view.findViewById(R.id.gv_logger);
        // Three cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        // Taps and long presses on empty grid space reach this detector through
        // onInterceptTouchEvent: a tap leaves edit mode and a long press enters it.
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                cancelEdit();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                startEdit();
            }
        });
        gv_logger.setLayoutManager(gridLayoutManager);
        gv_logger.setItemAnimator(new FadeInAnimator());
        tv_logger_tips = (TextView) view.findViewById(R.id.tv_logger_tips);
        iv_bg = (TextView) view.findViewById(R.id.iv_bg);
        tv_logger_tips.setText(R.string.logger_tips_notshow);
        // Builds the grid at once with only the more item, so the adapter exists before any data
        // arrives.
        this.updateLoggersList(null);
    }

    private void initTCMDialog(){
        android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflater = LayoutInflater.from(activity).inflate(R.layout.view_tcm_prosivion_popu, null);
        WebView view = (WebView) inflater.findViewById(R.id.webview);
        String url;
        // Language index 0 loads one page and every other index loads the other.
        if (Utils.getLocalLanguageIndex() == 0) {
            url = "https://terms.example/libraryhtml/terms/hc/t_en.html";
        } else {
            url = "https://terms.example/libraryhtml/terms/hc/t.html";
        }
        view.loadUrl(url);
        // A loading dialog covers the page while it loads; when loading finishes, that dialog is
        // dismissed and the built dialog is shown.
        view.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                baseCompatActivity.showDialog(getString(R.string.toastDataLoading));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                baseCompatActivity.dismissDialog();
                alertDialog.show();
            }
        });
        TextView tvAccept = (TextView) inflater.findViewById(R.id.tv_accept);
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Storing TCM makes the stored value non-empty, so onCreate skips the dialog from
                // then on.
                alertDialog.cancel();
                SharedPreferencesUtil.saveTCMProsivion(activity, TCM);
            }
        });
        builder.setView(inflater);
        // The back key and outside touches do not close the dialog; the accept button does.
        builder.setCancelable(false);
        alertDialog = builder.create();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // A click on the root leaves edit mode through the default branch of onClick, and a long
        // click there or on the tips text enters it.
        this.rootView.setOnClickListener(this);
        this.rootView.setOnLongClickListener(this);
        this.tv_logger_tips.setOnLongClickListener(this);
        // Lets onInterceptTouchEvent see grid touches before the cells do.
        gv_logger.addOnItemTouchListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fetches the activity if the field is still null, since this also runs from onCreate.
        if (null == activity) {
            activity = getActivity();
        }
        if (null != activity) {
            // Any visibility change, hidden or shown, clears the flag so the next
            // updateLoggersAlarm re-reads reminders.
            dbRemindersLoaded = false;
            if (!hidden) {
                if (null == tv_title) {
                    tv_title = getTitleTextView();
                }
                if (null != tv_title) {
                    tv_title.setVisibility(View.VISIBLE);
                    setTitle(R.string.app_name);
                    if (null == leftTv) {
                        leftTv = getLeftTextView();
                    }
                    if (null != leftTv) {
                        leftTv.setCompoundDrawables(null, null, null, null);
                        leftTv.setOnClickListener(this);
                        leftTv.setVisibility(View.VISIBLE);
                        leftTv.setText(R.string.plan);
                    }
                }
            }
        }
    }

    protected TextView getLeftTextView() {
        // Null when the host is not MainActivity; callers then skip the left view setup.
        return activity instanceof MainActivity ? ((MainActivity) activity).getLeftTv() : null;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The ivleft id opens the reminder plan editor; clicks on any other view using this
        // listener leave edit mode.
        switch (v.getId()) {
            case R.id.ivleft:
                MobclickAgent.onEvent(activity, "home_page_plan");
                Intent planIntent = DetailNoCollapsingActivity.makeIntent(activity, FragmentReminderEdit.class.getName(), null);
                activity.startActivity(planIntent);
                activity.overridePendingTransition(R.anim.base_stay_orig, R.anim.base_stay_orig);
                break;
            default:
                cancelEdit();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        activity.unregisterReceiver(remindersUpdatedReceiver);
    }

    private int getSpecifiedLogIndex(String src) {
        int index = -1;
        // Linear, case-insensitive search; the result comes from the parallel LogConfigIdx array
        // at the matching position, not the position itself. If src matches LogConfig[2], the
        // result is LogConfigIdx[2]; with no match it is -1.
        for (int i = 0; i < Logger.LogConfig.length; i++) {
            if (src.equalsIgnoreCase(Logger.LogConfig[i])) {
                index = Logger.LogConfigIdx[i];
                break;
            }
        }
        return index;
    }

    @Override
    public void startEdit() {
        MobclickAgent.onEvent(activity, "home_page_long_press_to_edit");
        // Edit mode is an adapter flag; the tips text then explains how to delete.
        adapter.setIsEdit(true);
        int languageIndex = Utils.getLocalLanguageIndex();
        switch (languageIndex) {
            // Language index 1 puts the delete icon inline between the two strings; other
            // languages get plain text.
            case 1:
                ImageSpan drawable = new ImageSpan(activity, R.drawable.logger_delete_gray);
                // The append overload taking a span is used only from Lollipop on; older versions
                // build the same text by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(res.getString(R.string.click));
                    builder.append(" ");
                    builder.append(" ", drawable, 0);
                    builder.append(" ");
                    builder.append(res.getString(R.string.logger_tips_show));
                    tv_logger_tips.setText(builder);
                } else {
                    String left = res.getString(R.string.click);
                    String right = res.getString(R.string.logger_tips_show);
                    // Three spaces sit between the strings and the span covers the middle one: for
                    // a two-character left string, the spaces are at 2, 3 and 4, and the span runs
                    // from 3 to 4.
                    SpannableString spannable = new SpannableString(left + "   " + right);
                    spannable.setSpan(drawable, left.length() + 1, left.length() + 2, 0);
                    tv_logger_tips.setText(spannable);
                }
                break;
            default:
                String left = res.getString(R.string.click);
                String right = res.getString(R.string.logger_tips_show);
                tv_logger_tips.setText(left + " " + right);
                break;
        }
    }

    @Override
    public void cancelEdit() {
        // Clears the adapter flag and restores the default tips text; taps on empty grid space and
        // clicks on the root view call it.
        adapter.setIsEdit(false);
        tv_logger_tips.setText(R.string.logger_tips_notshow);
    }

    @Override
    public void actionOnItem(View v, CustomLogger logger) {
        if (null != logger) {
            // Sends a delete of this logger's name from the logger list preference; the grid
            // changes only in the success handler.
            ArrayList<UserPreference> userPreferences = new ArrayList<>();
            UserPreference userPreference = new UserPreference();
            userPreference.setUserKey(HCApplication.getInstance().getUserKey());
            userPreference.setApplication(HCApplication.getInstance().getAppPackageName());
            userPreference.setIdentity( "LoggersConfigurationCode");
            ArrayList<String> datas = new ArrayList<>();
            datas.add(Logger.LogConfig[logger.getLogIndex()]);
            // The deleted name goes as a JSON list in the deleted-value field.
            userPreference.setValueDeleted(JsonSerialization.toJson(datas));
            userPreferences.add(userPreference);
            // The logger goes along as dataTag so the success handler can find the grid item to
            // remove.
            CreateOrUpdateUserPreferenceExRequest.createOrUpdateUserPreferenceEx(this.activity, this, userPreferences, logger);
        }
    }

    @Override
    public LogReminderEntity getLogReminderEntity(int logIndex) {
        // Null when no reminder row was stored under that index.
        return this.mLogConfigList.get(logIndex);
    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object dataTag, JSONObject response) {
        // A failed call goes to onError with the ExceptionInfo code before any tag is checked;
        // onError has an empty body, so the screen stays as it was.
        boolean isSuccess = JsonUtils.getBoolean(response, "IsSuccess");
        int code = JsonUtils.getInt(JsonUtils.getJsonObject(response,"ExceptionInfo"),"Code");
        if (!isSuccess) {
            this.onError(tag, dataTag, code, null);
            return;
        }
        if ("TAG_QUERY_USER_PREFERENCE_EX".equals(tag)) {//查询UserPreference
            JSONArray datas = JsonUtils.getJsonArray(response, "Data");
            // A missing Data array goes to onError with code 400.
            if (null == datas) {
                this.onError(tag, dataTag, 400, null);
                return;
            }

            ArrayList<UserPreference> up = UserPreferenceParser.parseUserPreferences(datas);

            // Only the first preference is used; an empty result leaves the grid as it was.
            if (null != up && 0 != up.size()) {
                UserPreference loggerUserPreference = up.get(0);
                this.initResource(loggerUserPreference.getValue());
            }
        }
        else if ("TAG_CREATE_OR_UPDATE_USER_PREFERENCE_EX".equals(tag)) {//删除操作后的操作
            // dataTag is the CustomLogger passed in actionOnItem, so indexOf finds it by the
            // same object. Its matching name is removed from mLogConfig and the item from mLoggers.
            int removePos = mLoggers.indexOf(dataTag);
            // -1 means the item is no longer in the grid, and nothing changes.
            if (removePos >= 0) {
                int logIndex = mLoggers.get(removePos).getLogIndex();
                // Only the first name whose mapped index matches is removed, which keeps
                // mLogConfig in step with the grid.
                for (int i = 0; i < mLogConfig.size(); i++) {
                    if (this.getSpecifiedLogIndex(mLogConfig.get(i)) == logIndex) {
                        mLogConfig.remove(i);
                        break;
                    }
                }
                mLoggers.remove(removePos);
                // A single-item removal notice instead of a full refresh lets the item animator
                // run on the removed cell.
                adapter.notifyItemRemoved(removePos);
                showToast(R.string.logger_tips_status);
            }
        }
        else if ("TAG_GET_SUMMARY_LOG_RECORD_COUNT".equals(tag)) {//返回记录数量
            // The count is cached so the next requestGetSummaryLogRecordCount can show it before
            // its request returns.
            int count = JsonUtils.getInt(response, "Data");
            SharedPreferencesUtil.setLoggerRecordTimes(activity, count);
            this.setLoggersTopTip(count);
        }
    }

    @Override
    public void onSuccess(String tag, Object dataTag, String response) {

    }

    @Override
    public void onError(String tag, Object dataTag, int responseCode, VolleyError error) {
    }

    public void queryUserPreferenceExRequest(){
        // Within this class it is called from onDbResult, so the logger list is requested after
        // reminders are loaded.
        QueryUserPreferenceExRequest.getUserPreferenceExList(activity, this);
    }

    /**************
     * 从数据库查询logger提醒配置数据
     */
    public void queryLogReminderConfigDataFromDB() {
        // The result returns through onDbResult carrying REQUEST_TAG.
        dbRequest(REQUEST_TAG, LogReminderDao.class, DBOpType.QUERY, new LogReminderDao().queryLogReminder(currentTime, activity));
    }

    @Override
    public void onDbResult(SqlResult result) {
        // A failed query leaves the map and the flag unchanged and stops the chain.
        if (result.isResult()) {
            ArrayList<BaseEntityObject> list = result.getList();
            switch (result.getTag()) {
                case REQUEST_TAG:
                    // The map is rebuilt on each result. A later row replaces an earlier one with
                    // the same key unless the stored row has status 1: for rows of log type 3 with
                    // statuses 0, 1, 0, key 2 ends with the status-1 row, so that item shows no
                    // clock.
                    mLogConfigList.clear();
                    for (BaseEntityObject object : list) {
                        LogReminderEntity entity = (LogReminderEntity) object;
                        int logType = entity.getLogType() - 1;
                        LogReminderEntity existEntity = this.getLogReminderEntity(logType);
                        if (null != existEntity && existEntity.getReminderStatus() == 1) {
                        } else {
                            mLogConfigList.put(logType, entity);
                        }
                    }
                    // Set before the preference request so the rebuild it triggers does not query
                    // the database again.
                    dbRemindersLoaded = true;
                    this.queryUserPreferenceExRequest();
                    break;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Touches on a cell are left to the cell; only touches on empty grid space go to the
        // gesture detector, and a tap there is intercepted because onSingleTapUp returns true.
        View child = gv_logger.findChildViewUnder(e.getX(), e.getY());
        if (null != child) {
            return false;
        }
        return this.gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Every view using this listener, whatever its id, starts edit mode and consumes the long
        // click.
        switch (v.getId()) {
            default:
                this.startEdit();
                return true;
        }
    }
}
