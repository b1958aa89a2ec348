/*
 * Builds the chat list: each ChatItem wraps a patient, care-circle or robot-tips object together
 * with a ChatType, and one hint footer row follows them. The ChatType value is used as the view
 * type, and a separate footer code gives the last position its own layout. ChatItem works out each
 * row's latest message time, its unread count and its robot text. Its compareTo puts the newest
 * items first and those without a time last. The two listener interfaces are passed to the patient
 * and doctor holders.
 */
package com.rennotia.healthcenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.adapter.viewHolders.BaseViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.ChatFooterViewHolder;
import com.rennotia.healthcenter.adapter.viewHolders.DoctorFriendHolder;
import com.rennotia.healthcenter.adapter.viewHolders.PatientFriendHolder;
import com.rennotia.healthcenter.adapter.viewHolders.XiaoKeHolder;
import com.rennotia.healthcenter.controllers.PatientKeyController;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.CareCircle;
import com.rennotia.healthcenter.net.bean.health.model.ReportDoctorRobertTips;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Date;

public class ChatListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
	protected Activity activity;
	private ArrayList<ChatItem> patientList;

	public PatientHolderOnItemClickListener patientHolderOnItemClickListener;
	public DoctorHolderOnItemClickListener doctorHolderOnItemClickListener;

	public static final int FOOTER_COUNT = 1;
	/**
	 * The footer code 3 sits outside the ChatType values 0 to 2, so it never matches a chat row.
	 */
	public static final int FOOTER_VIEW = 3;
	/**
	 * Each value must stay equal to the matching *_TYPE constant below, because getItemViewType
	 * returns the enum value while onCreateViewHolder switches on the constants.
	 */
	public enum ChatType {
		patient(0),
		doctor(1),
		robot(2);
		private int value = 0;
		private ChatType(int value) {
			this.value = value;
		}
	}
	public static final int PATIENT_TYPE = 0;
	public static final int DOCTOR_TYPE = 1;
	public static final int ROBOT_TYPE = 2;

	public ChatListAdapter(Activity activity, ArrayList<ChatItem> patientList,
		                   PatientHolderOnItemClickListener patientHolderOnItemClickListener,
		                   DoctorHolderOnItemClickListener doctorHolderOnItemClickListener) {
		this.activity = activity;
		this.patientList = patientList;
		this.patientHolderOnItemClickListener = patientHolderOnItemClickListener;
		this.doctorHolderOnItemClickListener = doctorHolderOnItemClickListener;
	}

	public void setListData(ArrayList<ChatItem> patientList) {
		this.patientList = patientList;
	}


	private ChatItem getItem(int pos) {
		// Returns null for positions at or past the list size, which includes the footer row.
		return patientList != null && pos < patientList.size() ? patientList.get(pos) : null;
	}

	@Override
	public int getItemCount() {
		int count = 0;
		if (patientList != null) {
			count = patientList.size();
		}
		// The footer is counted even for a null or empty list, so the count is never below 1.
		return count + FOOTER_COUNT;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(final int position) {
		int type;
		int endPosition = getItemCount() - 1;
		// Example: 3 items give a count of 4 and endPosition 3, so position 3 is the footer.
		if (position >= endPosition) {
			type = FOOTER_VIEW;
		} else {
			ChatItem item = getItem(position);
			// A null entry in the list is drawn with the patient layout.
			if (item == null) {
				type = ChatType.patient.value;
			} else {
				// Every ChatItem must have its chat type set; a null type would throw when its
				// value is read.
				ChatType chatType = item.getChatType();
				type = chatType.value;
			}
		}

		return type;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
		BaseViewHolder holder = null;
		View v = null;
		switch (viewtype) {
			case PATIENT_TYPE:
				v = LayoutInflater.from(activity).inflate(R.layout.item_patient_chat, parent, false);
				holder = new PatientFriendHolder(v,activity,patientHolderOnItemClickListener);
				break;

			case DOCTOR_TYPE:
				v = LayoutInflater.from(activity).inflate(R.layout.item_doctor_chat, parent, false);
				holder = new DoctorFriendHolder(v,activity,doctorHolderOnItemClickListener);
				break;

			case ROBOT_TYPE:
				v = LayoutInflater.from(activity).inflate(R.layout.item_xiaoke_chat, parent, false);
				holder = new XiaoKeHolder(v,activity);
				break;
			case FOOTER_VIEW:
				v = LayoutInflater.from(activity).inflate(R.layout.support_add_friends_hint, parent, false);
				holder = new ChatFooterViewHolder(v,activity);
				break;
			// Any other code returns a null holder.
			default:
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		// The footer holder gets a null model, since getItem returns null there.
		holder.setModel(getItem(position));
		holder.updateView(position);
	}

	public interface PatientHolderOnItemClickListener{
		void setPatientOnItemClick(View v,Object dataObj);
	}

	public interface DoctorHolderOnItemClickListener{
		void setDoctorOnItemClick(View v,Object dataObj);
	}

	public static class ChatItem implements Comparable<ChatItem> {
		private Object visibleItem; //UserIconInfo, CareCircle or ReportDoctorRobertTips
		private ChatType chatType;
		public Object getVisibleItem() {
			return visibleItem;
		}

		public void setVisibleItem(Object visibleItem) {
			this.visibleItem = visibleItem;
		}

		public ChatType getChatType() {
			return chatType;
		}

		public void setChatType(ChatType chatType) {
			this.chatType = chatType;
		}

		/**
		 * For a user or a care circle, this finds the chat SDK conversation under the id derived
		 * from its key and formats the last message's time. Robot tips give their own stamp. It
		 * returns null when there is no conversation, no message or another item type. The SDK is
		 * queried on every call, so sorting calls it again on each comparison.
		 */
		public String getLatestMessageStamp() {
			String stamp = null;
			if (visibleItem != null) {
				if (visibleItem instanceof UserIconInfo) {
					UserIconInfo user = (UserIconInfo) visibleItem;
					String userid = PatientKeyController.getPatientChatUserId(user.getKey());
					EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userid);
					if (conversation != null) {
						EMMessage lastMessage = conversation.getLastMessage();
						if (lastMessage != null) {
							stamp = DateTime.toUniversalString(new Date(lastMessage.getMsgTime()));
						}
					}
				} else if (visibleItem instanceof CareCircle) {
					CareCircle careCircle = (CareCircle) visibleItem;
					String id = PatientKeyController.getPatientChatUserId(careCircle.getUserKey());
					EMConversation conversation = EMClient.getInstance().chatManager().getConversation(id);
					if (conversation != null) {
						EMMessage lastMessage = conversation.getLastMessage();
						if (lastMessage != null) {
							stamp = DateTime.toUniversalString(new Date(lastMessage.getMsgTime()));
						}
					}
				}else if(visibleItem instanceof ReportDoctorRobertTips){
					ReportDoctorRobertTips tips = (ReportDoctorRobertTips)visibleItem;
					stamp = tips.getLastUpdatedStamp();
				}
			}
			return stamp;
		}

		/**
		 * Care circles report their own count, robot tips read the global
		 * HCApplication.XIAOKE_UNREAD_COUNTER, and any other item gives 0.
		 */
		public  int getUnreadMessageCount(){
			int count = 0;
			if(visibleItem != null){
				if (visibleItem instanceof CareCircle){
					CareCircle careCircle = (CareCircle)visibleItem;
					count = careCircle.getUnreadMessageCount();
				}else if(visibleItem instanceof ReportDoctorRobertTips){
					count = HCApplication.XIAOKE_UNREAD_COUNTER;
				}
			}
			return count;
		}

		private String xiaokeMsg = "";

		/**
		 * Returns the robot tip's content, or null for any other item.
		 */
		public String getXiaokeMsg(){
			String content = null;
			if(visibleItem != null && visibleItem instanceof ReportDoctorRobertTips){
				ReportDoctorRobertTips tips = (ReportDoctorRobertTips)visibleItem;
				content = tips.getContent();
			}
			return content;
		}


		@Override
		public int compareTo(ChatItem another) {
			// -1 is also the result when only the other stamp is empty, which keeps this item
			// ahead.
			int result = -1;
			if(another != null){
				String one = this.getLatestMessageStamp();
				String two = another.getLatestMessageStamp();
				boolean oneEmpty = TextUtils.isEmpty(one);
				boolean twoEmpty = TextUtils.isEmpty(two);
				if(oneEmpty && twoEmpty){
					result = 0;
				}else if(oneEmpty){
					result = 1;
				}else if(twoEmpty){
					//only the other stamp is empty: this item comes first.
				}else {
					result = two.compareTo(one);//newest first
				}
			}
			return result;
		}
	}



}
