/*
 * Adds a percentage label to sent file messages and keeps it current while the file uploads. When
 * the row enters the in-progress state, a Timer polls the bound message every 500 ms and moves to
 * the UI thread. There it switches the row to success or failure, or refreshes the percentage. The
 * timer is cancelled on success, on failure, or when the holder is rebound.
 */
package com.easemob.chatui.adapter.chatMessageViewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.adapter.MessageAdapter;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.hyphenate.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFileSentChatMessageViewHolder extends BaseSentChatMessageViewHolder{
    private TextView tv;
    public BaseFileSentChatMessageViewHolder(View itemView, Activity activity, FragmentChat fragmentChat, HuanxinBean bean, View.OnClickListener clickListener, MessageAdapter messageAdapter) {
        super(itemView, activity, fragmentChat, bean, clickListener, messageAdapter);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        tv = (TextView) itemView.findViewById(R.id.percentage);
    }

    @Override
    public void updateView(int position) {
        // The holder may be rebound to another message, so any polling timer from the previous
        // binding is stopped and cleared before the new status is applied. Clearing it lets
        // setMessageStatusInProgress start a fresh timer.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        super.updateView(position);
    }

    @Override
    protected void setMessageStatusSuccess() {
        super.setMessageStatusSuccess();
        ViewController.setVisibility(tv, View.GONE);
    }

    @Override
    protected void setMessageStatusFail() {
        super.setMessageStatusFail();
        ViewController.setVisibility(tv, View.GONE);
    }

    @Override
    protected void setMessageStatusInProgress() {
        super.setMessageStatusInProgress();
        ViewController.setVisibility(tv, View.VISIBLE);
        // Each tick calls this method again while the send is still running. The null check keeps
        // one timer per binding instead of adding one every 500 ms.
        if(timer == null) {
            // poll the send status every 500 ms until it succeeds or fails
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so view changes are posted to the
                    // UI thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            EMMessage model = getModel();
                            if(model.status() == EMMessage.Status.SUCCESS){
                                setMessageStatusSuccess();
                                cancelTimer();
                            }else if(model.status() == EMMessage.Status.FAIL){
                                setMessageStatusFail();
                                Toast.makeText(activity, activity.getString(R.string.em_send_fail)
                                        + activity.getString(R.string.em_connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                cancelTimer();
                            } else{
                                setMessageStatusInProgress();
                                // For example, a progress of 42 is passed with "%" as the format
                                // arguments of str_percentage.
                                ViewController.setText(tv, activity.getString(R.string.str_percentage, model.progress(), "%"), R.string.str_percentage);
                            }
                        }
                    });
                }
            }, 0, 500);
        }
    }

    private Timer timer;
    /**
     * Cancels the timer without clearing the field. Until the next updateView, a later in-progress
     * status does not start polling again.
     */
    protected void cancelTimer(){
        if(timer != null) {
            timer.cancel();
        }
    }
}
