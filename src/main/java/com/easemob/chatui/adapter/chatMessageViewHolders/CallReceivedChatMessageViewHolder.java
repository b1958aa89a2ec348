/*
 * Shows the text of a received call-record message in tv_chatcontent, on top of the base
 * received-row binding; findViews caches the TextView once per row view and updateView fills it
 * from the message body on each bind.
 */
package com.easemob.chatui.adapter.chatMessageViewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.adapter.MessageAdapter;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class CallReceivedChatMessageViewHolder extends BaseReceivedChatMessageViewHolder {
    private TextView tv;

    public CallReceivedChatMessageViewHolder(View itemView, Activity activity,
                                             FragmentChat fragmentChat,
                                             HuanxinBean provider,
                                             View.OnClickListener listener,
                                             MessageAdapter messageAdapter) {
        super(itemView, activity, fragmentChat, provider, listener, messageAdapter);
    }

    @Override
    protected void findViews(View convertView) {
        super.findViews(convertView);
        tv = ((TextView) convertView.findViewById(R.id.tv_chatcontent));
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        EMMessage message = getModel();
        // The cast assumes a text body, and any other body type throws ClassCastException. A null
        // body clears the text so a recycled row does not keep the previous message's content.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        if (txtBody == null) {
            tv.setText(null);
        } else {
            tv.setText(txtBody.getMessage());
        }
    }

}
