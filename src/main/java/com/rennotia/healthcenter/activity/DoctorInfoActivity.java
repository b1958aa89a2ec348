/*
 * Shows the profile screen for another user, described by a key, an avatar path and a UserIconInfo
 * taken from the launching intent. onCreate runs init to read the extras, initView to bind the
 * rows, fillDoctorInfo to draw the name, gender, age and avatar, and getPatientProfile to post a
 * request tagged 1. onResult stores the returned PatientProfile in a field. onClick then opens the
 * detail screen for the tapped row, passing the icon info and, once it has arrived, the profile.
 * The order matters: fillDoctorInfo needs both the extras read by init and the views bound by
 * initView.
 */
package com.rennotia.healthcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.UserIconInfo;
import com.rennotia.healthcenter.net.bean.health.req.GetPatientProfile;
import com.rennotia.healthcenter.net.bean.health.resp.GetPatientProfileResponse;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.util.Constant;
import com.rennotia.healthcenter.util.DateDifference;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 用于查看好友信息
 */

public class DoctorInfoActivity extends BaseCommonActivity implements View.OnClickListener {

	/**
	 * Hidden in initView and never shown again in this activity.
	 */
	private ImageView more = null;

	private ImageView userIcon; // 用户头像

	private TextView tvName = null; // 名字

	private TextView tvInfo = null; // 其他信息

	private RelativeLayout sickHistory = null; // 既往病史

	private RelativeLayout personalHistory = null; // 个人史
	
	private RelativeLayout emergencyHistory = null; // 急救信息

	private RelativeLayout drugList = null; // 用药列表
	
	private RelativeLayout customizeloggers; // 自定义日志
	
	private RelativeLayout settings; // 设置
	
	/**
	 * Null until onResult gets a successful response, so a row tapped before then opens its screen
	 * without the "patientprofile" extra.
	 */
	private PatientProfile profile;
	
	/**
	 * init overwrites this with getStringExtra, which yields null when the extra is absent;
	 * fillDoctorInfo then returns early, while getPatientProfile still sends the null key.
	 */
	private String usericoninfokey = "";
	
	private UserIconInfo iconInfo;
	
	/**
	 * A relative path that is appended to Protocols.BaseUrl when the avatar is loaded.
	 */
	private String avatartUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_profile);
		
		init();
		
		initView();
		
		fillDoctorInfo();
		
		getPatientProfile();
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			usericoninfokey = intent.getStringExtra(Constant.USERKEY);
			avatartUrl = intent.getStringExtra(Constant.AVATARURL);
			iconInfo = (UserIconInfo) intent.getSerializableExtra("usericoninfo");
			// The same global flag is read in leftMenuClick, where it decides whether the
			// destination user key is cleared on leaving.
			if (HCApplication.fromleft) {
				hideLeftMenuButton(false);
				setLeftMenuButton(R.drawable.textview_back);
			}
			
			setTitle(getResources().getString(R.string.frag_user_profile));
		}
	}
	
	/** 初始化所有用到的view */
	private void initView() {
		more = (ImageView) findViewById(R.id.more);
		userIcon = (ImageView) findViewById(R.id.userIcon);
		tvName = (TextView) findViewById(R.id.tvName);
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		sickHistory = (RelativeLayout) findViewById(R.id.sickHistory);
		personalHistory = (RelativeLayout) findViewById(R.id.personalHistory);
		emergencyHistory = (RelativeLayout) findViewById(R.id.emergencyHistory);
		drugList = (RelativeLayout) findViewById(R.id.drugList);
		drugList.setVisibility(View.VISIBLE);
		settings = (RelativeLayout) findViewById(R.id.settings);
		customizeloggers = (RelativeLayout) findViewById(R.id.customizeloggers);

		// 初始化不可用的view
		more.setVisibility(View.INVISIBLE);

		// 注册点击事件监听
		sickHistory.setOnClickListener(this);
		personalHistory.setOnClickListener(this);
		emergencyHistory.setOnClickListener(this);
		drugList.setOnClickListener(this);
		settings.setOnClickListener(this);
		customizeloggers.setOnClickListener(this);
	}

	@Override
	protected void leftMenuClick() {
		super.leftMenuClick();
		if (HCApplication.fromleft) {
			// Resets the application's destination user key only when the screen was reached by
			// the fromleft path, before the activity finishes.
			HCApplication.getInstance().setDestUserKey("");
		}
		this.finish();
        overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key goes through leftMenuClick so that it gets the same cleanup and slide-out
		// animation, and the default key handling still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leftMenuClick();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void fillDoctorInfo() {
		// Without both values the layout keeps its defaults and the settings row stays visible.
		if (null == usericoninfokey || null == iconInfo) {
			return;
		}
		
		// Hidden because the screen shows another user's data rather than the current user's own
		// settings.
		this.settings.setVisibility(View.INVISIBLE);

		tvName.setText(iconInfo.getDisplayName());
		String info = "";
		// Only gender 1 is treated as male; 0 or any other value gets the female text and the
		// female drawable.
		if (iconInfo.getGender() == 1) {
			info += getResources().getString(R.string.male);
		} else {
			info += getResources().getString(R.string.female);
		}

		// The birthday is parsed as a universal date string and turned into whole years, so a
		// 42-year difference gives the male text followed by ", 42".
		if (iconInfo.getBirthday() != null && !"".equals(iconInfo.getBirthday())) {
			int age = new DateDifference(DateTime.fromUniversalString(iconInfo.getBirthday())).getYears();
			info += ", " + age;
		}

		tvInfo.setText(info);
		if (avatartUrl != null) {
			// The gender drawable is passed along with the full URL built as BaseUrl plus the
			// relative avatar path.
			loadBitmap(
					userIcon, 
					Protocols.BaseUrl + avatartUrl, 
					iconInfo.getGender() == 1 ? R.drawable.male : R.drawable.female);
		} else {
			userIcon.setImageResource(iconInfo.getGender() == 1 ? R.drawable.male : R.drawable.female);
		}
	}
	
	private void getPatientProfile() {
		GetPatientProfile getProfile = new GetPatientProfile();
		getProfile.setUserKey(usericoninfokey);
		
		// Tag 1 is what onResult matches to recognise this reply.
		postRequestWithTag("HealthService", getProfile, 1);
	}
	
	@Override
	public void onResult(Object result) {
		super.onResult(result);
		if (result != null) {
			@SuppressWarnings("rawtypes") final DataPacket dp = (DataPacket) result;
			// Both the tag and the response type are checked, so other packets arriving with tag 1
			// are ignored.
			if (dp.getTag() == 1 && (dp.getResponse() instanceof GetPatientProfileResponse)) {
				GetPatientProfileResponse resp = (GetPatientProfileResponse) dp.getResponse();
				if (resp != null && resp.isIsSuccess() == 1) {
					profile = resp.getData();
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {
        // Reports the click to the NetworkBench instrumentation agent before it is handled.
        NBSEventTrace.onClickEvent(view);
		Intent it = new Intent();

		// Any view id not listed returns without launching anything.
		switch (view.getId()) {
		case R.id.sickHistory:
			it.setClass(this, SickHistoryActivity.class);
			break;
		case R.id.personalHistory:
			it.setClass(this, PersonalHistoryActivity.class);
			break;
		case R.id.emergencyHistory:
			it.setClass(this, EmergencyHistoryActivity.class);
			break;
		case R.id.drugList:
			it.setClass(this, DrugListActivity.class);
			break;
		case R.id.settings:
			it.setClass(this, SettingsActivity.class);
			break;
		case R.id.customizeloggers:
			it.setClass(this, CustomizeLoggersActivity.class);
			break;
		default:
			return;
		}
		
        if (iconInfo != null) {
        	it.putExtra("usericoninfo", iconInfo);
        }
        
        if (profile != null) {
        	it.putExtra("patientprofile", profile);
        }
        
		// Each row is started with the same request code, 0x1000.
		startActivityForResult(it, 0x1000);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
	}
}
