/*
 * Base holder for messages from the other side. On bind it shows the sender id in group chats and
 * chat rooms. For one-to-one chats only, it sends a read ack for any message not yet acked, and
 * tapping an image thumbnail does the same. showDownloadImageProgress shows the progress bar and
 * label and listens to the message's status callback. It updates the percentage as the download
 * runs and hides both views when it finishes.
 */
package com.easemob.chatui.adapter.chatMessageViewHolders;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.adapter.MessageAdapter;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;

public class BaseReceivedChatMessageViewHolder extends BaseChatMessageViewHolder{
    public BaseReceivedChatMessageViewHolder(View itemView, Activity activity, FragmentChat fragmentChat, HuanxinBean bean, View.OnClickListener clickListener, MessageAdapter messageAdapter) {
        super(itemView, activity, fragmentChat, bean, clickListener, messageAdapter);
    }

    protected TextView tv_usernick;


    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        tv_usernick= (TextView) itemView.findViewById(R.id.tv_userid);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        EMMessage message = getModel();
        EMMessage.ChatType chatType = message.getChatType();
        // Only group chats and chat rooms set the nickname. For other types the label keeps
        // whatever text the layout or an earlier binding left.
        if (chatType == EMMessage.ChatType.GroupChat
                || chatType == EMMessage.ChatType.ChatRoom) {
            tv_usernick.setText(message.getFrom());
        }
    }

    @Override
    protected void setMessageAck(EMMessage message) {
        super.setMessageAck(message);
        EMMessage.ChatType chatType = message.getChatType();
        // Acks are skipped in group chats and chat rooms. setAcked runs only after ackMessageRead
        // returns, so a failed ack leaves the message unacked and it is tried again on the next
        // bind.
        if (!message.isAcked() && chatType != EMMessage.ChatType.GroupChat
                && chatType != EMMessage.ChatType.ChatRoom){
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                message.setAcked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void showDownloadImageProgress(final EMMessage message,final TextView tv) {
        final EMFileMessageBody msgbody = (EMFileMessageBody) message.getBody();
        ViewController.setVisibility(pb, View.VISIBLE);
        ViewController.setVisibility(tv, View.VISIBLE);
        // Success hides the bar and label through onDownloadCompleted on the UI thread. Progress
        // updates run on the UI thread as well.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            onDownloadCompleted(pb, tv);
                    }
                });
            }

            // On error nothing is changed, so the bar and label stay as they were.
            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onProgress(final int progress, String status) {
                // Only image messages show the numeric percentage. Other file types keep the label
                // text unchanged.
                if (message.getType() == EMMessage.Type.IMAGE) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                tv.setText(progress + "%");
                        }
                    });
                }

            }

        });
    }

    /**
     * Hook for subclasses. The base version hides both progress views.
     */
    protected void onDownloadCompleted(ProgressBar pb, final TextView tv){
        ViewController.setVisibility(pb, View.GONE);
        ViewController.setVisibility(tv, View.GONE);
    }

    @Override
    public void initImageView(ImageView iv, final Bitmap bitmap, final String localFullSizePath, final EMMessage message, final String remote) {
        super.initImageView(iv, bitmap, localFullSizePath, message, remote);
        // Same rule as setMessageAck: one-to-one chats only, with setAcked only after the ack call
        // returns. A null message skips the ack.
        if ((message != null && !message.isAcked()) && (message.getChatType() != EMMessage.ChatType.GroupChat && message.getChatType() != EMMessage.ChatType.ChatRoom)){
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                message.setAcked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
