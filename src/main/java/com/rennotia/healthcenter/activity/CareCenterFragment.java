/*
 * Shows the care-circle feed. It sends the signed-in user's key, plus an optional user key taken
 * from the arguments, to the base class's refresh and load-more requests. On create it clears the
 * stored care-circle red-dot flag. The feed reloads on each resume and after GroupMessageActivity
 * returns result 1000. Older entries are requested from the key and timestamp of the last
 * retrieved feed item. The fragment also switches disableSaveNearestTime on and off.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.health.model.FeedView;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 卫康圈Fragment
 */
public class CareCenterFragment extends BaseCareCenterFragment implements View.OnClickListener {
    /**
     * Argument key written by makeArguments and read back in onCreate.
     */
    private static final String USER_KEY = "userKey";
    private TextView sendToFriendes;

    private String mUserKey = null;


    @Override
    public  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getArguments();
        if (data != null) {
            mUserKey = data.getString(USER_KEY);

            // A non-empty user key turns off saving the nearest time; an empty key turns it on,
            // and with no arguments the flag keeps its inherited value.
            if (!TextUtils.isEmpty(mUserKey)) {
                disableSaveNearestTime = true;
            } else {
                disableSaveNearestTime = false;
            }
        }
        // Read-modify-write of the stored red-dot map: CareCircleRedDot is set to "No" each time
        // the fragment is created.
        Map<String, String> supportRedDot = SharedPreferencesUtil.getSupportRedDot(activity);
        supportRedDot.put("CareCircleRedDot", "No");
        SharedPreferencesUtil.setSupportRedDot(activity, supportRedDot);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_carecenter;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        sendToFriendes = (TextView) view.findViewById(R.id.sendToFriendes);
        sendToFriendes.setOnClickListener(this);
    }



    /**
     * Builds the arguments that onCreate expects; pass the result to setArguments before the
     * fragment is created.
     */
    public static Bundle makeArguments(String userKey) {
        Bundle data = new Bundle();
        data.putString(USER_KEY, userKey);
        return data;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh animation starts before the feed request is sent.
        startRefreshAnimation();

        QueryFeedReq();
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.sendToFriendes:
                MobclickAgent.onEvent(activity,"care_circle_send_message");
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(DetailNoCollapsingActivity.makeIntent(activity, GroupMessageActivity.class.getName(), null), 100);
                break ;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    // Only result 1000 from the message screen triggers a reload; other result
                    // codes are ignored.
                    case 1000:
                        //发送信息
                        QueryFeedReq();
                        break ;
                }
                break ;
        }
    }

    @Override
    protected void QueryFeedReq() {
        //下拉刷新
        submitRefreshRequest(HCApplication.getInstance().getUserKey(), mUserKey);
    }


    @Override
    protected void SetDisableSaveNearestTime() {
        // Always clears the flag, whatever onCreate set.
        disableSaveNearestTime = false;
    }


    @Override
    protected FeedView QueryLastRetrievedReq() {
        FeedView feedView = super.QueryLastRetrievedReq();

        // With no last retrieved item, null is returned and no load-more request is sent.
        if (feedView == null)
            return null;


        // The last item's key and last-updated stamp act as the paging cursor for older entries.
        submitLoadMoreRequest(HCApplication.getInstance().getUserKey(), mUserKey, feedView.getKey(), feedView.getLastUpdatedStamp());
        return feedView;
    }

    @Override
    public void setBack(boolean cover) {
        // true shows the background view; false removes it from layout with GONE.
        if (cover) background.setVisibility(View.VISIBLE);
        else background.setVisibility(View.GONE);
    }
}
