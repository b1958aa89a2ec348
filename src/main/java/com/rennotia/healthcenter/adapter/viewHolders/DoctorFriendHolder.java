package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.ChatListAdapter;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.controllers.PatientKeyController;
import com.rennotia.healthcenter.net.bean.health.model.ProgramShort;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Chat list row for a doctor. It shows the avatar, unread badge, last message preview, job title
 * and program icons. Depending on invitation state it adds either a check prompt or the last
 * message time.
 */
public class DoctorFriendHolder extends ChatFriendHolder {

    public static final int INVITATION = 272;
    public static final int NOT_INVITATION = 256;
    private ImageView icon;
    private TextView name, title, timeAgo, msg,account;
    private RelativeLayout rsLayout;
    private LinearLayoutCompat ll_programs;
    private HashMap<String, Integer> cache = new HashMap<>();
    private ChatListAdapter.DoctorHolderOnItemClickListener doctorHolderOnItemClickListener;

    public DoctorFriendHolder(View rootView, Activity activity,
                              ChatListAdapter.DoctorHolderOnItemClickListener holderOnItemClickListener) {
        super(rootView, activity);
        doctorHolderOnItemClickListener = holderOnItemClickListener;
    }

    @Override
    public ChatListAdapter.ChatItem getModel() {
        return (ChatListAdapter.ChatItem) super.getModel();
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        icon = (ImageView) rootView.findViewById(R.id.doctorIcon);
        account = (TextView) rootView.findViewById(R.id.ivJPush_Account);
        name = (TextView) rootView.findViewById(R.id.doctorName);
        title = (TextView) rootView.findViewById(R.id.doctorTittle);
        timeAgo = (TextView) rootView.findViewById(R.id.timeAgo);
        msg = (TextView) rootView.findViewById(R.id.doctorMsg);
        rsLayout = (RelativeLayout) rootView.findViewById(R.id.ll_itemtop);
        ll_programs = (LinearLayoutCompat) rootView.findViewById(R.id.verifyLayout);
    }

    /**
     * Does not call super.setListeners; only the root view is wired to onClick here.
     */
    @Override
    protected void setListeners() {
        this.rootView.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        ChatListAdapter.ChatItem chatItem = getModel();
        // The visible item is cast to UserIconInfo; a null item leaves every view unchanged.
        UserIconInfo doctorInf = (UserIconInfo) chatItem.getVisibleItem();
        if (null != doctorInf) {
            String imgUrl = doctorInf.getAvatarURL();
            ImageController.setImageThumbnail(icon, Protocols.getBaseUrl()
                            + imgUrl,
                    GenderController.getGenderDefaultAvatarResource(0));

            EMConversation emConversation = EMClient.getInstance().chatManager()
                    .getConversation(PatientKeyController.getPatientChatUserId(doctorInf.getKey()));

            // A missing conversation counts as zero unread. At zero, the badge text is cleared and
            // the badge hidden.
            int unreadMsgCount = emConversation != null ? emConversation.getUnreadMsgCount() : 0;
            if (unreadMsgCount > 0) {
                account.setText(String.valueOf(unreadMsgCount));
                account.setVisibility(View.VISIBLE);
            } else {
                account.setText(null);
                account.setVisibility(View.GONE);
            }

            // This is null when there is no conversation, and updateLastMessageText then clears
            // the preview.
            EMMessage lastMessage = emConversation != null ? emConversation
                    .getLastMessage() : null;
            updateLastMessageText(lastMessage);
            name.setText(doctorInf.getDisplayName() == null ? "" : doctorInf.getDisplayName());
            title.setText(doctorInf.getJobTitle());
            addVerificationImg(doctorInf, activity);
            if (title.getText().toString().equals("")) {
                title.setVisibility(View.GONE);
            }
            // Only these two states change timeAgo; any other state keeps the previous text, color
            // and background. NOT_INVITATION shows the check label on a background. INVITATION
            // shows the last message time with no background.
            switch (doctorInf.getState()) {
                case NOT_INVITATION://未邀请
                    timeAgo.setText(R.string.check);
                    timeAgo.setTextColor(res.getColor(android.R.color.primary_text_dark));
                    timeAgo.setBackgroundResource(R.drawable.bg_doctor_check);
                    break;
                case INVITATION://已邀请
                    updateTimeStamp(lastMessage);
                    timeAgo.setTextColor(res.getColor(android.R.color.tertiary_text_light));
                    timeAgo.setBackgroundDrawable(null);
                    break;
            }
        }
    }

    @Override
    void setMessageText(String e) {
        msg.setText(e);
    }

    @Override
    void setTimeText(String t) {
        timeAgo.setText(t);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        MobclickAgent.onEvent(activity, "support_page_chat_with_doctor");
        ChatListAdapter.ChatItem chatItem = getModel();
        // After the listener runs, the badge is hidden and the model's unread count is reset to 0.
        // The conversation's own count is not changed here.
        UserIconInfo doctorInf = (UserIconInfo) chatItem.getVisibleItem();
        if (null != doctorInf) {
            doctorHolderOnItemClickListener.setDoctorOnItemClick(v, doctorInf);
            account.setVisibility(View.GONE);
            doctorInf.setUnreadMessageCount(0);
        }
    }

    /**
     * Clears and rebuilds one icon per program on every bind, so recycled rows keep no old icons.
     * All icons share one square medium-size layout with a small left margin.
     */
    private void addVerificationImg(UserIconInfo userIconInfo, Context context) {
        ll_programs.removeAllViews();
        ArrayList<ProgramShort> programShorts = (ArrayList<ProgramShort>) userIconInfo.getProgramList();
        if (!CollectionUtils.isEmpty(programShorts)) {
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    res.getDimensionPixelSize(R.dimen.program_icon_medium_size),
                    res.getDimensionPixelSize(R.dimen.program_icon_medium_size));
            lParams.setMargins(res.getDimensionPixelSize(R.dimen.small_spacing), 0, 0, 0);
            for (ProgramShort programShort : programShorts) {
                ImageView img = new ImageView(context);
                ll_programs.addView(img, lParams);
                ImageController.setImageThumbnail(img, programShort.getIconURL(), R.drawable.ic_default_vip);
            }
        }
    }

}
