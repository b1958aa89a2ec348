/*
 * Base holder for one chat message row in the RecyclerView, shared by sent and received layouts.
 * It finds the status icon, progress bar, avatar, timestamp and ack views. On each bind it sets
 * the avatar from the chat's HuanxinBean, decides whether to show the time, and calls
 * setMessageAck, a hook that is empty here and filled in by subclasses. Tapping the status icon
 * asks for a resend through a confirm dialog whose result goes to the chat fragment. Tapping an
 * image opens a full-size viewer.
 */
package com.easemob.chatui.adapter.chatMessageViewHolders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chatui.HuanxinBean;
import com.easemob.chatui.activity.AlertDialog;
import com.easemob.chatui.adapter.MessageAdapter;
import com.easemob.chatui.utils.DateUtils;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DetailNoCollapsingActivity;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.ViewController;
import com.rennotia.healthcenter.fragment.ShowBigImageFragment;
import com.rennotia.healthcenter.modules.support.chatfragment.FragmentChat;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Date;

public class BaseChatMessageViewHolder extends BaseViewHolder {
	/**
	 * Holds the avatar URLs for both sides. It may be null, in which case every row shows the
	 * default avatar.
	 */
	protected final HuanxinBean bean;
	protected TextView timestamp;
	protected CircleImageView iv_avatar;
    protected FragmentChat fragmentChat;

	public static final String SYMPTON = "Sympton";
	public static final String TITLE = "Title";
	public static final String CHAT_CALL_BACK_MESSAGE = "ChatCallBackMessage";
	public static final String GROUP_CHAT_SYSTEM_MESSAGE = "ChatSystemMessage";
	public static final String TYPE = "Type";
	public static final String VERIFICATION_MESSAGE = "VerificationMessage";
	public static final String MESSAGE = "Messsage";
	public static final String ACTION = "Action";
	public static final String SOURCE_PERSON_NAME = "SourcePersonName";
	public static final String SOURCE_PERSON_KEY = "SourcePersonKey";
	public static final String PASSIVE_PERSON_NAME = "PassivePersonName";
	public static final String PASSIVE_PERSON_KEY = "PassivePersonKey";
	public static final String KEY = "Key";
	public static final String CALL_BACK_CALL_TYPE = "CallType";
	public static final String VIDEO_CALLBACK_CONNECTTIME = "ConnectTime";
	public static final String CALL_BACK_VIDEO = "Video";
	public static final String CALL_BACK_VOICE = "Voice";
	public static final String ADD_FRIEND_RESPONSE="AddFriendResponse";


	/**
	 * Used to look up the previous message when deciding whether to show the timestamp.
	 */
	protected final MessageAdapter messageAdapter;
	protected TextView tv_ack;
	protected TextView tv_delivered;
	protected ProgressBar pb;
	protected ImageView staus_iv;
	public BaseChatMessageViewHolder(View itemView, final Activity activity, final FragmentChat fragmentChat, final HuanxinBean bean, View.OnClickListener clickListener, MessageAdapter messageAdapter) {
		super(itemView, activity, clickListener);
        this.fragmentChat = fragmentChat;
		this.bean = bean;
		this.messageAdapter = messageAdapter;
	}
	
	@Override
	protected void findViews(View itemView) {
		super.findViews(itemView);
		pb = (ProgressBar) itemView.findViewById(R.id.pb_sending);
		staus_iv = (ImageView) itemView.findViewById(R.id.msg_status);
		iv_avatar = (CircleImageView) itemView.findViewById(R.id.iv_userhead);
		timestamp = (TextView) itemView.findViewById(R.id.timestamp);
		tv_ack = (TextView) itemView.findViewById(R.id.tv_ack);
		tv_delivered = (TextView) itemView.findViewById(R.id.tv_delivered);
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		// Only the status icon is wired to this holder here. Its click leads to the resend prompt
		// in onClick.
		ViewController.setClickListener(staus_iv, this);
	}
	
	@Override
	public void updateView(int position) {
		// Avatar, time and ack are refreshed on every bind because holders are reused for
		// different messages.
		super.updateView(position);
		EMMessage message = getModel();
		setUserAvatar(message, iv_avatar);
		updateTimeStamp(message);
		setMessageAck(message);
	}

	@Override
	public EMMessage getModel() {
		return (EMMessage) super.getModel();
	}
	
	public void setModel(EMMessage message) {
		super.setModel(message);
	}
	
	/**
	 * Sent messages use the patient avatar, whose path gets the server base URL prepended.
	 * Received messages use the doctor avatar URL as given. Both fall back to the male drawable.
	 */
	private void setUserAvatar(EMMessage message, ImageView imageView) {
		if(bean == null) {
			ImageController.setImageThumbnail(imageView, (String)null, R.drawable.male);
		} else {
			if (message.direct() == EMMessage.Direct.SEND) {
				ImageController.setImageThumbnail(imageView, Protocols.getBaseUrl() + bean.getPatientAvatarURL(), R.drawable.male);
			} else {
				ImageController.setImageThumbnail(imageView, bean.getDoctorAvatarURL(), R.drawable.male);
			}
		}
	}

	/**
	 * Empty hook called on every bind. The received holder overrides it to send read acks.
	 */
	protected void setMessageAck(EMMessage message){
	}

	// show the time only when it is far enough from the previous message
	protected void updateTimeStamp(EMMessage message) {
		if(message == null){
			timestamp.setVisibility(View.GONE);
			return;
		}
		// Uses position, this row's adapter index. When there is no previous message, the time is
		// always shown.
		EMMessage prevMessage = messageAdapter.getItem(position - 1);
		if (prevMessage == null) {
			timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// Each message is compared only with the one before it, so a chain of close messages
			// shows a single time label at the start of the chain.
			if (DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		// Only msg_status is handled here. Other ids are left to the base class's onClick, called
		// just above.
		switch (v.getId()) {
			case R.id.msg_status:
				int messageRequestCode = getMessageRequestCode();
				requestResendMessage(messageRequestCode);
				break;
		}
	}
	
	/**
	 * Request code for the resend dialog. A subclass may return a different code, which comes back
	 * in the fragment's activity result.
	 */
	protected int getMessageRequestCode() {
		return 5;
	}
	
	/**
	 * Does nothing without an activity. The row's position travels as an extra. The dialog is
	 * started from the fragment, so its result reaches the fragment's onActivityResult with this
	 * request code.
	 */
	public void requestResendMessage(int requestCode) {
		if (activity != null) {
			Intent messageIntent = new Intent(activity, AlertDialog.class);
			messageIntent.putExtra("msg", activity.getString(R.string.em_confirm_resend));
			messageIntent.putExtra("title", activity.getString(R.string.em_resend));
			messageIntent.putExtra("cancel", true);
			messageIntent.putExtra("position", position);
			fragmentChat.startActivityForResult(messageIntent, requestCode);
		}
	}
	
	/**
	 * Shows the thumbnail bitmap and makes it open the full-size viewer. The local file is checked
	 * at tap time, not at bind time, so a full-size image saved after binding is used. Otherwise
	 * the viewer gets the remote path and the image body's secret, which requires the body to be
	 * an image body.
	 */
	public void initImageView(ImageView iv, final Bitmap bitmap, final String localFullSizePath, final EMMessage message, final String remote) {
		iv.setImageBitmap(bitmap);
		iv.setClickable(true);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent;
				File file = new File(localFullSizePath);
				if (file.exists()) {
					Uri sdcardUrl = Uri.fromFile(file);
					intent = DetailNoCollapsingActivity.makeIntent(activity, ShowBigImageFragment.class.getName(),
							ShowBigImageFragment.makeArguments(sdcardUrl, null, null));
				} else {
					EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
					intent = DetailNoCollapsingActivity.makeIntent(activity, ShowBigImageFragment.class.getName(),
							ShowBigImageFragment.makeArguments(null, imageBody.getSecret(), remote));
				}
				activity.startActivity(intent);
			}
		});

	}
	
}
