/*
 * Shows an incoming connection request from another user and lets the current user accept or
 * reject it, choosing a relationship, nickname and permissions. onCreate queries the other user's
 * profile with request tag 1 when a CareCircle was passed in; the reply is stored in iconInfo and
 * shown by initDate. The relationship is picked on a wheel overlay backed by DateAdapter over the
 * string ids loaded in setListeners, and mGSIndex holds the chosen position into both mGStatus and
 * tags. Save and delete send a ResponseUserConnectionRequest with Accept (tag 2) or Reject (tag
 * 3), and a successful reply sets activity result 10 or 11 and goes back.
 */
package com.rennotia.healthcenter.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.CareCircle;
import com.rennotia.healthcenter.net.bean.health.model.RelationshipResponse;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.bean.health.req.QueryUserIconInfo;
import com.rennotia.healthcenter.net.bean.health.req.ResponseUserConnectionRequest;
import com.rennotia.healthcenter.net.bean.health.resp.QueryUserIconInfoResponse;
import com.rennotia.healthcenter.net.bean.health.resp.ResponseUserConnectionRequestResponse;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.ui.wheel.WheelView;
import com.rennotia.healthcenter.ui.wheel.adapters.AbstractWheelAdapter;
import com.rennotia.healthcenter.util.DateDifference;
import com.rennotia.healthcenter.util.Log;
import com.rennotia.healthcenter.util.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentPatientPadding extends BaseCompatFragment {

	/**
	 * Bundle key under which makeArguments stores the CareCircle that onCreate reads back.
	 */
	public static final String CARECIRCLE = "CareCircle";
	private ImageView userIcon;
	private TextView tvName;
	private TextView tvInfo;
	private EditText et_nickname;
	private TextView tv_setp;
	private RelativeLayout rl_rlship;
	private TextView tv_shipname;
	private Button bt_send;
	private CompoundButton switcher1, switcher2, switcher3;
	private WheelView wheel = null;
	private RelativeLayout maskLayout = null;
	private RelativeLayout datePickerLayout = null;
	private TextView calCancel = null;
	private TextView calDone = null;
	DateAdapter adapter;
	/**
	 * Resource ids of the relationship strings, filled from R.array.ship in setListeners; mGSIndex
	 * is the selected position in this array and in tags.
	 */
	private int[] mGStatus = null;
	private int mGSIndex = 0;
	/**
	 * Copy of mGSIndex taken when the picker opens and used as the wheel's starting item.
	 */
	private int index = 0;
	private Button bt_save;
	private Button bt_del;
	/**
	 * Other user's profile from the tag-1 reply; save and delete do nothing while it is still
	 * null.
	 */
	private UserIconInfo iconInfo;

	/**
	 * Relationship keys sent in the tag JSON and matched by getGStatusid; position i here pairs
	 * with position i of mGStatus.
	 */
	private String[] tags = { "Family", "Relative", "Friend" };

	/**
	 * onCreate fetches a profile only when the stored circle is non-null.
	 */
	public static Bundle makeArguments(CareCircle circle) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(CARECIRCLE, circle);
		return bundle;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_patient_padding;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are read without a null check, so the fragment must be created with a bundle
		// such as the one from makeArguments.
		CareCircle care = (CareCircle) getArguments().getSerializable(CARECIRCLE);
		super.onCreate(savedInstanceState);
		if (care != null) {
			QueryUserIconInfo infoReq = new QueryUserIconInfo();
			infoReq.setTargetUserKey(care.getUserKey());
			infoReq.setFunctionRole(18);
			// Tag 1 lets onResult route this reply to the profile branch.
			postRequestWithTag("HealthService", infoReq,1);
		}
	}

	@Override
	protected void findViews(final View rootView) {
		super.findViews(rootView);
		userIcon = (ImageView) rootView.findViewById(R.id.userIcon);
		tvName = (TextView) rootView.findViewById(R.id.tvName);
		tvInfo = (TextView) rootView.findViewById(R.id.tvInfo);
		et_nickname = (EditText) rootView.findViewById(R.id.et_nickname);
		tv_setp = (TextView) rootView.findViewById(R.id.tv_setp);
		rl_rlship = (RelativeLayout) rootView.findViewById(R.id.rl_rlship);
		tv_shipname = (TextView) rootView.findViewById(R.id.tv_shipname);
		bt_send = (Button) rootView.findViewById(R.id.bt_send);
		switcher1 = (CompoundButton) rootView.findViewById(R.id.switcher1);
		switcher2 = (CompoundButton) rootView.findViewById(R.id.switcher2);
		switcher3 = (CompoundButton) rootView.findViewById(R.id.switcher3);
		/* relationship picker */
		maskLayout = (RelativeLayout) rootView.findViewById(R.id.maskLayout);
		datePickerLayout = (RelativeLayout) rootView.findViewById(R.id.datePickerLayout);
		wheel = (WheelView) rootView.findViewById(R.id.wheel);
		wheel.setCyclic(false);
		calCancel = (TextView) rootView.findViewById(R.id.calCancel);
		calDone = (TextView) rootView.findViewById(R.id.calDone);
		bt_save = (Button) rootView.findViewById(R.id.bt_save);
		bt_del = (Button) rootView.findViewById(R.id.bt_del);
		// Accept and reject are shown; send stays hidden but still gets a listener in
		// setListeners.
		bt_save.setVisibility(View.VISIBLE);
		bt_send.setVisibility(View.INVISIBLE);
		bt_del.setVisibility(View.VISIBLE);
		// All three permission switches start on, so the default permission mask is 1+2+4 = 7.
		switcher1.setChecked(true);
		switcher2.setChecked(true);
		switcher3.setChecked(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		actionBar.setTitle(R.string.invitation);
	}

	@Override
	public boolean onBackPressed() {
		MobclickAgent.onEvent(activity,"friend_request_back");
		return super.onBackPressed();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		// Each entry is resolved to a string resource id now so the picker and labels can pass it
		// to getString; recycle releases the TypedArray.
		TypedArray ta = getResources().obtainTypedArray(R.array.ship);
		mGStatus = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			mGStatus[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
		ButtonClickListener buttonClickListener = new ButtonClickListener();
		calCancel.setOnClickListener(buttonClickListener);
		calDone.setOnClickListener(buttonClickListener);
		rl_rlship.setOnClickListener(buttonClickListener);
		bt_send.setOnClickListener(buttonClickListener);
		bt_save.setOnClickListener(buttonClickListener);
		bt_del.setOnClickListener(buttonClickListener);
	}

	/**
	 * Shows the relationship picker panel together with the mask behind it.
	 */
	private void openDatePicker() {
		datePickerLayout.setVisibility(View.VISIBLE);
		maskLayout.setVisibility(View.VISIBLE);
	}

	private void closeDatePicker() {
		datePickerLayout.setVisibility(View.GONE);
		maskLayout.setVisibility(View.GONE);
	}

	/**
	 * Cancel only hides the picker; Done also takes the wheel's current item as the new selection.
	 */
	private void cancelOrDone(boolean isDone) {
		closeDatePicker();
		if (isDone) {
			setInfoByCalendar(wheel.getCurrentItem());
		}
	}

	/**
	 * index must lie within mGStatus, since it is used directly as an array position.
	 */
	private void setInfoByCalendar(int index) {
		mGSIndex = index;
		tv_shipname.setText(getString(mGStatus[mGSIndex]));
	}

	class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			NBSEventTrace.onClickEvent(v);
			// Permission bitmask is built on every click, though only save and delete send it; for
			// example switcher1 and switcher3 on with switcher2 off gives 1+4 = 5.
			int permission = 0;
			if (switcher1.isChecked()) {
				permission += 1;
			}
			if (switcher2.isChecked()) {
				permission += 2;
			}
			if (switcher3.isChecked()) {
				permission += 4;
			}
			Map<String, String> map = new HashMap<String, String>();
			// Gson turns this into a JSON object with one key whose value is tags[mGSIndex], so
			// index 1 sends "Relative".
			map.put("KGBIFriendTagKeyRelationshipKey",
					tags[mGSIndex]);
			switch (v.getId()) {
			case R.id.calCancel:
				cancelOrDone(false);
				break;
			case R.id.calDone:
				cancelOrDone(true);
				break;
			case R.id.rl_rlship:
				// A new adapter in text mode (type 0) is built each time over mGStatus, and the
				// wheel starts at the current selection.
				adapter = new FragmentPatientPadding.DateAdapter();
				adapter.type = 0;
				adapter.count = mGStatus.length;
				adapter.resArray = mGStatus;
				index = mGSIndex;
				wheel.setViewAdapter(adapter);
				wheel.setCurrentItem(index);
				openDatePicker();
				break;
			case R.id.bt_save:
				if (iconInfo == null) {
					break;
				}
				MobclickAgent.onEvent(activity,"friend_request_allow");
				ResponseUserConnectionRequest request = new ResponseUserConnectionRequest();
				// Accepting sends the nickname typed by the user, trimmed; rejecting below sends
				// the other user's own display name instead.
				request.setDisplayName(et_nickname.getText().toString().trim());
				request.setPermission(permission);
				request.setResponse(RelationshipResponse.Accept.value());
				request.setTargetUserKey(iconInfo.getKey());
				request.setTag(new Gson().toJson(map));
				postRequestWithTag("HealthService",
						request, 2);
				break;
			case R.id.bt_del:
				if (iconInfo == null) {
					break;
				}
				MobclickAgent.onEvent(activity,"friend_request_reject");
				ResponseUserConnectionRequest request1 = new ResponseUserConnectionRequest();
				request1.setDisplayName(iconInfo.getDisplayName());
				request1.setPermission(permission);
				request1.setResponse(RelationshipResponse.Reject.value());
				request1.setTargetUserKey(iconInfo.getKey());
				request1.setTag(new Gson().toJson(map));
				postRequestWithTag("HealthService",
						request1, 3);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fills the header from iconInfo: a thumbnail from the base URL plus the relative avatar path
	 * with the male drawable as placeholder, or the gender default avatar when no path is given.
	 */
	private void initDate() {
		if (iconInfo != null) {
			String avatarUrl = iconInfo.getAvatarURL();
			if (avatarUrl != null) {
				ImageController.setImageThumbnail(userIcon, Protocols.getBaseUrl() + avatarUrl,
						R.drawable.male);
			} else {
				userIcon.setImageResource(GenderController
						.getGenderDefaultAvatarResource(iconInfo.getGender()));
			}
			tvName.setText(iconInfo.getDisplayName());
			String info = "";
			// Gender 1 shows the male string; every other value shows female.
			if (iconInfo.getGender() == 1) {
				info = info + getString(R.string.male);
			} else {
				info = info + getString(R.string.female);
			}
			// Age is appended only for a non-empty birthday, parsed as a universal date string and
			// counted in whole years, giving text like the male string followed by ", 34".
			if (iconInfo.getBirthday() != null && !"".equals(iconInfo.getBirthday())) {
				int age = new DateDifference(DateTime.fromUniversalString(iconInfo.getBirthday())).getYears();
				info = info + ", " + age;
			}
			tvInfo.setText(info);
			et_nickname.setText(iconInfo.getDisplayName());
			// The stored server tag is mapped back to a picker position so the label shows the
			// existing relationship.
			tv_shipname.setText(getString(mGStatus[getGStatusid(iconInfo.getTag())]));
			// For language index 0 the permission text is shown unformatted; otherwise the display
			// name is inserted into it by String.format.
			if(Utils.getLocalLanguageIndex()==0){
				tv_setp.setText(com.rennotia.healthcenter.R.string.attach_me_premission);	
			}else{
				tv_setp.setText(String.format(getString(com.rennotia.healthcenter.R.string.attach_me_premission),iconInfo.getDisplayName()));
			}
		}
	}

	/**
	 * Returns the position of statue in tags, or 0 when none matches, so an unknown tag shows as
	 * the first relationship.
	 */
	private int getGStatusid(String statue) {
		int id = 0;
		for (int i = 0; i < tags.length; i++) {
			if (statue.equals(tags[i])) {
				id = i;
				break;
			}
		}
		return id;
	}

	@Override
	public void onResult(Object result) {
		super.onResult(result);
		if (result != null) {
			Log.d("onResult....");
			DataPacket<?> dp = (DataPacket<?>) result;
			// The tag given to postRequestWithTag selects the branch: 1 profile query, 2 accept, 3
			// reject.
			int tag = dp.getTag();
			if(tag == 1){
				
				if (dp.getResponse() instanceof QueryUserIconInfoResponse) {
					QueryUserIconInfoResponse resp = (QueryUserIconInfoResponse) dp.getResponse();
					ArrayList<UserIconInfo> list = (ArrayList<UserIconInfo>) resp.getData();
					if (list != null && !list.isEmpty()) {
						// Only the first entry is used; a null or empty list leaves iconInfo null
						// and the screen unfilled.
						iconInfo = list.get(0);
						initDate();
					}
				}
			}else if(tag == 2){
				if (dp.getResponse() instanceof ResponseUserConnectionRequestResponse) {
					ResponseUserConnectionRequestResponse resp = 
							(ResponseUserConnectionRequestResponse) dp.getResponse();
					if (resp != null && resp.isIsSuccess()) {
						activity.setResult(10);
						activity.onBackPressed();
					}
				}
				
			}else if(tag == 3){
				if (dp.getResponse() instanceof ResponseUserConnectionRequestResponse) {
				ResponseUserConnectionRequestResponse resp =
						(ResponseUserConnectionRequestResponse) dp.getResponse();
				if (resp != null && resp.isIsSuccess()) {
					activity.setResult(11);
					activity.onBackPressed();
				}
				}
				
			}
		}
	}

	/**
	 * Wheel adapter: type 0 shows each resArray entry as a string resource, any other type shows
	 * the number followed by the year string; count must not exceed resArray's length.
	 */
	public class DateAdapter extends AbstractWheelAdapter {
		public int count = 0;
		public int[] resArray = null;
		public int type = 0;

		@Override
		public int getItemsCount() {
			return count;
		}

		public DateAdapter() {
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// A recycled view is reused when given; the item layout's root must be a TextView for
			// the cast below.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.personal_wheel_item, parent, false);
			}
			TextView tv = (TextView) convertView;
			if (type == 0) {
				tv.setText(getString(resArray[index]));
			} else {
				tv.setText(resArray[index] + getString(R.string.year));
			}
			return convertView;
		}
	}

}
