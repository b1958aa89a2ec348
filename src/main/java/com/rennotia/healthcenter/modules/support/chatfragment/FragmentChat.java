/*
 * The arguments read in onCreate fix the conversation id: the user id for chat type 1, the group
 * id for any other type. findViews then builds the message list around that id and both avatars.
 * Each resume sets the header through the subclass, registers this fragment as the chat SDK's
 * message listener, and marks the conversation read; each pause unregisters it, so incoming
 * messages refresh the list only while the screen is in front. A text is appended to the local
 * conversation and the list jumps to its end. A resend comes back through onActivityResult
 * carrying the row's position.
 */
package com.rennotia.healthcenter.modules.support.chatfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.adapter.MessageAdapter;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;

import java.util.List;

/**
 * A one-to-one chat: the conversation with the user userId, oldest message first, and a box to
 * write a text. A new message is filed in the conversation and its row sends it; a failed one is
 * sent again after the row's resend question (request code 5, answered with the row's position).
 * Messages from the other side show up while the screen is in front, and are then read.
 */
public abstract class FragmentChat extends BaseCompatFragment implements View.OnClickListener, EMMessageListener
{
    /**
     * Argument keys that makeArguments writes into the bundle; onCreate reads some of them back.
     */
    public static final String USER_ID        = "userId";
    public static final String USER_KEY       = "userKey";
    public static final String GROUP_ID       = "groupId";
    public static final String DISPLAY_NAME   = "displayName";
    public static final String AVATAR_URL     = "avatarUrl";
    public static final String CHAT_TYPE      = "chatType";
    public static final String FORWARD_MSG_ID = "forwardMsgId";
    /**
     * Only a result with this request code is treated as the answer to a row's resend question.
     */
    private static final int   REQUEST_CODE_RESEND = 5;

    /** The voice message being played, if any. */
    public String            playMsgId;
    /**
     * Recipient of every new text, the id that incoming messages are matched against, and the key
     * of the conversation looked up here.
     */
    protected String         toChatUsername;
    protected String         displayName;
    protected String         avatarUrl;
    /** 1 one-to-one chat, 2 group, 3 chat room. */
    protected int            chatType;
    protected MessageAdapter adapter;
    protected RecyclerView   listView;
    protected EditText       editTextContent;

    /**
     * Builds the bundle for setArguments, storing every value even when it is null. chatType
     * decides in onCreate whether userId or groupId becomes the conversation id.
     */
    public static Bundle makeArguments(String userId,
                                       String userKey,
                                       String groupId,
                                       String displayName,
                                       String avatarUrl,
                                       int chatType,
                                       String forwardMsgId)
    {
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        bundle.putString(USER_KEY, userKey);
        bundle.putString(GROUP_ID, groupId);
        bundle.putString(DISPLAY_NAME, displayName);
        bundle.putString(AVATAR_URL, avatarUrl);
        bundle.putInt(CHAT_TYPE, chatType);
        bundle.putString(FORWARD_MSG_ID, forwardMsgId);
        return bundle;
    }

    protected abstract void setupHeaderName();

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: chatType 0 and a null conversation id.
        if(bundle != null)
            {
                // A bundle without CHAT_TYPE counts as one-to-one, so USER_ID is read. With
                // chatType 2, toChatUsername becomes the group id instead.
                chatType = bundle.getInt(CHAT_TYPE, 1);
                toChatUsername = chatType == 1 ? bundle.getString(USER_ID) : bundle.getString(GROUP_ID);
                displayName = bundle.getString(DISPLAY_NAME);
                avatarUrl = bundle.getString(AVATAR_URL);
            }
    }

    @Override
    protected void findViews(final View view)
    {
        super.findViews(view);
        listView = (RecyclerView) view.findViewById(R.id.list);
        editTextContent = (EditText) view.findViewById(R.id.et_sendmessage);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        // Needs toChatUsername from onCreate. The adapter gets the logged-in user's avatar from
        // shared preferences and the other side's avatarUrl.
        adapter = new MessageAdapter(activity,
                                     this,
                                     new HuanxinBean(SharedPreferencesUtil.getUserInfo(activity).getAvatarURL(), avatarUrl),
                                     toChatUsername);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListeners()
    {
        super.setListeners();
        rootView.findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so the header is set again each time the screen comes back.
        setupHeaderName();
        // Paired with the removal in onPause; an unbalanced pair would leave the fragment
        // receiving callbacks while hidden.
        EMClient.getInstance().chatManager().addMessageListener(this);
        // Also catches messages that arrived while paused: they are marked read and the list is
        // reloaded.
        refreshRead();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onClick(final View v)
    {
        if(v.getId() == R.id.btn_send)
            {
                String content = editTextContent.getText().toString();
                // Whitespace-only input is ignored and stays in the box; otherwise the untrimmed
                // text is sent and the box is emptied.
                if(!TextUtils.isEmpty(content.trim()))
                    {
                        sendText(content);
                        editTextContent.setText(null);
                    }
            }
    }

    /** Files a text to the other side in the conversation; its row sends it. */
    protected void sendText(final String content)
    {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(toChatUsername);
        // The last argument creates the conversation when it does not exist yet, so the first
        // message of a new chat has a place to be filed.
        EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true)
                .appendMessage(message);
        refreshSelectLast();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold: code 5, RESULT_OK, and a non-null intent.
        if(requestCode == REQUEST_CODE_RESEND && resultCode == Activity.RESULT_OK && data != null)
            {
                // A missing position extra becomes -1; only a message the adapter actually returns
                // is sent again.
                EMMessage message = adapter.getItem(data.getIntExtra("position", -1));
                if(message != null)
                    {
                        // The same message object is sent again, and the rows are redrawn to show
                        // its new state.
                        EMClient.getInstance().chatManager().sendMessage(message);
                        adapter.refresh();
                    }
            }
    }

    private void refreshSelectLast()
    {
        adapter.refresh();
        // Skips scrolling on an empty list, where the last position would be -1.
        if(adapter.getItemCount() > 0)
            {
                listView.scrollToPosition(adapter.getItemCount() - 1);
            }
    }

    private void refreshRead()
    {
        // Without the create flag there may be no conversation yet; nothing is marked read then,
        // but the list is still refreshed.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if(conversation != null)
            {
                conversation.markAllMessagesAsRead();
            }
        refreshSelectLast();
    }

    @Override
    public void onMessageReceived(final List<EMMessage> messages)
    {
        // A batch with messages from other chats only is ignored here.
        for(EMMessage message : messages)
            {
                if(TextUtils.equals(message.getUserName(), toChatUsername))
                    {
                        // The SDK callback is not assumed to be on the UI thread, so the list is
                        // touched through runOnUiThread.
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                refreshRead();
                            }
                        });
                        // One refresh covers the whole batch: three messages from this user in one
                        // call still give a single refreshRead.
                        return;
                    }
            }
    }

    /**
     * Command messages, read and delivery acks, and message changes are not acted on by this
     * screen.
     */
    @Override
    public void onCmdMessageReceived(final List<EMMessage> messages)
    {
    }

    @Override
    public void onMessageReadAckReceived(final List<EMMessage> messages)
    {
    }

    @Override
    public void onMessageDeliveryAckReceived(final List<EMMessage> messages)
    {
    }

    @Override
    public void onMessageChanged(final EMMessage message, final Object change)
    {
    }
}
