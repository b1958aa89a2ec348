/*
 * Shows a chat with a doctor on top of FragmentChat, with a header card for the doctor. Display
 * fields arrive in the arguments bundle; onCreate reads them and findViews draws the header from
 * them. Each onResume then posts a profile request tagged 2, and onResult redraws the header from
 * the server's data and keeps the profile so a header tap can open the profile screen. Menu taps
 * and input-button clicks are routed to base actions or logged as analytics events. Leaving
 * unregisters the chat listener, and for chat type 3 also leaves the chat room.
 */
package com.easemob.chatui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.activity.DoctorProfileActivity;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.ProgramShort;
import com.rennotia.healthcenter.net.bean.health.req.GetDoctorProfile;
import com.rennotia.healthcenter.net.bean.health.req.QueryHXHistoryMessage;
import com.rennotia.healthcenter.net.bean.health.resp.GetDoctorProfileResponse;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentDoctorChat extends FragmentChat implements View.OnClickListener, EMEventListener {

	/**
	 * Bundle keys written by makeArguments and read back in onCreate; both sides must use the same
	 * constants.
	 */
	public static final String DOCTOR_JOB_TITLE = "doctorJobTitle";
	public static final String DOCTOR_HOSPITAL_NAME = "doctorHospitalName";
	public static final String DOCTOR_DEPARTMENT_NAME = "doctorDepartmentName";
	public static final String DOCTOR_PROGRAMS = "doctorPrograms";

	private TextView tv_job_title;
	private View doctor_layout;
	private TextView doctorName;
	private ImageView doctorIcon;
	private TextView doctorAddress;
	private LinearLayoutCompat ll_programs;
	/**
	 * Stays null until a successful profile response with data, so header taps do nothing before
	 * then.
	 */
	private DoctorProfile doctorDetailInfo;
	private String doctorJobTitle;
	private String doctorHospitalName;
	private String doctorDepartmentName;
	private List<ProgramShort> doctorPrograms;

	/**
	 * Extends the base bundle with the doctor header fields; null strings are stored as given and
	 * read back as null.
	 */
	public static Bundle makeArguments(String username, String userKey, String groupId,
			String nickname, String avatarUrl, String doctorJobTitle,String doctorHospitalName,String doctorDepartmentName,List<ProgramShort> doctorPrograms,int chatType,String forwardMsgId){
		Bundle bundle = FragmentChat.makeArguments(username, userKey,groupId, nickname, avatarUrl,chatType,forwardMsgId);

		bundle.putString(DOCTOR_JOB_TITLE, doctorJobTitle);
		bundle.putString(DOCTOR_HOSPITAL_NAME, doctorHospitalName);
		bundle.putString(DOCTOR_DEPARTMENT_NAME, doctorDepartmentName);
		// A list type that is not Serializable is dropped without notice, leaving doctorPrograms
		// null after onCreate and no program icons in the first header.
		if(doctorPrograms instanceof Serializable){
			bundle.putSerializable(DOCTOR_PROGRAMS,(Serializable)doctorPrograms);
		}

		return bundle;
	}

	/**
	 * The parameter order differs from makeArguments (avatarUrl comes after the department name
	 * here), and the call reorders them by position, so callers must follow this method's order.
	 */
	public static FragmentDoctorChat makeFragment(String username, String userKey, String groupId,
			String nickname, String doctorJobTitle,String doctorHospitalName,String doctorDepartmentName,String avatarUrl,ArrayList<ProgramShort> doctorPrograms,int chatType,String forwardMsgId){

		FragmentDoctorChat fragment = new FragmentDoctorChat();
		fragment.setArguments(makeArguments(username,userKey, groupId, nickname, avatarUrl, doctorJobTitle,doctorHospitalName,doctorDepartmentName,doctorPrograms,chatType,forwardMsgId));
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.em_doctor_chat;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before the views exist; findViews later draws the header from these fields, so they
		// must be read here first.
		Bundle bundle = getArguments();
		if(bundle != null){
			doctorJobTitle=bundle.getString(DOCTOR_JOB_TITLE);
			doctorHospitalName=bundle.getString(DOCTOR_HOSPITAL_NAME);
			doctorDepartmentName=bundle.getString(DOCTOR_DEPARTMENT_NAME);
			// Unchecked cast; yields null when makeArguments skipped the list.
			doctorPrograms=(List<ProgramShort>) bundle.getSerializable(DOCTOR_PROGRAMS);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must be set for onCreateOptionsMenu to be called at all.
		setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (menu != null) {
			// Clearing first keeps earlier items from staying alongside the re-inflated chat menu.
			menu.clear();
		}
		inflater.inflate(R.menu.em_chat, menu);
		remove = menu != null ? menu.findItem(R.id.remove) : null; // 删除此人的meu item
		to_group = menu != null ? menu.findItem(R.id.to_group) : null;// 加入chatroom的按钮
		// Only chatType 1 keeps the menu as inflated; every other type shows to_group and hides
		// remove.
		if (chatType != 1) {
			// 如果是群聊和聊天室，则取消删除此人的按钮
			if (to_group != null)
				to_group.setVisible(true);
			if (remove != null) {
				remove.setVisible(false);
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items report true; anything else takes the base class's answer.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.remove:// 删除聊天记录
			emptyHistory();
			break;
		case R.id.to_group:// 加入群组
			toGroupDetails();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * An empty key sends nothing, so the header keeps the argument values. Tag 2 is the one
	 * onResult handles.
	 */
	private void getDoctorProfile(String userKey) {
		if(!TextUtils.isEmpty(userKey)){
			GetDoctorProfile request = new GetDoctorProfile();
			request.setUserKey(userKey);
			postRequestWithTag("HealthService", request, 2);
		}
	}

	/**
	 * Pages back from the message at adapter position 0, or from the current time when it has no
	 * timestamp; "from" is set only for chatType 1. Posted with tag 1, which onResult here passes
	 * to its default branch.
	 */
	private void queryHXHistoryMessage() {
		QueryHXHistoryMessage request = new QueryHXHistoryMessage();
		if(chatType == 1){
			request.setFrom(toChatUsername.toLowerCase(Locale.getDefault()));
		}
		if(adapter.getItem(0) != null && adapter.getItem(0).getMsgTime() != 0){
			request.setTimeStamp(adapter.getItem(0).getMsgTime());
		}else {
			request.setTimeStamp(System.currentTimeMillis());
		}
		// Removes hyphens and lowercases the user key, e.g. "AB-12" becomes "ab12".
		request.setTo(HCApplication.getInstance().getUserKey().replace("-", "").toLowerCase(Locale.getDefault()));
		postRequestWithTag("HealthService", request, 1);
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		// All header views are looked up before setupDoctorInfo writes to them; moving that call
		// earlier would hit null fields.
		doctor_layout = view.findViewById(R.id.doctor_layout);
		ll_programs = (LinearLayoutCompat) view.findViewById(R.id.verifyLayout);

		doctorIcon = (ImageView) view.findViewById(R.id.userIcon);
		doctorName = (TextView) view.findViewById(R.id.tvName);
		tv_job_title = (TextView) view.findViewById(R.id.tv_job_title);
		doctorAddress = (TextView) view.findViewById(R.id.tvInfo);
		// First draw uses argument data and the base display name and avatar, before any server
		// response.
		setupDoctorInfo(doctorJobTitle, displayName, doctorHospitalName, doctorDepartmentName, avatarUrl, doctorPrograms);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		// Opens the profile screen with request code 4096 once a profile has loaded; each tap is
		// logged whether or not it opens.
		doctor_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "chat_with_doctor_doctor_profile");
				if(doctorDetailInfo != null){
					Intent intent = DoctorProfileActivity.makeIntent(activity, doctorDetailInfo,doctorDetailInfo.getUserKey(),doctorDetailInfo.getAvatarURL());
					startActivityForResult(intent, 4096);
				}
			}
		});
	}

	/**
	 * Builds the name by joining first, middle and last with no separator, null parts skipped:
	 * "Li", null, "Ming" gives "LiMing".
	 */
	private void initDoctorInfo() {
		String doctorName = "";
		doctorName += doctorDetailInfo.getFirstName() == null ? "" : doctorDetailInfo.getFirstName();
		doctorName += doctorDetailInfo.getMiddleName() == null ? "" : doctorDetailInfo.getMiddleName();
		doctorName += doctorDetailInfo.getLastName() == null ? "" : doctorDetailInfo.getLastName();

		String doctorHospitasName="";
		if (doctorDetailInfo.getHospital() != null) {
			// Hospital and department are maps; the values under "Name" and "DisplayName" are cast
			// to String.
			doctorHospitasName = (String) doctorDetailInfo.getHospital().get("Name");
		}

		String doctorDepartmentName="";
		if (doctorDetailInfo.getDepartment() != null) {
			doctorDepartmentName = (String) doctorDetailInfo.getDepartment().get("DisplayName");
		}

		// the profile only carries a relative avatar path
		String avatarUrl = doctorDetailInfo.getAvatarURL();
		// A non-empty path gets Protocols.BaseUrl prefixed; empty or null becomes null rather than
		// a bare base URL.
		if (!TextUtils.isEmpty(avatarUrl)) {
			avatarUrl = Protocols.BaseUrl + avatarUrl;
		}else {
			avatarUrl = null;
		}
		setupDoctorInfo(doctorDetailInfo.getJobTitle(), doctorName, doctorHospitasName, doctorDepartmentName, avatarUrl, doctorDetailInfo.getProgramList());
	}
	private void addVerificationImg(List<ProgramShort> verifications, Context context){
		// Cleared every time because the header is drawn more than once (findViews, then each
		// profile response), which would otherwise stack duplicate icons.
		ll_programs.removeAllViews();
		if(!CollectionUtils.isEmpty(verifications)){
			// One LayoutParams is shared, so every icon is a square of program_icon_medium_size
			// with a small_spacing left margin.
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.program_icon_medium_size), res.getDimensionPixelSize(R.dimen.program_icon_medium_size));
			lParams.setMargins(res.getDimensionPixelSize(R.dimen.small_spacing), 0, 0, 0);
			for(ProgramShort programShort  : verifications){
				ImageView imgView = new ImageView(context);
				ll_programs.addView(imgView, lParams);
				// Each icon falls back to ic_default_vip when its URL gives no image.
				ImageController.setImageThumbnail(imgView, programShort.getIconURL(), R.drawable.ic_default_vip);
			}
		}
	}

	private void setupDoctorInfo(String doctorJobTitleString,String doctorNameString,String doctorHospitalName,String doctorDepartmentName,String doctorAvatarURL,List<ProgramShort> programShorts){
		tv_job_title.setText(doctorJobTitleString);
		doctorName.setText(doctorNameString);
		// Resets, then appends the hospital and then a space and the department; with no hospital,
		// "Cardiology" shows as " Cardiology" with a leading space.
		doctorAddress.setText(null);
		if(!TextUtils.isEmpty(doctorHospitalName))doctorAddress.append(doctorHospitalName);
		if(!TextUtils.isEmpty(doctorDepartmentName)){
			doctorAddress.append(" ");
			doctorAddress.append(doctorDepartmentName);
		}
		ImageController.setImageThumbnail(doctorIcon,
				doctorAvatarURL, R.drawable.male);
		addVerificationImg(programShorts, activity);
	}

	@Override
	protected void setupHeaderName() {
		// Falls back to the generic doctor-chat title when there is no display name.
		if(!TextUtils.isEmpty(displayName)){
			setTitle(displayName);
		}else {
			setTitle(R.string.chat_doctor_title);
		}
	}

	@Override
	public void onClick(View v) {
		// The base click handling always runs first; this switch only logs an analytics event for
		// the button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_set_mode_voice:
			MobclickAgent.onEvent(activity, "chat_with_doctor_voice_message");
			break;

		case R.id.btn_set_mode_keyboard:
			MobclickAgent.onEvent(activity, "chat_with_doctor_text_message");
			break;

		case R.id.iv_emoticons_checked:
			MobclickAgent.onEvent(activity, "chat_with_doctor_expression");
			break;
		case R.id.btn_more:
			MobclickAgent.onEvent(activity, "chat_with_doctor_additional");
			break;

		case R.id.btn_take_picture:
			MobclickAgent.onEvent(activity, "chat_with_doctor_additional_camera");
			break;

		case R.id.btn_picture:
			MobclickAgent.onEvent(activity, "chat_with_doctor_additional_album");
			break;

		case R.id.btn_location:
			MobclickAgent.onEvent(activity, "chat_with_doctor_additional_map");
			break;

		case R.id.btn_voice_call:
			MobclickAgent.onEvent(activity, "chat_with_doctor_additional_call");
			break;

		case R.id.btn_video_call:
			MobclickAgent.onEvent(activity, "chat_with_doctor_additional_video_call");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, e.g. on returning from the profile screen, so the header
		// reflects the latest server data.
		getDoctorProfile(userKey);
	}

	@Override
	protected void onBackAction() {
		MobclickAgent.onEvent(activity, "100095");
		EMChatManager.getInstance().unregisterEventListener(this);
		// Only chatType 3 leaves a chat room; the listener is unregistered for every type.
		if (chatType == 3) {
			EMChatManager.getInstance().leaveChatRoom(toChatUsername);
		}
	}

	@Override
	public void onResult(Object result) {
		super.onResult(result);
		if(result != null){
			// Assumes every non-null result is a DataPacket; anything else throws
			// ClassCastException.
			DataPacket<?> dp = (DataPacket<?>) result;
			switch (dp.getTag()) {
			case 2:
				BaseBean responseBaseBean = dp.getResponse();
				if(responseBaseBean instanceof GetDoctorProfileResponse){
					GetDoctorProfileResponse resp = (GetDoctorProfileResponse) responseBaseBean;
					// A failed response leaves the header unchanged; success with no data redraws
					// it from the argument values.
					if(resp.isIsSuccess()){
						DoctorProfile doctorDetailInfo = resp.getData();
						if (doctorDetailInfo != null) {
							this.doctorDetailInfo = doctorDetailInfo;
							initDoctorInfo();
						}else {
							setupDoctorInfo(doctorJobTitle, displayName, doctorHospitalName, doctorDepartmentName, avatarUrl, doctorPrograms);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
