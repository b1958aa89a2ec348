/*
 * Shows one chat conversation in a RecyclerView. refresh() reloads the message list from the chat
 * SDK and redraws it. getItemViewType() sorts each message by body type and direction into a view
 * type, and onCreateViewHolder() inflates the matching row layout and holder for that type.
 * onBindViewHolder() then hands the message at each position to its holder. Every holder gets the
 * activity, the chat fragment, the avatar bean and the adapter itself.
 */
package com.easemob.chatui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.adapter.chatMessageViewHolders.BaseChatMessageViewHolder;
import com.easemob.chatui.adapter.chatMessageViewHolders.BaseReceivedChatMessageViewHolder;
import com.easemob.chatui.adapter.chatMessageViewHolders.FileSentChatMessageViewHolder;
import com.easemob.chatui.adapter.chatMessageViewHolders.ImageReceivedChatMessageViewHolder;
import com.easemob.chatui.adapter.chatMessageViewHolders.ImageSentChatMessageViewHolder;
import com.easemob.chatui.adapter.chatMessageViewHolders.LocationReceivedChatMessageViewHolder;
import com.easemob.chatui.adapter.chatMessageViewHolders.LocationSentChatMessageViewHolder;
import com.easemob.chatui.adapter.chatMessageViewHolders.TextReceivedChatMessageViewHolder;
import com.easemob.chatui.adapter.chatMessageViewHolders.TextSentChatMessageViewHolder;
import com.easemob.chatui.adapter.chatMessageViewHolders.VideoReceivedChatMessageViewHolder;
import com.easemob.chatui.adapter.chatMessageViewHolders.VideoSentChatMessageViewHolder;
import com.easemob.chatui.adapter.chatMessageViewHolders.VoiceReceivedChatMessageViewHolder;
import com.easemob.chatui.adapter.chatMessageViewHolders.VoiceSentChatMessageViewHolder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first, each in the row of its kind and direction.
 */
public class MessageAdapter extends RecyclerView.Adapter<BaseChatMessageViewHolder> {
	/**
	 * These view type codes must all differ, because RecyclerView reuses a holder only for rows of
	 * the same type, and getItemViewType() and onCreateViewHolder() must agree on them.
	 * OTHER_RECEIVED serves both received files and any body type not listed.
	 */
	private static final int TXT_SENT = 0;
	private static final int TXT_RECEIVED = 1;
	private static final int FILE_SENT = 2;
	private static final int OTHER_RECEIVED = 3;
	private static final int IMAGE_SENT = 4;
	private static final int IMAGE_RECEIVED = 5;
	private static final int VOICE_SENT = 6;
	private static final int VOICE_RECEIVED = 7;
	private static final int VIDEO_SENT = 8;
	private static final int VIDEO_RECEIVED = 9;
	private static final int LOCATION_SENT = 10;
	private static final int LOCATION_RECEIVED = 11;

	private final Activity activity;
	private final FragmentChat fragmentChat;
	private final HuanxinBean bean;
	private final String toChatUsername;
	/**
	 * The list starts empty, so getItemCount() is 0 until the first refresh(). refresh() replaces
	 * this reference rather than filling the list.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();

	public MessageAdapter(Activity activity, FragmentChat fragmentChat, HuanxinBean bean, String toChatUsername) {
		this.activity = activity;
		this.fragmentChat = fragmentChat;
		this.bean = bean;
		this.toChatUsername = toChatUsername;
	}

	/** Reads the conversation again and redraws the list. */
	public void refresh() {
		// The third argument asks the SDK to create the conversation when none exists yet, so a
		// first chat with toChatUsername still gets a conversation.
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
				EMConversation.EMConversationType.Chat, true);
		messages = conversation.getAllMessages();
		// The list object was swapped, so the whole list is redrawn rather than single rows.
		notifyDataSetChanged();
	}

	/** The message at position, or null outside the list. */
	public EMMessage getItem(int position) {
		// Example: with 3 messages, getItem(3) and getItem(-1) both return null instead of
		// throwing.
		return position >= 0 && position < messages.size() ? messages.get(position) : null;
	}

	@Override
	public int getItemCount() {
		return messages.size();
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = messages.get(position);
		// Any direction other than SEND counts as received.
		boolean sent = message.direct() == EMMessage.Direct.SEND;
		switch (message.getType()) {
			case TXT:
				return sent ? TXT_SENT : TXT_RECEIVED;
			case FILE:
				// Example: a received FILE message gives OTHER_RECEIVED (3), so
				// onCreateViewHolder() draws it with the plain received-message row and
				// BaseReceivedChatMessageViewHolder, the same as unknown types.
				return sent ? FILE_SENT : OTHER_RECEIVED;
			case IMAGE:
				return sent ? IMAGE_SENT : IMAGE_RECEIVED;
			case VOICE:
				return sent ? VOICE_SENT : VOICE_RECEIVED;
			case VIDEO:
				return sent ? VIDEO_SENT : VIDEO_RECEIVED;
			case LOCATION:
				return sent ? LOCATION_SENT : LOCATION_RECEIVED;
			default:
				return OTHER_RECEIVED;
		}
	}

	@Override
	public BaseChatMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each row is inflated with parent for its layout params but with attachToRoot false,
		// because RecyclerView adds the view itself.
		LayoutInflater inflater = LayoutInflater.from(activity);
		switch (viewType) {
			case TXT_SENT:
				return new TextSentChatMessageViewHolder(inflater.inflate(R.layout.em_row_sent_message, parent, false),
						activity, fragmentChat, bean, null, this);
			case TXT_RECEIVED:
				return new TextReceivedChatMessageViewHolder(inflater.inflate(R.layout.em_row_received_message, parent, false),
						activity, fragmentChat, bean, null, this);
			case FILE_SENT:
				return new FileSentChatMessageViewHolder(inflater.inflate(R.layout.em_row_sent_file, parent, false),
						activity, fragmentChat, bean, null, this);
			case IMAGE_SENT:
				return new ImageSentChatMessageViewHolder(inflater.inflate(R.layout.em_row_sent_picture, parent, false),
						activity, fragmentChat, bean, null, this);
			case IMAGE_RECEIVED:
				return new ImageReceivedChatMessageViewHolder(inflater.inflate(R.layout.em_row_received_picture, parent, false),
						activity, fragmentChat, bean, null, this);
			case VOICE_SENT:
				return new VoiceSentChatMessageViewHolder(inflater.inflate(R.layout.em_row_sent_voice, parent, false),
						activity, fragmentChat, bean, null, this);
			case VOICE_RECEIVED:
				return new VoiceReceivedChatMessageViewHolder(inflater.inflate(R.layout.em_row_received_voice, parent, false),
						activity, fragmentChat, bean, null, this);
			case VIDEO_SENT:
				return new VideoSentChatMessageViewHolder(inflater.inflate(R.layout.em_row_sent_video, parent, false),
						activity, fragmentChat, bean, null, this);
			case VIDEO_RECEIVED:
				return new VideoReceivedChatMessageViewHolder(inflater.inflate(R.layout.em_row_received_video, parent, false),
						activity, fragmentChat, bean, null, this);
			case LOCATION_SENT:
				return new LocationSentChatMessageViewHolder(inflater.inflate(R.layout.em_row_sent_location, parent, false),
						activity, fragmentChat, bean, null, this);
			case LOCATION_RECEIVED:
				return new LocationReceivedChatMessageViewHolder(inflater.inflate(R.layout.em_row_received_location, parent, false),
						activity, fragmentChat, bean, null, this);
			// Given the codes getItemViewType() returns, only OTHER_RECEIVED reaches this branch.
			default:
				return new BaseReceivedChatMessageViewHolder(inflater.inflate(R.layout.em_row_received_message, parent, false),
						activity, fragmentChat, bean, null, this);
		}
	}

	@Override
	public void onBindViewHolder(BaseChatMessageViewHolder holder, int position) {
		// Holders are reused for other rows of the same type, so every bind sets the message again
		// before updateView() redraws it for this position.
		holder.setModel(messages.get(position));
		holder.updateView(position);
	}
}
