/*
 * Binds a sent voice message to its chat row, showing the length label, a VoicePlayClickListener
 * for playback and the voice icon. The icon animates only when the fragment's playMsgId equals
 * this message's id and the shared VoicePlayClickListener.isPlaying flag is set. Otherwise, or
 * when there is no fragment, the still blue icon is shown.
 */
package com.easemob.chatui.adapter.chatMessageViewHolders;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.adapter.MessageAdapter;
import com.easemob.chatui.adapter.VoicePlayClickListener;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

public class VoiceSentChatMessageViewHolder extends BaseFileSentChatMessageViewHolder {
    private ImageView iv;
    private TextView tv;
    private ImageView iv_read_status;

    public VoiceSentChatMessageViewHolder(View itemView, Activity activity, FragmentChat fragmentChat, HuanxinBean myUserInfo, View.OnClickListener onUserClick, MessageAdapter messageAdapter) {
        super(itemView, activity, fragmentChat, myUserInfo, onUserClick, messageAdapter);
    }

    @Override
    protected void findViews(View pItemView) {
        super.findViews(pItemView);
        tv = ((TextView) pItemView.findViewById(R.id.tv_length));
        iv = ((ImageView) pItemView.findViewById(R.id.iv_voice));
        iv_read_status = (ImageView) pItemView.findViewById(R.id.iv_unread_voice);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void updateView(int pIndex) {
        super.updateView(pIndex);
        //update view
        EMMessage message = getModel();
        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        // The length gets a trailing double quote, so 12 shows as 12".
        tv.setText(voiceBody.getLength() + "\"");
        // The listener is rebuilt on each bind so that it holds this row's message and views.
        iv.setOnClickListener(new VoicePlayClickListener(message, iv, iv_read_status, messageAdapter, activity, fragmentChat));

        // With no fragment there is no playMsgId to compare, so the still icon is used.
        if (fragmentChat == null) {
            iv.setImageResource(R.drawable.icon_voice_lisenten_blue_sent);

        } else if (TextUtils.equals(fragmentChat.playMsgId, message.getMsgId()) && VoicePlayClickListener.isPlaying) {
            // TextUtils.equals counts two nulls as equal and one null as unequal, so a null
            // playMsgId cannot throw in the check above.
            iv.setImageResource(R.drawable.em_voice_to_icon);
            // The cast requires em_voice_to_icon to be an animation drawable; starting it keeps
            // the playing state visible after a rebind.
            AnimationDrawable voiceAnimation = (AnimationDrawable) iv.getDrawable();
            voiceAnimation.start();
        } else {
            iv.setImageResource(R.drawable.icon_voice_lisenten_blue_sent);
        }

    }
}
