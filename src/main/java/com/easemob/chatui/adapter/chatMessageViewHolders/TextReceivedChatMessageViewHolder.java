/*
 * Renders a received text chat message in one of three looks, chosen by its Type attribute. The
 * looks are an ordinary text bubble with emoticon spans, a call record with a voice or video icon
 * and a status line, or a system notice. updateView reads the attribute and sets the visibility of
 * the bubble layout, the call icon and the system text for the chosen look. It then hands off to
 * initTextBody or initCallBack to fill the bubble. The whole item view is clickable, and clicks go
 * to the base received-message holder.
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
import com.rennotia.healthcenter.modules.chat.ChatCallBackMessageEnum;
import com.rennotia.healthcenter.modules.chat.ChatMessageTypeEnum;
import com.rennotia.healthcenter.modules.chat.ChatSystemActionEnum;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class TextReceivedChatMessageViewHolder extends BaseReceivedChatMessageViewHolder {

    private TextView tv;
    private ImageView iv_checked;
    private ImageView callIcon;
    private RelativeLayout layoutChatInfo;

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvSympton;
    private TextView tvSystemMessage;
    private LinearLayout referralLayout;

    private String messageTitle;
    private String messageReferralKey;
    private String messageVeriMessage;
    private String messageType;
    private String fromUserKey;
    private String messageSympton;

    public TextReceivedChatMessageViewHolder(View view, Activity activity, FragmentChat fragmentChat, HuanxinBean huanxinBean, View.OnClickListener onClickListener, MessageAdapter messageAdapter) {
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
        tvSystemMessage = (TextView) rootView.findViewById(R.id.tv_system_meeage);
        referralLayout = (LinearLayout) rootView.findViewById(R.id.send_referral_message_view);
        layoutChatInfo = (RelativeLayout) rootView.findViewById(R.id.layout_chat_info);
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

        String type = null;
        try {
            // If reading the attribute throws, the stack trace is printed and type stays null, so
            // the message falls through to the plain text branch.
            type = message.getStringAttribute("Type");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // Every branch sets the visibility of the system text and the bubble layout itself, so
        // views made visible for a message shown earlier in this holder do not linger. The
        // call-back branch leaves callIcon to initCallBack, which makes it visible.
        if (type == null) {
            tvSystemMessage.setVisibility(View.GONE);
            callIcon.setVisibility(View.GONE);
            layoutChatInfo.setVisibility(View.VISIBLE);
            initTextBody(txtBody, message);
        } else {
            // 带类型的消息
            ChatMessageTypeEnum chatMessageEnum = ChatMessageTypeEnum.initValue(type);
            switch (chatMessageEnum) {
                case AddFriendResponse:
                    tvSystemMessage.setVisibility(View.GONE);
                    callIcon.setVisibility(View.GONE);
                    layoutChatInfo.setVisibility(View.VISIBLE);
                    initTextBody(txtBody, message);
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
                        // Only Action is kept; the three reads after it have their values
                        // discarded, and if Action itself throws, action stays null.
                        action = message.getStringAttribute("Action");
                        message.getStringAttribute("SourcePersonName");
                        message.getStringAttribute("SourcePersonKey");
                        message.getStringAttribute("PassivePersonName");
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    ChatSystemActionEnum ChatSystemAction = ChatSystemActionEnum.initValue(action);
                    // Only AddFriendResponse sets a text on the system view.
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
     * Shows a call record. The icon is the video drawable for CallType "Video" and the voice
     * drawable for anything else, including a missing attribute. The line of text is picked from
     * Action.
     */
    private void initCallBack(EMMessage message) {
        // The two-argument reads return the null default instead of throwing when the attribute is
        // absent.
        String chatMessageAction = message.getStringAttribute("Action", null);
        String callType = message.getStringAttribute("CallType", null);
        callIcon.setVisibility(View.VISIBLE);
        if (TextUtils.equals(callType, "Video")) {
            callIcon.setImageResource(R.drawable.icon_video_white);
        } else {
            callIcon.setImageResource(R.drawable.icon_voice_white);
        }

        ChatCallBackMessageEnum callBackMessageEnum = ChatCallBackMessageEnum.initValue(chatMessageAction);
        switch (callBackMessageEnum) {
            // Cancel and TimeOut share the same hint string, BeCancel shows the declined hint, and
            // only ConnectSucceed shows the body's own text.
            case Cancel:
                tv.setText(R.string.str_chat_call_hint_be_cancelled);
                break;
            case BeCancel:
                tv.setText(R.string.str_chat_call_hint_no_declined);
                break;
            case TimeOut:
                tv.setText(R.string.str_chat_call_hint_be_cancelled);
                break;
            case ConnectSucceed:
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                if (txtBody == null) {
                    tv.setText(null);
                } else {
                    tv.setText(txtBody.getMessage());
                }
                break;
        }
    }

    /**
     * Fills the ordinary text bubble. A null body changes nothing, and an empty message clears the
     * text but leaves iv_checked as it was.
     */
    private void initTextBody(EMTextMessageBody txtBody, EMMessage message) {
        if (txtBody != null) {
            referralLayout.setVisibility(View.GONE);
            Spannable span = null;
            String newStr = txtBody.getMessage();
            if (TextUtils.isEmpty(newStr)) {
                tv.setText(null);
            } else {
                // 去掉标记并显示对应的标志
                if (message.getType() == EMMessage.Type.TXT) {
                    // Every occurrence of the marker is stripped, and its presence is shown
                    // through iv_checked instead: "ok[cGhBecIk]" is displayed as "ok" with the
                    // check image visible.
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
                tv.setText(span, TextView.BufferType.SPANNABLE);
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The whole item view, not only the text, is registered, so taps anywhere on the row reach
        // onClick.
        rootView.setOnClickListener(this);
    }

    /**
     * view被点击了
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Beyond the tracing call, click handling is left entirely to the base holder.
        super.onClick(v);
    }
}
