/*
 * Binds one care-circle contact row in the patient chat list, reading the chat item's visible item
 * as a CareCircle. It shows the avatar, the display name, an unread badge, the last message's time
 * and text, and an accept button for pending requests. The unread count and the last message come
 * from the chat SDK conversation whose id is derived from the contact's user key, not from the
 * CareCircle itself. The overridden setTimeText and setMessageText write into this layout's time
 * and message views. A click hands the contact to the adapter's listener, then hides the badge and
 * zeroes the contact's stored count.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.adapter.ChatListAdapter;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.controllers.PatientKeyController;
import com.rennotia.healthcenter.net.bean.health.ObjectState;
import com.rennotia.healthcenter.net.bean.health.model.CareCircle;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

/**
 * Patient 主页 聊天List item
 */

public class PatientFriendHolder extends ChatFriendHolder {
    private ImageView image;
    private TextView accountTxt;
    private TextView nameTxt;
    private TextView timeTxt;
    private TextView bt_accept;
    private TextView messageTxt;

    /**
     * Must not be null: onClick calls it without a check whenever the row holds a contact.
     */
    private ChatListAdapter.PatientHolderOnItemClickListener patientHolderOnItemClickListener;

    public PatientFriendHolder(View v, Activity activity, ChatListAdapter.PatientHolderOnItemClickListener patientHolderOnItemClickListener) {
        super(v, activity);
        this.patientHolderOnItemClickListener = patientHolderOnItemClickListener;
    }

    /**
     * Narrows the base model to ChatItem; if the adapter binds any other type, the cast throws
     * ClassCastException.
     */
    @Override
    public ChatListAdapter.ChatItem getModel() {
        return (ChatListAdapter.ChatItem) super.getModel();
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        image = (ImageView) rootView.findViewById(R.id.userIcon);
        // Unread-count badge, looked up under the ivJPush_fragment id.
        accountTxt = (TextView) rootView.findViewById(R.id.ivJPush_fragment);
        nameTxt = (TextView) rootView.findViewById(R.id.tvName);
        timeTxt = (TextView) rootView.findViewById(R.id.tvTime);
        messageTxt = (TextView) rootView.findViewById(R.id.tvMessage);
        bt_accept = (TextView) rootView.findViewById(R.id.bt_accept);
    }

    /**
     * Routes taps anywhere on the row to onClick.
     */
    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);

        ChatListAdapter.ChatItem chatItem = getModel();
        // When the visible item is null, the whole bind is skipped and every view keeps its
        // previous contents.
        CareCircle obj = (CareCircle) chatItem.getVisibleItem();

        if (obj != null) {
            String url = obj.getAvatarURL();

            // The gender argument is fixed at 1, so the placeholder is whatever GenderController
            // returns for 1; getImageView adds the server base URL in front of the relative avatar
            // path.
            getImageView(image, url, 1);

            //环信未读消息数及最新一条消息
            EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(PatientKeyController.getPatientChatUserId(obj.getUserKey()));

            // The conversation lookup may return null; the count then stays 0 and the badge is
            // hidden.
            int unreadMessageCount = 0;

            if (emConversation != null) {
                unreadMessageCount = emConversation.getUnreadMsgCount();
            }

            // Example: 3 unread shows "3". A count of 0 clears the text and uses GONE, so the
            // badge takes no layout space.
            if (unreadMessageCount > 0) {
                accountTxt.setText(String.valueOf(unreadMessageCount));
                accountTxt.setVisibility(View.VISIBLE);
            } else {
                accountTxt.setText(null);
                accountTxt.setVisibility(View.GONE);
            }


            // This stays null when there is no conversation, and both update calls below receive
            // it as is.
            EMMessage lastMessage = null;
            if (emConversation != null) {
                lastMessage = emConversation.getLastMessage();
            }

            nameTxt.setText(obj.getDisplayName());
            updateTimeStamp(lastMessage);
            updateLastMessageText(lastMessage);

            // Pending shows the accept button. Approved and every other state hide it, so the last
            // two branches have the same effect.
            if (obj.getState() == ObjectState.Pending.value()) {
                bt_accept.setVisibility(View.VISIBLE);
            } else if (obj.getState() == ObjectState.Approved.value()) {
                bt_accept.setVisibility(View.GONE);
            } else {
                bt_accept.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The listener is called before the badge is hidden and the CareCircle count is zeroed. The
     * next updateView reads the count from the conversation again, not from that field.
     */
    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        MobclickAgent.onEvent(activity, "support_page_chat_with_friend");
        ChatListAdapter.ChatItem chatItem = getModel();
        CareCircle mCircle = (CareCircle) chatItem.getVisibleItem();
        if (mCircle != null) {
            patientHolderOnItemClickListener.setPatientOnItemClick(view, mCircle);
            accountTxt.setVisibility(View.GONE);
            mCircle.setUnreadMessageCount(0);
        }
    }

    /**
     * Loads a thumbnail from the base URL joined to the given path, with a gender-based default
     * resource as fallback; a null path is joined as the text "null".
     */
    private void getImageView(ImageView imageView, String url, int gender) {
        ImageController.setImageThumbnail(
                imageView,
                Protocols.getBaseUrl() + url,
                GenderController.getGenderDefaultAvatarResource(gender));
    }

    @Override
    void setMessageText(String msg) {
        messageTxt.setText(msg);
    }

    @Override
    void setTimeText(String str) {
        timeTxt.setText(str);
    }
}
