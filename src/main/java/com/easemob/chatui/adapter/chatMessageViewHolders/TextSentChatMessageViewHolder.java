/*
 * Renders a sent text chat message in one of three looks chosen by its Type attribute: a plain
 * text bubble with emoticon spans, a call record using the *_blue voice or video drawables, or a
 * system notice. updateView also stores the Title attribute in messageTitle. It sets the
 * visibility of the bubble layout, call icon and system text for the chosen look, then passes the
 * filling of the bubble to commonTextChat or initCallBack. Unlike the received-side holder, the
 * call record always shows the message body rather than a status picked from Action.
 */
package com.easemob.chatui.adapter.chatMessageViewHolders;

import android.app.Activity;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.adapter.MessageAdapter;
import com.easemob.chatui.utils.SmileUtils;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.chat.ChatMessageTypeEnum;
import com.rennotia.healthcenter.modules.chat.ChatSystemActionEnum;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class TextSentChatMessageViewHolder extends BaseSentChatMessageViewHolder {

    private TextView tv;
    private ImageView iv_checked;// 是否有checkbox
    private ImageView callIcon;
    private RelativeLayout layoutChatInfo;

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvSympton;
    private LinearLayout referralLayout;
    private TextView tvSystemMessage;
    private String messageTitle;
    private String messageReferralKey;
    private String messageVeriMessage;
    private String messageType;
    private String fromUserKey;
    private String messageSympton;

    public TextSentChatMessageViewHolder(View view, Activity activity, FragmentChat fragmentChat, HuanxinBean huanxinBean, View.OnClickListener onClickListener, MessageAdapter messageAdapter) {
        super(view, activity, fragmentChat, huanxinBean, onClickListener, messageAdapter);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);

        tv = (TextView) rootView.findViewById(R.id.tv_chatcontent);
        iv_checked = (ImageView) rootView.findViewById(R.id.iv_checked);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_message_title);
        tvMessage = (TextView) rootView.findViewById(R.id.tv_verification_message);
        tvSympton = (TextView) rootView.findViewById(R.id.tv_sympton);
        referralLayout = (LinearLayout) rootView.findViewById(R.id.send_referral_message_view);
        layoutChatInfo = (RelativeLayout) rootView.findViewById(R.id.layout_chat_info);
        tvSystemMessage = (TextView) rootView.findViewById(R.id.tv_system_meeage);
        callIcon = (ImageView) rootView.findViewById(R.id.call_icon);

    }

    /**
     * 更新界面显示
     * @param position
     *            需要显示的位置索引
     */
    @Override
    public void updateView(int position) {
        super.updateView(position);

        EMMessage message = getModel();

        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        try {
            // messageTitle is a field, so if reading Title throws, the trace is printed and the
            // field keeps its previous value.
            messageTitle = message.getStringAttribute("Title");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        String type = null;
        try {
            // A failed read leaves type null, which selects the plain text branch.
            type = message.getStringAttribute("Type");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // Each branch sets the visibility of the system text and the bubble layout itself.
        // callIcon is hidden here and in the other non-call branches, while initCallBack shows it.
        if (type == null) {
            tvSystemMessage.setVisibility(View.GONE);
            layoutChatInfo.setVisibility(View.VISIBLE);
            callIcon.setVisibility(View.GONE);
            commonTextChat(txtBody, message);
        } else {
            // 带类型的消息
            ChatMessageTypeEnum chatMessageEnum = ChatMessageTypeEnum.initValue(type);
            switch (chatMessageEnum) {
                case AddFriendResponse:
                    tvSystemMessage.setVisibility(View.GONE);
                    layoutChatInfo.setVisibility(View.VISIBLE);
                    callIcon.setVisibility(View.GONE);
                    commonTextChat(txtBody, message);
                    break;
                case ChatCallBackMessage:
                    tvSystemMessage.setVisibility(View.GONE);
                    layoutChatInfo.setVisibility(View.VISIBLE);
                    initCallBack(message);
                    break;
                case ChatSystemMessage:
                    callIcon.setVisibility(View.GONE);
                    tvSystemMessage.setVisibility(View.VISIBLE);
                    layoutChatInfo.setVisibility(View.GONE);
                    String action = null;
                    try {
                        // Only Action is kept from these reads; if Action itself throws, action
                        // stays null.
                        action = message.getStringAttribute("Action");
                        message.getStringAttribute("SourcePersonName");
                        message.getStringAttribute("SourcePersonKey");
                        message.getStringAttribute("PassivePersonName");
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    ChatSystemActionEnum ChatSystemAction = ChatSystemActionEnum.initValue(action);
                    // AddFriendResponse is the only action that sets the system text.
                    switch (ChatSystemAction) {
                        case AddFriendResponse:
                            tvSystemMessage.setText(R.string.str_accept_msg);
                            break;
                    }
                    break;
            }
        }

    }

    /**
     * Fills the bubble from the body text. Nothing changes for a null body, and an empty text only
     * clears tv.
     */
    private void commonTextChat(EMTextMessageBody txtBody, EMMessage message) {
        if (txtBody != null) {
            Spannable span = null;
            String newStr = txtBody.getMessage();
            if (TextUtils.isEmpty(newStr)) {
                tv.setText(null);
            } else {
                // 去掉标记并显示对应的标志
                if (message.getType() == EMMessage.Type.TXT) {
                    // replace removes every occurrence of the marker, and its presence is shown by
                    // iv_checked: "done[cGhBecIk]" becomes "done" with the image visible, while
                    // plain "done" hides it.
                    if (newStr.contains("[cGhBecIk]")) {
                        newStr = newStr.replace("[cGhBecIk]", "");
                        span = SmileUtils.getSmiledText(activity, newStr);
                        iv_checked.setVisibility(View.VISIBLE);
                    } else {
                        span = SmileUtils.getSmiledText(activity, newStr);
                        iv_checked.setVisibility(View.GONE);
                    }
                }
                tv.setVisibility(View.VISIBLE);
                // BufferType.SPANNABLE keeps the emoticon spans from getSmiledText when the text
                // is set.
                tv.setText(span, TextView.BufferType.SPANNABLE);
            }
        }
    }

    private void initCallBack(EMMessage message) {
        // The two-argument read returns null rather than throwing when CallType is missing, so
        // such a record gets the voice icon.
        String callType = message.getStringAttribute("CallType", null);
        callIcon.setVisibility(View.VISIBLE);
        if (TextUtils.equals(callType, "Video")) {
            callIcon.setImageResource(R.drawable.icon_video_blue);
        } else {
            callIcon.setImageResource(R.drawable.icon_voice_blue);
        }
        // The body text is shown whatever the call outcome; a null body clears the view.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        if (txtBody == null) {
            tv.setText(null);
        } else {
            tv.setText(txtBody.getMessage());
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The whole row is clickable, and onClick passes every click on to the base holder after
        // tracing it.
        rootView.setOnClickListener(this);
    }

    /**
     * view被点击了
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
    }
}
