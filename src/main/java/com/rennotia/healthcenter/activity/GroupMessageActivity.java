/*
 * A fragment screen that lets the signed-in user type one text message and send it to their care
 * circle, with the circle members shown in a grid. Each onResume posts a patient-list request with
 * tag 1. onResult tells the two tag-1 replies apart by response class: a member list becomes grid
 * data through initData, and a successful feed post sets MESSAGE_SENT as the activity result and
 * finishes. The InputMethodManager fetched in onCreate is shared by every path that hides the soft
 * keyboard: page touches, back, and a successful send.
 */
package com.rennotia.healthcenter.activity;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.health.model.Blog;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.bean.health.req.CreateOrUpdateFeed;
import com.rennotia.healthcenter.net.bean.health.req.GetPatientListForPatient;
import com.rennotia.healthcenter.net.bean.health.resp.CreateOrUpdateFeedResponse;
import com.rennotia.healthcenter.net.bean.health.resp.GetPatientListForPatientResponse;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 关怀圈群发
 * 
 */
public class GroupMessageActivity extends BaseCompatFragment {
	private CircleImageView userIcon;
	private TextView sendToGroupBtn;
	private GridView mGridView;
	/**
	 * One map per care-circle member: "key" holds the avatar path and "name" the display name.
	 * MyGridViewAdapter reads both, and initData refills this list each time it runs.
	 */
	private ArrayList<HashMap<String, Object>> memberItems = new ArrayList<HashMap<String, Object>>();
	private RelativeLayout page;
	private EditText groupMsgEditText;
	/**
	 * Holds the last member list from a successful patient-list reply; it stays null until one
	 * arrives, and a successful reply with no data becomes an empty list.
	 */
	private ArrayList<UserIconInfo> memberList;
	/**
	 * Result code given to the host activity through setResult after a successful send.
	 */
	public static final int MESSAGE_SENT = 1000;
	/**
	 * Set in onCreate, so every keyboard helper below relies on onCreate having run first.
	 */
	private InputMethodManager imm;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_newgroupmsg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE); 
		
	}
	@Override
	public boolean onBackPressed() {
		MobclickAgent.onEvent(activity, "200042");
		activity.finish();
		showSoftInput(imm.isActive()); // isOpen表示软键盘是否打开， 若打开则隐藏
		return super.onBackPressed();
	}
	/**
	 * Only hides the keyboard, never shows it: when isOpen is true it hides the keyboard from the
	 * window of the currently focused view, and when false it does nothing.
	 */
	public void showSoftInput(boolean isOpen ) { 
		if(isOpen){
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 
					0);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the member grid is fetched again each time the screen comes
		// back into view.
		PostRequest();
		actionBar.setTitle(R.string.newGrouprMsg);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
	}
	@Override
	protected void findViews(View rootview) {
		super.findViews(rootview);
		userIcon = (CircleImageView) rootview.findViewById(R.id.userIcon);
		sendToGroupBtn = (TextView) rootview.findViewById(R.id.sendGroupMsgText);
		mGridView = (GridView) rootview.findViewById(R.id.carecirclemember);
		groupMsgEditText = (EditText) rootview.findViewById(R.id.groupMsgEditText);
		page = (RelativeLayout) rootview.findViewById(R.id.allPage);
	
		GbiUserInfo gui = SharedPreferencesUtil.getUserInfo(activity);
		Resources res = activity.getResources();
		Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.male);// 男默认
		// Gender 2 selects the female default bitmap; any other value keeps the male one.
		if (gui.getGender() == 2) { // 女默认
			bmp = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.female);
		}
		userIcon.setImageBitmap(bmp);
		String avatarUrl = SharedPreferencesUtil.getUserInfo(activity).getAvatarURL();
		// A stored avatar path is joined to the service base URL and loaded as a thumbnail, with
		// the male drawable as fallback; with no path, GenderController picks the default image.
		if(avatarUrl != null){
			ImageController.setImageThumbnail(userIcon, Protocols.getBaseUrl() + avatarUrl,
					R.drawable.male);
		} else {
			GbiUserInfo gbiUserInfo = SharedPreferencesUtil.getUserInfo(activity);
			if (gbiUserInfo != null) {
				userIcon.setImageResource(GenderController.getGenderDefaultAvatarResource(gbiUserInfo.getGender()));
			}
		}
	}
	@Override
	protected void setListeners() {
		super.setListeners();
		sendToGroupBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				CreateOrUpdateFeed createOrUpdateFeed = new CreateOrUpdateFeed();
				createOrUpdateFeed.setOwnerKey(HCApplication.getInstance().getUserKey());
				Blog blog = new Blog();
				String messageContent = groupMsgEditText.getText().toString();
				// Empty text only shows a prompt and sends nothing; the text is not trimmed, so
				// whitespace-only input is still sent.
				if(messageContent.equals("")){
					showToast(R.string.inputContent);
				}else{
					String[] tmp = {messageContent};
					blog.setBlogValue(tmp);
					blog.setBlogKind("BlogKindTextBlog");
					createOrUpdateFeed.setContent(blog.toJson());
					// Tag 1 is also used by the member-list request; onResult separates the
					// replies by response class.
					postRequestWithTag("HealthService", createOrUpdateFeed, 1);
				}
				
			}
		});
		// Swaps text colour and background between the pressed state (ACTION_DOWN) and the
		// released or cancelled state; returning false leaves the event unconsumed, so the click
		// listener still fires.
		sendToGroupBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				TextView tv = (TextView) v;
				switch(event.getAction()){
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						ColorStateList csl = (ColorStateList)activity.getResources().getColorStateList(R.color.toolbar_bg);
						if(csl != null){
							tv.setTextColor(csl);
						}
						tv.setBackgroundResource(R.drawable.bg_carecircle_member);
						
						break;
					case MotionEvent.ACTION_DOWN:
						tv.setTextColor(Color.WHITE);
						tv.setBackgroundResource(R.drawable.bg_carecircle_sendbtn);
						break;
				}			
				return false;
			}
		});
		// Any touch on the page hides an active keyboard; isActive is read again after hiding, and
		// the touch is consumed only when it then reports false.
		page.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				showSoftInput(imm.isActive());
				return !imm.isActive();
			}
		});
		
		
	}
	private void PostRequest(){
		GetPatientListForPatient gp = new GetPatientListForPatient();
		// The request carries no fields; its reply arrives in onResult under tag 1.
		postRequestWithTag("HealthService", gp, 1);
	}
	/**
	 * A null memberList leaves the grid as it is. Otherwise a fresh adapter is installed over the
	 * refilled memberItems.
	 */
	private void initData(){
		if(memberList != null){
		memberItems.clear();
		for (int i = 0; i < memberList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("key", memberList.get(i).getAvatarURL());
			map.put("name", memberList.get(i).getDisplayName());
			memberItems.add(map);
		}
		MyGridViewAdapter adapter = new MyGridViewAdapter();
		mGridView.setAdapter(adapter);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		}	
	}
	@Override
	public void onResult(Object result) {
		super.onResult(result);
		if (result != null) {
			@SuppressWarnings("unchecked")
			DataPacket<?> dp = (DataPacket<?>) result;
			// Both requests on this screen use tag 1, so the response class decides which branch
			// runs.
			if (dp.getTag() == 1) {
				if(dp.getResponse() instanceof GetPatientListForPatientResponse){
				@SuppressWarnings("unchecked")
				GetPatientListForPatientResponse resp = (GetPatientListForPatientResponse)dp.getResponse();
					if (resp != null && resp.isIsSuccess()) {
						// A null data list becomes an empty one, so that initData empties the grid
						// instead of skipping the update.
						memberList = (ArrayList<UserIconInfo>) resp.getData();
						if(memberList == null){
							memberList = new ArrayList<UserIconInfo>();
						}
						initData();
					}
				}else
				if(dp.getResponse() instanceof CreateOrUpdateFeedResponse){
					@SuppressWarnings("unchecked")
					CreateOrUpdateFeedResponse resp = (CreateOrUpdateFeedResponse)dp.getResponse();
						if (resp != null && resp.isIsSuccess()) {
							MobclickAgent.onEvent(activity, "200043");
							showToast(R.string.sendOK);
							// setResult runs before finish so that the caller receives
							// MESSAGE_SENT.
							activity.setResult(MESSAGE_SENT);
							showSoftInput(imm.isActive()); // isOpen表示软键盘是否打开， 若打开则隐藏
							activity.finish();
						} else {
							// A failed send only records an analytics event; the screen stays open
							// with the text intact.
							MobclickAgent.onEvent(activity, "200044");
						}
					}
				}
			}
		}
	/**
	 * Grid adapter that reads the outer memberItems list directly; item ids are plain positions.
	 */
	public class MyGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return memberItems != null ? memberItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (position >= 0 && position < memberItems.size()) {
				return memberItems != null ? memberItems.get(position) : null;
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyGridViewHolder holder;
			// Recycled cells carry their MyGridViewHolder as the view tag, so findViewById runs
			// only when a new cell is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.carecircle_member_item, parent, false);
				holder = new MyGridViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.userName);
				holder.iconIv = (ImageView) convertView.findViewById(R.id.userIcon);
				convertView.setTag(holder);
			} else {
				holder = (MyGridViewHolder) convertView.getTag();
			}
			if (position >= 0 && position < memberItems.size()) {
				HashMap<String, Object> map = memberItems.get(position);
				if (map == null) {
					return convertView;
				}
				// A missing name shows as empty text rather than the string "null".
				if (map.get("name") == null) {
					holder.nameText.setText("");
				} else {
					holder.nameText.setText(map.get("name").toString());
				}
				// A missing avatar path shows the male drawable; otherwise the path is appended to
				// the base URL and loaded with the male drawable as fallback.
				if (map.get("key") == null) {
					holder.iconIv.setImageResource(R.drawable.male);
				} else {
					ImageController.setImageThumbnail(holder.iconIv, Protocols.getBaseUrl() + map
							.get("key").toString(), R.drawable.male);
				}
			} else {
				convertView = null;
			}
			return convertView;
		}

	}

	/**
	 * Caches a cell's name and avatar views between getView calls.
	 */
	public class MyGridViewHolder {
		public TextView nameText;
		public ImageView iconIv;
	}

}
