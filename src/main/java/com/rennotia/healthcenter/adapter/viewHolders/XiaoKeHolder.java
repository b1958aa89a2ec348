/*
 * Binds a chat-list row whose tip text and unread count come from its ChatItem model. On tap it
 * logs an analytics event, clears the app-wide unread counter and all push notifications, and then
 * opens FragmentIntelligentSupportRobot.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.activity.FragmentIntelligentSupportRobot;
import com.rennotia.healthcenter.adapter.ChatListAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

/**
 * Patient 主页 聊天List item
 */

public class XiaoKeHolder extends BaseViewHolder {
    private TextView tv_robot_tips;
    private TextView ivJPush_fragment;

    public XiaoKeHolder(View v, Activity activity){
        super(v, activity);
    }

    @Override
    public ChatListAdapter.ChatItem getModel() {
        return (ChatListAdapter.ChatItem) super.getModel();
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        tv_robot_tips =(TextView) rootView.findViewById(R.id.tv_robot_tips);
        ivJPush_fragment=(TextView)rootView.findViewById(R.id.ivJPush_fragment);
    }

    /**
     * Only the row itself gets a listener; super.setListeners is not called.
     */
    @Override
    protected void setListeners() {
        this.rootView.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);

        ChatListAdapter.ChatItem chatItems = getModel();

        tv_robot_tips.setText(chatItems.getXiaokeMsg());

        // The badge is reset first, so a reused row starts hidden, and is then shown for any
        // nonzero count. Example: 5 shows "5".
        ivJPush_fragment.setVisibility(View.GONE);
        ivJPush_fragment.setText("");

        if (chatItems.getUnreadMessageCount() != 0) {
            ivJPush_fragment.setVisibility(View.VISIBLE);
            ivJPush_fragment.setText(String.format("%d", chatItems.getUnreadMessageCount()));
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        MobclickAgent.onEvent(activity ,"support_page_xiaoke");
        // The static counter is reset here, but the ChatItem's own count is untouched, so the
        // badge stays until the item is rebound with a new count.
        HCApplication.XIAOKE_UNREAD_COUNTER = 0;
        JPushInterface.clearAllNotifications(activity);
        activity.startActivity(DetailNoCollapsingActivity.makeIntent(activity, FragmentIntelligentSupportRobot.class.getName(),
        FragmentIntelligentSupportRobot.makeArguments()));
    }

}
