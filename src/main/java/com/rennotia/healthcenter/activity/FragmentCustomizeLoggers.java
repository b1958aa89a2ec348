/*
 * Lets the user pick which log categories the app records and saves that choice as a user
 * preference on the server. initResource turns the indices in Logger.LogConfigIdx into string
 * resources from the global_log_config array and loads the last saved selection from shared
 * preferences. ListAdapter builds one switch row per label and pre-checks the saved entries. The
 * save menu item posts the checked names with tag 1. Only when onResult sees success is the same
 * list written back to local preferences and the screen closed with result code 100.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.CustomLogger;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateUserPreference;
import com.rennotia.healthcenter.net.bean.health.resp.CreateOrUpdateUserPreferenceResponse;
import com.rennotia.healthcenter.net.engineAPIv2.HttpTools;
import com.rennotia.healthcenter.util.JsonSerialization;
import com.rennotia.healthcenter.util.Logger;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class FragmentCustomizeLoggers extends BaseCompatFragment {

    /**
     * String resource ids for the row titles, one per entry of mLogList and in the same order.
     */
    private int[] mLogLabel = null;
    private int[] mLogList = null;
    /**
     * Row model shared by the adapter and rightMenuClick; position i stands for
     * Logger.LogConfig[i], so the switches map straight to config names.
     */
    private ArrayList<CustomLogger> mLoggers = null;
    /**
     * Names of the checked categories; the local saved copy on load, and the outgoing payload
     * after a save is pressed.
     */
    private ArrayList<String> mLogConfig = null;
    private String fromUserInfo = "";
    private MenuItem menu_customize_save = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customizeloggers;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate; a "fromUserInfo" value of "1" makes the back
        // press open MainActivity.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromUserInfo = bundle.getString("fromUserInfo");
        }
        super.onCreate(savedInstanceState);
        initResource();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.em_common_save, menu);
        // The menu may be null here, so the lookup is guarded rather than assuming the inflated
        // item exists.
        menu_customize_save = menu != null ? menu.findItem(R.id.save) : null;
        if (menu_customize_save != null) {
            menu_customize_save.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case R.id.save:
                rightMenuClick();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public boolean onBackPressed() {
        // flag is set only after a successful save, so the caller gets 100 for "saved" and 0 for
        // "left without saving".
        if (flag) {
            activity.setResult(100, null);
        } else {
            activity.setResult(0, null);
        }
        if (!TextUtils.isEmpty(fromUserInfo) && fromUserInfo.equals("1")) {
            HCApplication.fromLogReminder = true;
            SharedPreferencesUtil.clearUnreadUrls(activity);
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
        }
        return super.onBackPressed();
    }

    /**
     * The request is built from the switch states in mLoggers, so it needs the adapter to have
     * been created first.
     */
    protected void rightMenuClick() {
        int networkStatus = HttpTools.getNetworkStatus(activity);
        // 判断该动作有无网络连接
        if (networkStatus == 0) {
            showToast(R.string.login_exception_toast_401);
            return;
        }
        ArrayList<CreateOrUpdateUserPreference> list = new ArrayList<CreateOrUpdateUserPreference>();
        CreateOrUpdateUserPreference user = new CreateOrUpdateUserPreference();
        user.setApplication(HCApplication.getInstance().getAppPackageName());
        user.setIdentity("LoggersConfigurationCode");
        user.setUserKey(HCApplication.getInstance().getUserKey());

        // The list is cleared and refilled rather than replaced, because onResult later persists
        // this same list once the server confirms.
        if (mLogConfig != null) {
            mLogConfig.clear();
        } else {
            mLogConfig = new ArrayList<String>();
        }
        // Each checked row i adds Logger.LogConfig[i]; for example, rows 0 and 2 checked give
        // [LogConfig[0], LogConfig[2]] as a JSON array.
        for (int i = 0; i < mLoggers.size(); i++) {
            if (mLoggers.get(i).isCheck()) {
                mLogConfig.add(Logger.LogConfig[i]);
            }
        }
        user.setValue(JsonSerialization.toJson(mLogConfig));
        list.add(user);
        // Tag 1 is how onResult recognises the reply to this save.
        postRequestWithTag("HealthService", list, 1);
    }

    private void initResource() {
        mLogList = Logger.LogConfigIdx;
        mLogLabel = new int[mLogList.length];

        /*
         * 取相同的值
         */
        int j = 0;
        TypedArray ta = getResources().obtainTypedArray(R.array.global_log_config);
        // Walks the typed array once and keeps entry i when it equals the next wanted index. With
        // LogConfigIdx {0,2,5}, entries 0, 2 and 5 fill mLogLabel[0..2]. The walk assumes the
        // indices are ascending; any index not reached leaves its label as 0.
        for (int i = 0; i < ta.length() && j < mLogList.length; i++) {
            if (mLogList[j] == i) {
                mLogLabel[j] = ta.getResourceId(i, 0);
                j++;
            }
        }
        // TypedArray must be recycled after use.
        ta.recycle();
        mLogConfig = new ArrayList<String>();
        String strLogConfig = SharedPreferencesUtil.getLogConfig(activity);
        // The stored JSON replaces the empty list created just above; the adapter accepts null or
        // empty to mean nothing is pre-checked.
        mLogConfig = JsonSerialization.fromJson(strLogConfig);
    }

    private boolean flag = false;

    @Override
    public void onResume() {
        super.onResume();
        actionBar.setTitle(R.string.customizeloggers);
    }

    private ListView lv_select;

    @Override
    protected void findViews(View rootview) {
        super.findViews(rootview);
        lv_select = (ListView) rootview.findViewById(R.id.lv_select);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        lv_select.setAdapter(new ListAdapter());
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);
        if (result != null) {
            DataPacket<?> dp = (DataPacket<?>) result;
            // Only the save reply is handled; local preferences stay unchanged unless the server
            // reports success, so a failed save keeps the old selection.
            if (dp.getTag() == 1) {
                CreateOrUpdateUserPreferenceResponse response = (CreateOrUpdateUserPreferenceResponse) dp
                        .getResponse();
                if (response != null && response.isIsSuccess()) {
                    showToast(R.string.savesuccessful);
                    SharedPreferencesUtil.setLogConfig(activity, JsonSerialization.toJson(mLogConfig));
                    flag = true;
                    onBackPressed();
                }
            }
        }
    }

    public class ListAdapter extends BaseAdapter {

        /**
         * Creates one unchecked row per label, then ticks every row whose LogConfig name matches a
         * saved name, ignoring case. A saved name with no match is skipped.
         */
        public ListAdapter() {
            mLoggers = new ArrayList<CustomLogger>();
            for (int i = 0; i < mLogLabel.length; i++) {
                CustomLogger logger = new CustomLogger();
                logger.setTitleId(mLogLabel[i]);
                mLoggers.add(logger);
            }

            // 根据有默认值来设置
            if (mLogConfig != null && mLogConfig.size() > 0) {
                for (int i = 0; i < mLogConfig.size(); i++) {
                    for (int j = 0; j < Logger.LogConfig.length; j++) {
                        if (mLogConfig.get(i).equalsIgnoreCase(Logger.LogConfig[j])) {
                            mLoggers.get(j).setCheck(true);
                            break;
                        }
                    }
                }

            }
        }

        @Override
        public int getCount() {
            return mLoggers == null ? 0 : mLoggers.size();
        }

        @Override
        public Object getItem(int position) {
            return mLoggers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.activity_customizeloggers_item, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_text);
                viewHolder.switcher = (CompoundButton) convertView.findViewById(R.id.switcher);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.title.setText(mLoggers.get(position).getTitleId());
            // The listener is detached before setChecked because a recycled view still carries the
            // listener for its previous position, which would otherwise overwrite that row's
            // state.
            viewHolder.switcher.setOnCheckedChangeListener(null);
            viewHolder.switcher.setChecked(mLoggers.get(position).isCheck());
            viewHolder.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                    mLoggers.get(position).setCheck(ischecked);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView title;
            public CompoundButton switcher;
        }

    }

}
