/*
 * Binds a received voice message to its chat row, showing the length label, a play click handled
 * by VoicePlayClickListener, the playing animation and an unread marker. updateView restarts the
 * animation when the fragment's playMsgId names this message and the shared
 * VoicePlayClickListener.isPlaying flag is set, so playback stays visible after the row is
 * rebound. setMessageAck sets the unread marker from isListened. While the message is in progress,
 * it also registers a status callback that hides the marker on the UI thread, and on success
 * refreshes the adapter.
 */
package com.easemob.chatui.adapter.chatMessageViewHolders;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.adapter.MessageAdapter;
import com.easemob.chatui.adapter.VoicePlayClickListener;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

public class VoiceReceivedChatMessageViewHolder extends BaseReceivedChatMessageViewHolder {
    private ImageView iv;
    /**
     * Unread marker; it is also handed to VoicePlayClickListener.
     */
    private ImageView iv_read_status;
    private TextView tv;

    public VoiceReceivedChatMessageViewHolder(View itemView, Activity activity, FragmentChat fragmentChat, HuanxinBean myUserInfo, View.OnClickListener onUserClick, MessageAdapter messageAdapter) {
        super(itemView, activity, fragmentChat, myUserInfo, onUserClick, messageAdapter);
    }

    @Override
    protected void findViews(View pItemView) {
        super.findViews(pItemView);
        tv = (TextView) pItemView.findViewById(R.id.tv_length);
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
        EMMessage message = getModel();

        // The length is shown with a trailing double quote, so a length of 5 reads 5".
        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        tv.setText(voiceBody.getLength() + "\"");
        // A new listener is built on each bind because it captures this row's message and views.
        iv.setOnClickListener(new VoicePlayClickListener(message, iv, iv_read_status, messageAdapter, activity, fragmentChat));
        // 如果正在播放的位置是此位置，继续播放动画
        if (fragmentChat.playMsgId != null
                && fragmentChat.playMsgId.equals(message.getMsgId()) && VoicePlayClickListener.isPlaying) {
            iv.setImageResource(R.drawable.em_voice_from_icon);
            // The cast requires em_voice_from_icon to be an animation drawable; starting it shows
            // playback again after a rebind.
            AnimationDrawable voiceAnimation = (AnimationDrawable) iv.getDrawable();
            voiceAnimation.start();
        } else {
            // Any other case shows the still icon, which replaces an animation left on a recycled
            // row.
            iv.setImageResource(R.drawable.icon_voice_lisenten_white_rec);
        }
    }

    @Override
    protected void setMessageAck(final EMMessage pMessage) {
        EMMessage message = pMessage;
        // Listened messages hide the marker and unlistened ones show it, but the status check
        // below can still change that.
        if (message.isListened()) {
            ViewController.setVisibility(iv_read_status, View.INVISIBLE);
        } else {
            ViewController.setVisibility(iv_read_status, View.VISIBLE);
        }
        // A callback is registered only while the message is in progress; any other status hides
        // the marker, so the isListened result above lasts only during that state.
        if (message.status() == EMMessage.Status.INPROGRESS) {
            pb.setVisibility(View.VISIBLE);
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Views may only be changed on the UI thread, so the change is posted there;
                    // the adapter refresh then redraws the rows.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewController.setVisibility(iv_read_status, View.INVISIBLE);
                            messageAdapter.notifyDataSetChanged();
                        }
                    });

                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewController.setVisibility(iv_read_status, View.INVISIBLE);
                        }
                    });
                }
            });
        } else
            ViewController.setVisibility(iv_read_status, View.INVISIBLE);
    }

}
