/*
 * Turns the last message of a chat conversation into preview text and a timestamp for a list row,
 * and hands both to setters that subclasses supply. updateLastMessageText maps the message body
 * type to display text, and updateTimeStamp formats the message time. The two are independent and
 * may be called in either order. A null message passes null text to the subclass, which must
 * handle it.
 */
package com.rennotia.healthcenter.adapter.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.easemob.chatui.utils.DateUtils;
import com.rennotia.healthcenter.R;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.util.Date;

public abstract class ChatFriendHolder extends BaseViewHolder {

    public ChatFriendHolder(View v, Activity activity) {
        super(v, activity);
    }

    public ChatFriendHolder(View v, Activity activity, View.OnClickListener onClickListener) {
        super(v, activity, onClickListener);
    }

    /**
     * Receives the preview text, which is null when the message is null or its body is none of the
     * handled types.
     */
    abstract void setMessageText(String e);

    abstract void setTimeText(String t);

    /**
     * Text bodies show their own text and command bodies show their action string, while image,
     * location, file, video and voice bodies show a localized label from res instead of any
     * content.
     */
    protected void updateLastMessageText(EMMessage lastMessage) {
        EMMessageBody body = null;
        if (lastMessage != null) {
            body = lastMessage.getBody();
        }
        String content = null;
        if (body instanceof EMTextMessageBody) {
            content = ((EMTextMessageBody) body).getMessage();
        } else if (body instanceof EMCmdMessageBody) {
            content = ((EMCmdMessageBody) body).action();
        } else if (body instanceof EMImageMessageBody) {
            content = res.getString(R.string.chat_image);
        } else if (body instanceof EMLocationMessageBody) {
            content = res.getString(R.string.chat_location);
        } else if (body instanceof EMNormalFileMessageBody) {
            content = res.getString(R.string.chat_file);
        } else if (body instanceof EMVideoMessageBody) {
            content = res.getString(R.string.chat_video);
        } else if (body instanceof EMVoiceMessageBody) {
            content = res.getString(R.string.chat_voice);
        }
        // The isEmpty check also guards against null content, and replace removes every occurrence
        // of the marker, not just the first.
        if (!TextUtils.isEmpty(content) && content.contains("[cGhBecIk]")) {
            content = content.replace("[cGhBecIk]", "");
        }
        setMessageText(content);
    }

    /**
     * A null message clears the time through setTimeText(null); otherwise getMsgTime is read as
     * epoch milliseconds by Date and formatted by DateUtils.
     */
    protected void updateTimeStamp(EMMessage lastMessage) {
        if (lastMessage == null) {
            setTimeText(null);
        } else {
            setTimeText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
        }
    }

}
