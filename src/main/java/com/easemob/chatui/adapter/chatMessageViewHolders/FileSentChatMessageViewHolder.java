/*
 * Binds an outgoing file message: the base sent-file holder handles the shared row state, and this
 * class adds the file name, a readable size and a tap action on the file container. A tap opens
 * the local copy when a file exists at the body's local path; otherwise it opens a detail screen
 * hosting ShowNormalFileFragment, with arguments built from the message body.
 */
package com.easemob.chatui.adapter.chatMessageViewHolders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.adapter.MessageAdapter;
import com.easemob.chatui.fragment.ShowNormalFileFragment;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.FileUtils;
import com.hyphenate.util.TextFormater;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;

public class FileSentChatMessageViewHolder extends BaseFileSentChatMessageViewHolder {
    private TextView tv_file_name;
    private TextView tv_file_size;
    private ViewGroup ll_container;

    public FileSentChatMessageViewHolder(View itemView, Activity activity,
                                         FragmentChat fragmentChat,
                                         HuanxinBean provider,
                                         View.OnClickListener listener,
                                         MessageAdapter messageAdapter) {
        super(itemView, activity, fragmentChat, provider, listener, messageAdapter);
    }

    @Override
    protected void findViews(View convertView) {
        super.findViews(convertView);
        tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
        tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
        ll_container = (ViewGroup) convertView.findViewById(R.id.ll_file_container);
    }

    @Override
    public void updateView(int position) {
        super.updateView(position);
        EMMessage message = getModel();
        // The cast assumes a normal-file body. filePath is captured at bind time, but whether the
        // file exists is checked only when the container is tapped.
        final EMNormalFileMessageBody fileMessageBody = (EMNormalFileMessageBody) message.getBody();
        final String filePath = fileMessageBody.getLocalUrl();
        tv_file_name.setText(fileMessageBody.getFileName());
        // The byte count from the body is turned into display text by the SDK's formatter.
        tv_file_size.setText(TextFormater.getDataSize(fileMessageBody.getFileSize()));
        // A new listener replaces the old one on every bind, so a recycled row always acts on the
        // message it currently holds.
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                File file = new File(filePath);
                if (file.exists()) {
                    // open files if file exists
                    FileUtils.openFile(file, activity);
                } else {
                    // download the file
                    activity.startActivity(DetailNoCollapsingActivity.makeIntent(activity, ShowNormalFileFragment.class.getName(), ShowNormalFileFragment.makeArguements(fileMessageBody)));
                }
            }
        });
    }

}
