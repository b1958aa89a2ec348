/*
 * Binds an outgoing chat message row to its delivery state. updateView reads the message's status,
 * and setMessageStatus maps it onto two inherited widgets: the progress bar pb and the status icon
 * staus_iv. A message in CREATE state, or in any status the switch does not list, is handed to the
 * chat SDK for sending. The SDK callback then runs updateSentView on the UI thread, which shows a
 * failure toast when needed and refreshes the whole adapter so the row is rebound with its new
 * status.
 */
package com.easemob.chatui.adapter.chatMessageViewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.adapter.MessageAdapter;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class BaseSentChatMessageViewHolder extends BaseChatMessageViewHolder {
    public BaseSentChatMessageViewHolder(View itemView,
                                         Activity activity, FragmentChat fragmentChat, HuanxinBean provider, View.OnClickListener listener,
                                         MessageAdapter messageAdapter) {
        super(itemView, activity, fragmentChat, provider, listener, messageAdapter);
    }

    @Override
    protected void findViews(View convertView) {
        super.findViews(convertView);
    }

    /**
     * A no-op override, so binding a sent message does nothing for this hook.
     */
    @Override
    protected void setMessageAck(EMMessage message) {
    }

    /**
     * After the base binding, the status widgets are refreshed from the message's current status,
     * so binding a message still in CREATE starts its delivery.
     */
    @Override
    public void updateView(int position) {
        super.updateView(position);
        EMMessage message = getModel();
        setMessageStatus(message, message.status());
    }

    @Override
    public void onClick(View view) {
        // Records the click with the instrumentation agent before the base handler runs.
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
    }

    @Override
    protected int getMessageRequestCode() {
        return 5;
    }

    /**
     * SUCCESS hides both widgets, FAIL shows only the status icon and INPROGRESS shows only the
     * progress bar. CREATE and every other status fall to sendMsgInBackground, so each rebind
     * while the status is still CREATE calls it again.
     */
    public void setMessageStatus(EMMessage message, EMMessage.Status messageStatus) {
        switch (messageStatus) {
            case SUCCESS:
                setMessageStatusSuccess();
                break;
            case FAIL:
                setMessageStatusFail();
                break;
            case INPROGRESS:
                setMessageStatusInProgress();
                break;
            case CREATE:
            default:
                sendMsgInBackground(message);
                break;
        }
    }

    protected void setMessageStatusSuccess() {
        pb.setVisibility(View.GONE);
        staus_iv.setVisibility(View.GONE);
    }

    protected void setMessageStatusFail() {
        pb.setVisibility(View.GONE);
        staus_iv.setVisibility(View.VISIBLE);
    }

    protected void setMessageStatusInProgress() {
        pb.setVisibility(View.VISIBLE);
        staus_iv.setVisibility(View.GONE);
    }

    /**
     * Shows the progress state at once, sets the status callback on the message and only then
     * passes the message to the chat manager, so the callback is already attached when the SDK
     * reports back. Success and error both go to updateSentView, which reads the outcome from the
     * message itself; progress reports are ignored.
     */
    public void sendMsgInBackground(final EMMessage message) {
        staus_iv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        System.currentTimeMillis();
        // 调用sdk发送异步消息
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                updateSentView(message);
            }

            @Override
            public void onError(int code, String error) {
                updateSentView(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * SDK callbacks can arrive off the UI thread, so all view work is posted with runOnUiThread.
     * On failure, error 500 and error 602 each get their own toast text and every other code gets
     * the connection-failure text. Both the FAIL and non-FAIL paths refresh the adapter.
     */
    private void updateSentView(final EMMessage message) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (message.status() == EMMessage.Status.FAIL) {
                    if (message.getError() == 500) {
                        Toast.makeText(activity, activity.getString(R.string.em_send_fail) + activity.getString(R.string.em_error_send_invalid_content), Toast.LENGTH_SHORT).show();
                    } else if (message.getError() == 602) {
                        Toast.makeText(activity, activity.getString(R.string.em_send_fail) + activity.getString(R.string.em_error_send_not_in_the_group), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.em_send_fail) + activity.getString(R.string.em_connect_failuer_toast), Toast.LENGTH_SHORT).show();
                    }
                    messageAdapter.notifyDataSetChanged();
                } else {
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });

    }

}
