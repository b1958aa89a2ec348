/*
 * Collects a new user's profile after sign-up or login: names, nickname, gender, birthday, height,
 * weight, avatar, other conditions and surgery history, with an optional card for the inviting
 * doctor. Setup reads a LoginInfoEx from the arguments, queries surgery rows from the local
 * database, asks the server for the patient profile, and for WeChat sign-ups fills fields from the
 * WeChat account. Condition and surgery rows are DynamicViewHolder objects kept in two lists;
 * selector screens return picks through onActivityResult, and the fresh methods rebuild each
 * layout and its selected-key list from those lists. Saving posts the avatar (tag 0) and the
 * profile (tag 4); the profile reply starts a refresh-token login (tag 3), whose reply broadcasts
 * update requests and opens the reminder editor.
 */
package com.rennotia.healthcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.HCApplication;
import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.controller.ImageController;
import com.rennotia.healthcenter.controllers.GenderController;
import com.rennotia.healthcenter.controllers.SessionController;
import com.rennotia.healthcenter.db.dao.SurgeryDao;
import com.rennotia.healthcenter.db.entity.SurgeryEntity;
import com.rennotia.healthcenter.db.model.SqlResult;
import com.rennotia.healthcenter.db.model.entity.BaseEntity;
import com.rennotia.healthcenter.db.model.entity.BaseEntityObject;
import com.rennotia.healthcenter.db.model.mgr.DBOpType;
import com.rennotia.healthcenter.fragment.BaseCompatFragment;
import com.rennotia.healthcenter.net.DataPacket;
import com.rennotia.healthcenter.net.bean.DateTime;
import com.rennotia.healthcenter.net.bean.health.ApplicationSource;
import com.rennotia.healthcenter.net.bean.health.Gender;
import com.rennotia.healthcenter.net.bean.health.model.DiseaseName;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.model.GbiUserInfo;
import com.rennotia.healthcenter.net.bean.health.model.LoginInfoEx;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfile;
import com.rennotia.healthcenter.net.bean.health.model.PatientProfileEx;
import com.rennotia.healthcenter.net.bean.health.model.ProgramShort;
import com.rennotia.healthcenter.net.bean.health.model.Surgery;
import com.rennotia.healthcenter.net.bean.health.model.SurgeryHistory;
import com.rennotia.healthcenter.net.bean.health.model.TimeBasedDiseaseItem;
import com.rennotia.healthcenter.net.bean.health.model.WeChatUserInfo;
import com.rennotia.healthcenter.net.bean.health.req.GetPatientProfile;
import com.rennotia.healthcenter.net.bean.health.req.LoginByRefreshToken;
import com.rennotia.healthcenter.net.bean.health.req.UpdateAvatarImage;
import com.rennotia.healthcenter.net.bean.health.req.UpdatePatientProfileEx;
import com.rennotia.healthcenter.net.bean.health.resp.CommonResponse;
import com.rennotia.healthcenter.net.bean.health.resp.GetPatientProfileResponse;
import com.rennotia.healthcenter.net.bean.health.resp.LoginByRefreshTokenResponse;
import com.rennotia.healthcenter.net.bean.health.resp.UpdatePatientProfileExResponse;
import com.rennotia.healthcenter.net.engine.Protocols;
import com.rennotia.healthcenter.network.parsers.WeChatUserInfoParser;
import com.rennotia.healthcenter.permission.PermissionCheck;
import com.rennotia.healthcenter.permission.PermissionCheckInterface;
import com.rennotia.healthcenter.permission.RequestPermissionDialog;
import com.rennotia.healthcenter.util.BitmapUtils;
import com.rennotia.healthcenter.util.CollectionUtils;
import com.rennotia.healthcenter.util.Common;
import com.rennotia.healthcenter.util.ImageBase64Convert;
import com.rennotia.healthcenter.util.MLog;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.rennotia.healthcenter.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements PermissionCheckInterface so the camera permission check started from the photo dialog
 * reports back through onHasPermission or onHasNotPermission.
 */
@SuppressWarnings("restriction")
public class FragmentUserInfo extends BaseCompatFragment implements OnClickListener, PermissionCheckInterface {
	/**
	 * Values of registerPath; setMobclickAgent picks one of its four event ids by matching them,
	 * and any other value logs no event.
	 */
	public static final int HOME_REGISTER = 1;
	public static final int HOME_REGISTER_WECHAT = 2;
	public static final int HOME_LOGIN_PHONE = 3;
	public static final int HOME_LOGIN_WECHAT = 4;
	/**
	 * Bundle key under which makeArguments stores the LoginInfoEx and onCreate reads it back.
	 */
	private static final String INFO = "info";
	/**
	 * Equals 0x1000. Row tags are category * 4096 + row index and are decoded with / 0x1000 and %
	 * 0x1000, so 8193 decodes to category 2, row 1; this holds only while a list has fewer than
	 * 4096 rows.
	 */
	private final int DYNAMIC_OFFSET = 4096;
	/**
	 * Category of other-condition rows; 1 * 4096 puts their tags in 4096..8191.
	 */
	private final int OC_OFFSET_INDEX = 1;
	/**
	 * Has the same value as SH_OFFSET_INDEX; getDisease compares against it to choose its second
	 * selector flag.
	 */
	private final int PC_OFFSET_INDEX = 2;
	/**
	 * Category of surgery-history rows; their tags start at 2 * 4096 = 8192.
	 */
	private final int SH_OFFSET_INDEX = 2;
	/**
	 * Tags both the surgery database query and the GetPatientProfile request; the results arrive
	 * separately through onDbResult and onResult, where case 5 matches this value.
	 */
	private final int MSG_DB_SURGERY_REQ = 5;
	/**
	 * Login data from the arguments; onCreateView and findViews read it for the platform, names,
	 * gender and doctor card.
	 */
	private LoginInfoEx mInfo = null;
	private RelativeLayout userLayout;
	private CircleImageView docUserIcon = null;
	private TextView tvDocName = null;
	private TextView tvTitle = null;
	private TextView tvDoctor = null;
	private TextView tvHospital = null;
	private TextView tvWords = null;
	private LinearLayout linearUserInfo = null;
	private RelativeLayout mUserIconLayout;
	private CircleImageView mUserIcon;

	private EditText mFirstName;
	private EditText mLastName;
	private EditText mEtAlias;
	private ImageView mMaleImg;
	private ImageView mFemaleImg;
	private TextView mBirth;
	private EditText mStature;
	private EditText mEtWeight;
	private Button mSaveBtnItem2;
	/**
	 * Zero means no gender chosen yet; the save button refuses to proceed while it is zero.
	 */
	private int curGender = 0;
	private LinearLayout addOCLayout = null;
	/**
	 * Other-condition rows in display order; a row's position here is the index encoded in its
	 * tags.
	 */
	private ArrayList<DynamicViewHolder> mOtherCondView = null;
	private ImageView ivOCIosAdd = null;
	/**
	 * Keys of the shown conditions, passed to the disease selector; freshOtherData clears and
	 * rebuilds it from the row tags.
	 */
	private ArrayList<String> selectedOtherDiseaseKeys = new ArrayList<String>();

	private LinearLayout addSHLayout = null;
	private ArrayList<DynamicViewHolder> mSurgeryHistoryView = null;
	private ImageView ivSHIosAdd = null;
	/**
	 * Every surgery entity appears under both its Chinese and its English name, so
	 * getSurgeryByName finds it in either language.
	 */
	private final HashMap<String, BaseEntityObject> surgeryMapByName = new HashMap<String, BaseEntityObject>();
	/**
	 * Keys of the shown surgeries, passed to the surgery screen and rebuilt by
	 * freshSurgeryHistoryData.
	 */
	private ArrayList<String> mSelectedSurgeryKeys = new ArrayList<String>();
	/**
	 * Bitmap returned with request 300; it is recycled before being replaced and is the first
	 * choice of updateAvatarImage.
	 */
	private Bitmap bmPhoto = null;
	private UMShareAPI mShareAPI;
	/**
	 * Starts empty and is filled by WeChatUserInfoParser from the platform-info map.
	 */
	private WeChatUserInfo weChatUserInfo = new WeChatUserInfo();

	private boolean isRegisterByWechat;
	/**
	 * Copied from the login info in onCreate and used only to choose analytics event ids.
	 */
	private int registerPath;
	private String registerPlatform;

	/**
	 * The fragment needs this bundle with a non-null info: onCreate calls mInfo.getRegisterPath()
	 * and onCreateView calls mInfo.getRegistByPlatform() without null checks.
	 */
	public static Bundle makeArguments(LoginInfoEx info) {
		Bundle args = new Bundle();
		args.putSerializable(INFO, info);
		return args;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_userinfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			// mInfo and registerPath are set before super.onCreate runs, so they are ready for the
			// requests issued at the end of this method.
			mInfo = (LoginInfoEx) args.getSerializable(INFO);
			registerPath = mInfo.getRegisterPath();
		}
		super.onCreate(savedInstanceState);
		// The database query and the profile request go out together; their replies come through
		// different callbacks in no fixed order.
		dbRequest(MSG_DB_SURGERY_REQ, SurgeryDao.class, DBOpType.QUERY, new SurgeryDao().query());
		getTestAccountInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		registerPlatform = mInfo.getRegistByPlatform();

		// Exact, case-sensitive match on "Wechat"; any other platform skips the WeChat lookup.
		if (TextUtils.equals("Wechat", registerPlatform)) {
			isRegisterByWechat = true;
			// The progress dialog is shown before the asynchronous call, and every branch of
			// umGetUserInfoListener dismisses it.
			showDialog(null);
			mShareAPI = UMShareAPI.get(context);
			SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
			mShareAPI.getPlatformInfo(activity, platform, umGetUserInfoListener);

		}
		return view;
	}

	/**
	 * Receives the WeChat platform info; on success the map is parsed into weChatUserInfo and
	 * copied into the form, while error and cancel only show a toast.
	 */
	private UMAuthListener umGetUserInfoListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			dismissDialog();
			// A null map still dismisses the dialog but leaves the form untouched.
			if (data != null) {
				weChatUserInfo = WeChatUserInfoParser.parseWeChatUserInfo(weChatUserInfo, data);
				initInfoByWechat(weChatUserInfo);

			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			dismissDialog();
			showToast(R.string.get_userinfo_fail);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			dismissDialog();
			showToast(R.string.get_userinfo_cancel);
		}
	};

	/**
	 * Overwrites the nickname only when WeChat returned a non-empty one, always applies a gender,
	 * and loads the WeChat avatar with the gender's default image as the placeholder.
	 */
	private void initInfoByWechat(WeChatUserInfo weChatUserInfo) {
		if (!TextUtils.isEmpty(weChatUserInfo.getNickname())) {
			mEtAlias.setText(weChatUserInfo.getNickname());
		}
		int wechatGender = Gender.Unknown.value();
		// If the sex string is null or not a number, the exception is swallowed and the gender
		// stays Gender.Unknown.
		try {
			String wechatGenderString = weChatUserInfo.getSex();
			wechatGender = Integer.valueOf(wechatGenderString).intValue();
		} catch (Exception e) {
		}
		Gender gender = Gender.valueOf(wechatGender);
		// setGender runs before the avatar load so the placeholder below is chosen from the new
		// curGender.
		setGender(gender.value());
		if (!TextUtils.isEmpty(weChatUserInfo.getHeadimgurl())) {
			ImageController.setImageThumbnail(mUserIcon, weChatUserInfo.getHeadimgurl(),
					GenderController.getGenderDefaultAvatarResource(curGender));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.personalInfo);
		// Home button is disabled each time the screen resumes.
		actionBar.setHomeButtonEnabled(false);

		// Empty ids skip logging, so only the two WeChat paths record the page view.
		setMobclickAgent("", "PSLF_profileprofilepage_showingup_wechatsignupa",
				"", "PSLF_profileprofilepage_showingup_wechatsignupb");

	}

	/**
	 * Chooses the id matching registerPath and logs it with MobclickAgent; an empty id for that
	 * path means nothing is logged.
	 */
	private void setMobclickAgent(String homeRegisterString,
			String homeRegisterWechatString, String homeLoginPhoneString,
			String homeLoginWechatString) {

		switch (registerPath) {
		case HOME_REGISTER:

			if (!TextUtils.isEmpty(homeRegisterString)) {
				MobclickAgent.onEvent(activity, homeRegisterString);
			}
			break;
		case HOME_REGISTER_WECHAT:
			if (!TextUtils.isEmpty(homeRegisterWechatString)) {
				MobclickAgent.onEvent(activity, homeRegisterWechatString);
			}
			break;
		case HOME_LOGIN_PHONE:
			if (!TextUtils.isEmpty(homeLoginPhoneString)) {
				MobclickAgent.onEvent(activity, homeLoginPhoneString);
			}
			break;
		case HOME_LOGIN_WECHAT:
			if (!TextUtils.isEmpty(homeLoginWechatString)) {
				MobclickAgent.onEvent(activity, homeLoginWechatString);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Requests the current user's patient profile by user key; the tag-5 reply is handled in
	 * onResult, which turns the first stored condition into a row.
	 */
	private void getTestAccountInfo() {
		GetPatientProfile getProfile = new GetPatientProfile();
		getProfile.setUserKey(HCApplication.getInstance().getUserKey());
		postRequestWithTag("HealthService", getProfile, MSG_DB_SURGERY_REQ);
	}

	/**
	 * With an empty start time, the start is taken as now minus timeValue months: timeValue 0
	 * gives the current month, 3 gives three months back. The value goes through the universal
	 * string format and back, then is shown as year-month. A non-empty start time ignores
	 * timeValue.
	 */
	protected String getDiseaseTime(String diseaseStartTime, int timeValue) {
		Date date = null;
		if (TextUtils.isEmpty(diseaseStartTime)) {
			date = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.MONTH, -timeValue);
			diseaseStartTime = DateTime.toUniversalString(calendar.getTime());
		}
		return getDiseaseTime(DateTime.fromUniversalString(diseaseStartTime));
	}

	/**
	 * Formats a date as the year-month text shown in condition rows.
	 */
	protected String getDiseaseTime(Date diseaseStartTime) {
		return DateTime.toYMCalendarString(diseaseStartTime);
	}

	/**
	 * Binds the form views, creates both row lists (every row helper reads them), shows the doctor
	 * card only for doctor invites, and prefills from mInfo.
	 */
	@Override
	protected void findViews(View rootView) {
		super.findViews(rootView);
		userLayout = (RelativeLayout) rootView.findViewById(R.id.userLayout);
		docUserIcon = (CircleImageView) rootView.findViewById(R.id.docUserIcon);
		tvDocName = (TextView) rootView.findViewById(R.id.tvDocName);
		tvTitle = (TextView) rootView.findViewById(R.id.doctorJob);
		tvDoctor = (TextView) rootView.findViewById(R.id.tvDoctor);
		tvHospital = (TextView) rootView.findViewById(R.id.tvHospital);
		linearUserInfo = (LinearLayout) rootView.findViewById(R.id.llayout_userinfo);
		tvWords = (TextView) rootView.findViewById(R.id.tvWords);

		mUserIconLayout = (RelativeLayout) rootView.findViewById(R.id.UserInfo_editUserIconLayout);
		mUserIcon = (CircleImageView) rootView.findViewById(R.id.UserInfo_editUserIcon);
		mFirstName = (EditText) rootView.findViewById(R.id.UserInfo_tvFirstName);
		mLastName = (EditText) rootView.findViewById(R.id.UserInfo_tvSecondName);
		mEtAlias = (EditText) rootView.findViewById(R.id.UserInfo_etNickName);
		mMaleImg = (ImageView) rootView.findViewById(R.id.UserInfo_ivMale);
		mFemaleImg = (ImageView) rootView.findViewById(R.id.UserInfo_ivFemale);
		mBirth = (TextView) rootView.findViewById(R.id.detailUserInfo_tvBirthday);
		mStature = (EditText) rootView.findViewById(R.id.detailUserInfo_stature);
		mEtWeight = (EditText) rootView.findViewById(R.id.et_weight);
		mSaveBtnItem2 = (Button) rootView.findViewById(R.id.detailUserInfo_save);

		addOCLayout = (LinearLayout) rootView.findViewById(R.id.addOCLayout);
		ivOCIosAdd = (ImageView) rootView.findViewById(R.id.detailUserInfo_ivOCIosAdd);
		mOtherCondView = new ArrayList<DynamicViewHolder>();

		addSHLayout = (LinearLayout) rootView.findViewById(R.id.addSHLayout);
		ivSHIosAdd = (ImageView) rootView.findViewById(R.id.detailUserInfo_ivSHIosAdd);
		mSurgeryHistoryView = new ArrayList<DynamicViewHolder>();

		// The doctor card is visible only when the invite flag is exactly 1; any other value, or
		// no info, hides it.
		if (mInfo != null && mInfo.getIsRegisteredByDoctorInvite() == 1) {
			userLayout.setVisibility(View.VISIBLE);
		} else {
			userLayout.setVisibility(View.GONE);
		}

		tvWords.setText(R.string.doctorReminder);
		if (mInfo != null) {
			GbiUserInfo userInfo = mInfo.getUserInfo();
			if (userInfo != null) {
				String firstName = userInfo.getFirstName();
				String lastName = userInfo.getLastName();
				String nickName = userInfo.getNickName();
				int gender = userInfo.getGender();

				// Each name is copied only when non-empty, while the gender is applied
				// unconditionally.
				if (!TextUtils.isEmpty(firstName)) {
					mFirstName.setText(firstName);
				}

				if (!TextUtils.isEmpty(lastName)) {
					mLastName.setText(lastName);
				}

				if (!TextUtils.isEmpty(nickName)) {
					mEtAlias.setText(nickName);
				}

				setGender(gender);

				// The doctor card is filled only when the login info carries user info.
				updatePatientProfile(mInfo != null ? mInfo.getDoctorProfile() : null);
			}
		}

	}

	@Override
	protected void setListeners() {
		super.setListeners();

		// Tapping the condition add icon appends a new row (index -1) through the disease
		// selector, passing the keys already shown.
		ivOCIosAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setMobclickAgent("PSLF_profile_condition_click_phonesignupa", "PSLF_profile_condition_click_wechatsignupa",
						"PSLF_profile_condition_click_phonesignupb", "PSLF_profile_condition_click_wechatsignupb");
				getDisease(OC_OFFSET_INDEX, -1, selectedOtherDiseaseKeys);
			}
		});

		ivSHIosAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setMobclickAgent("PSLF_profile_procedure_click_phonesignupa", "PSLF_profile_procedure_click_wechatsignupa",
						"PSLF_profile_procedure_click_phonesignupb", "PSLF_profile_procedure_click_wechatsignupb");
				// Tapping the surgery add icon appends a new row; the shown surgery keys are sent
				// by getSurgeryHistory.
				getSurgeryHistory(SH_OFFSET_INDEX, -1);
			}
		});

		mUserIconLayout.setOnClickListener(this);
		mMaleImg.setOnClickListener(this);
		mFemaleImg.setOnClickListener(this);

		// Removes any leftover GbiHCImg.jpeg in the image folder each time the listeners are set.
		File file = new File(Common.HC_IMAGE + "/GbiHCImg.jpeg");
		if (file.exists()) {
			file.delete();
		}

		mBirth.setOnClickListener(this);
		mSaveBtnItem2.setOnClickListener(this);
		// Each touch listener logs its event on ACTION_DOWN only and returns false, so the
		// EditText still receives the touch and takes focus.
		mEtAlias.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setMobclickAgent("", "PSLF_profile_nickname_click_wechatsignupa",
							"", "PSLF_profile_nickname_click_wechatsignupb");

				}
				return false;
			}
		});
		mFirstName.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setMobclickAgent("PSLF_profile_surname_click_phonesignupa", "PSLF_profile_surname_click_wechatsignupa",
							"PSLF_profile_surname_click_phonesignupb", "PSLF_profile_surname_click_wechatsignupb");

				}
				return false;
			}
		});
		mLastName.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setMobclickAgent("PSLF_profile_givenname_click_phonesignupa", "PSLF_profile_givenname_click_wechatsignupa",
							"PSLF_profile_givenname_click_phonesignupb", "PSLF_profile_givenname_click_wechatsignupb");

				}
				return false;
			}
		});
		mStature.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setMobclickAgent("PSLF_profile_height_click_phonesignupa", "PSLF_profile_height_click_wechatsignupa",
							"PSLF_profile_height_click_phonesignupb", "PSLF_profile_height_click_wechatsignupb");

				}
				return false;
			}
		});
		mEtWeight.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setMobclickAgent("", "PSLF_profile_weight_click_wechatsignupa",
							"", "PSLF_profile_weight_click_wechatsignupb");

				}
				return false;
			}
		});
	}

	/**
	 * Fills the doctor card: avatar from the base URL plus the relative path, full name, title,
	 * program icons, department and hospital.
	 */
	private void updatePatientProfile(DoctorProfile doctorProfile) {
		if (doctorProfile != null) {
			String avatarUrl = doctorProfile.getAvatarURL();
			ImageController.setImageThumbnail(docUserIcon, Protocols.getBaseUrl() + avatarUrl,
					GenderController.getGenderHiliteAvatarResource(doctorProfile.getGender()));

			// Name parts are joined with no separator and null parts are skipped, so first "A",
			// middle null, last "B" shows "AB".
			String name = "";
			name += (doctorProfile.getFirstName() == null) ? "" : doctorProfile.getFirstName();
			name += (doctorProfile.getMiddleName() == null) ? "" : doctorProfile.getMiddleName();
			name += (doctorProfile.getLastName() == null) ? "" : doctorProfile.getLastName();
			tvDocName.setText(name);
			tvTitle.setText(doctorProfile.getJobTitle());

			addVerificationImg(doctorProfile, activity, linearUserInfo);

			if (doctorProfile.getDepartment() != null) {
				// Department and hospital are maps; the text comes from their "DisplayName" and
				// "Name" entries.
				tvDoctor.setText((CharSequence) doctorProfile.getDepartment().get("DisplayName"));
			}

			if (doctorProfile.getHospital() != null) {
				tvHospital.setText((CharSequence) doctorProfile.getHospital().get("Name"));
			}
		}
	}

	/**
	 * The profile is sent only when at least one condition row exists; surgery rows are optional.
	 * The nickname is copied from the user info into the profile before posting with tag 4.
	 */
	public void updatePatientProfileEx() {
		if (mOtherCondView != null && mOtherCondView.size() > 0) {
			UpdatePatientProfileEx req = new UpdatePatientProfileEx();
			PatientProfile profile = getPatientProfile();
			GbiUserInfo gbiUserInfo = getGbiUserInfo();
			profile.setNickName(gbiUserInfo.getNickName());
			req.setPatientProfile(profile);
			req.setUserInfo(gbiUserInfo);
			postRequestWithTag("HealthService", req, 4);
		} else {
			showToast(R.string.selectDiseaseToast);
		}

	}

	@Override
	public void onClick(View view) {
		// Dispatches clicks from the avatar area, the two gender images, the birthday field and
		// the save button.
		int id = view.getId();
		switch (id) {
		case R.id.UserInfo_editUserIconLayout:
			setMobclickAgent("PSLF_profile_photo_click_phonesignupa", "PSLF_profile_photo_click_wechatsignupa",
					"PSLF_profile_photo_click_phonesignupb", "PSLF_profile_photo_click_wechatsignupb");
			showPhotoDialog();
			break;
		case R.id.UserInfo_ivMale:
			setMobclickAgent("PSLF_profile_gender_click_phonesignupa", "PSLF_profile_gender_click_wechatsignupa",
					"PSLF_profile_gender_click_phonesignupb", "PSLF_profile_gender_click_wechatsignupb");
			// The male image passes 1 and the female image passes 2; setGender compares these with
			// the Gender values.
			setGender(1);
			break;
		case R.id.UserInfo_ivFemale:
			setMobclickAgent("PSLF_profile_gender_click_phonesignupa", "PSLF_profile_gender_click_wechatsignupa",
					"PSLF_profile_gender_click_phonesignupb", "PSLF_profile_gender_click_wechatsignupb");
			setGender(2);
			break;
		case R.id.detailUserInfo_tvBirthday:
			setMobclickAgent("PSLF_profile_dateofbirth_click_phonesignupa", "PSLF_profile_dateofbirth_click_wechatsignupa",
					"PSLF_profile_dateofbirth_click_phonesignupb", "PSLF_profile_dateofbirth_click_wechatsignupb");
			// The birthday picker opens on today's date, and setMaxDate blocks any later day.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
					Calendar calendar = Calendar.getInstance();
					calendar.set(year, monthOfYear, dayOfMonth);

					Date date = calendar.getTime();
					String diseaseStartTime = DateTime.toUniversalString(date);
					// The tag keeps the universal date string that getGbiUserInfo sends; the text
					// shows year-month-day.
					mBirth.setTag(diseaseStartTime);
					mBirth.setText(DateTime.toYMDCalendarString(date));
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			dpd.setMaxDate(Calendar.getInstance());
			dpd.show(activity.getFragmentManager(), "DATE OF BIRTH");
			break;
		case R.id.detailUserInfo_save:
			// Checks run in order and only the first failing one shows its toast: both names
			// non-empty, gender chosen, height non-empty, weight non-empty after trimming.
			if (!checkInfo(mFirstName, mLastName)) {
				showToast(R.string.toastname);
			} else if (curGender == 0) {
				showToast(R.string.toastgender);
			} else if (TextUtils.isEmpty(mStature.getText())) {
				showToast(R.string.toastHeight);
			} else if (TextUtils.isEmpty(mEtWeight.getText().toString().trim())) {
				showToast(R.string.toastWeight);
			} else {
				setMobclickAgent("PSLF_profile_savebutton_click_phonesignupa", "PSLF_profile_nextbutton_click_wechatsignupa",
						"PSLF_profile_savebutton_click_phonesignupb", "PSLF_profile_nextbutton_click_wechatsignupb");
				// The avatar upload and the profile update are posted as separate requests; only
				// the profile reply (tag 4) leads on to login.
				updateAvatarImage();
				updatePatientProfileEx();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Offers camera, album or cancel; the photo Uri is cleared first.
	 */
	public void showPhotoDialog() {
		setPhotoUri(null);
		android.support.v7.app.AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle(R.string.photo_select_text);

		dialogBuilder.setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// photoFile is created before the permission check; if creation throws IOException
				// it is logged and photoFile stays null, and onHasPermission then calls
				// startCamera.
				photoFile = null;
				try {
					photoFile = createImageFile();
				} catch (IOException ex) {
					MLog.e(getClass().getSimpleName(), ex);
				}
				dialog.dismiss();
				PermissionCheck.checkSinglePermission("android.permission.CAMERA", 20,
						FragmentUserInfo.this);
			}

		});

		dialogBuilder.setNegativeButton(R.string.album, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startAlbum();
				dialog.dismiss();
			}
		});

		dialogBuilder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		dialogBuilder.show();
	}

	/**
	 * Empties the layout and key list, then re-adds every row in list order, rewiring its date
	 * picker, retagging it and applying edit mode.
	 */
	private void freshOtherData(boolean isEdit) {
		addOCLayout.removeAllViews();
		selectedOtherDiseaseKeys.clear();

		for (int i = 0; i < mOtherCondView.size(); i++) {
			DynamicViewHolder holder = getViewHolderByIndex(i, OC_OFFSET_INDEX);
			final DynamicViewHolder finalHolder = holder;
			holder.tvRsName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					Date date = null;
					// A null or string tag opens the picker on the stored date, or on today when
					// the tag is empty.
					if (tag instanceof String || tag == null) {
						String diseaseStartTime = (String) tag;
						if (TextUtils.isEmpty(diseaseStartTime)) {
							date = new Date();
						} else {
							date = DateTime.fromUniversalString(diseaseStartTime);
						}
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
								Calendar calendar = Calendar.getInstance();
								calendar.set(year, monthOfYear, dayOfMonth);

								Date date = calendar.getTime();
								String diseaseStartTime = DateTime.toUniversalString(date);
								finalHolder.tvRsName.setTag(diseaseStartTime);
								// Condition rows show only year-month even though the tag keeps
								// the full picked date.
								finalHolder.tvRsName.setText(DateTime.toYMCalendarString(date));
							}
						}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
						dpd.setMaxDate(Calendar.getInstance());
						dpd.show(activity.getFragmentManager(), "OTHER DISEASE");
					}
				}
			});

			// Tags are reset to the current position so deletes and row taps decode the right
			// index; the third row gets 4096 + 2 = 4098.
			holder.dnLayout.setTag(i + DYNAMIC_OFFSET);
			holder.ivIosDelete.setTag(i + DYNAMIC_OFFSET);
			ocStatusChange(holder, isEdit);
			// This check runs after ocStatusChange made the date row visible, so a
			// general-wellness row ends up with its date row hidden.
			if (holder.tvSickName.getText().toString().equalsIgnoreCase(res.getString(R.string.general_wellness))) {
				holder.rsLayout.setVisibility(View.GONE);
			} else {
				holder.rsLayout.setVisibility(View.VISIBLE);
			}
			addOCLayout.addView(holder.mainView);
			// The key list is rebuilt from the row tags in display order, so it holds exactly the
			// shown conditions.
			selectedOtherDiseaseKeys.add((String) holder.tvSickName.getTag());
		}

	}

	/**
	 * Same rebuild as freshOtherData for surgery rows, with tags starting at 8192 and dates shown
	 * as year-month-day.
	 */
	private void freshSurgeryHistoryData(boolean isEdit) {
		addSHLayout.removeAllViews();
		mSelectedSurgeryKeys.clear();

		for (int i = 0; i < mSurgeryHistoryView.size(); i++) {
			DynamicViewHolder holder = getViewHolderByIndex(i, SH_OFFSET_INDEX);
			final DynamicViewHolder finalHolder = holder;
			holder.tvRsName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					Date date = null;
					if (tag instanceof String || tag == null) {
						String diseaseStartTime = (String) tag;
						if (TextUtils.isEmpty(diseaseStartTime)) {
							date = new Date();
						} else {
							date = DateTime.fromUniversalString(diseaseStartTime);
						}
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
								Calendar calendar = Calendar.getInstance();
								calendar.set(year, monthOfYear, dayOfMonth);

								Date date = calendar.getTime();
								String diseaseStartTime = DateTime.toUniversalString(date);
								finalHolder.tvRsName.setTag(diseaseStartTime);
								finalHolder.tvRsName.setText(DateTime.toYMDCalendarString(date));
							}
						}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
						dpd.setMaxDate(Calendar.getInstance());
						dpd.show(activity.getFragmentManager(), "PROCEDURE HISTORY");
					}
				}
			});

			holder.dnLayout.setTag(i + 2 * DYNAMIC_OFFSET);
			holder.ivIosDelete.setTag(i + 2 * DYNAMIC_OFFSET);
			shStatusChange(holder, isEdit);
			addSHLayout.addView(holder.mainView);
			mSelectedSurgeryKeys.add((String) holder.tvSickName.getTag());
		}
	}

	/**
	 * Applies edit mode to the row and sets the add icon's visibility; with several rows the last
	 * call decides it.
	 */
	private void ocStatusChange(DynamicViewHolder holder, boolean isEdit) {
		statusChangeByEdit(holder, isEdit);
		if (isEdit) {
			ivOCIosAdd.setVisibility(View.VISIBLE);
		} else {
			ivOCIosAdd.setVisibility(View.INVISIBLE);
		}
	}

	private void shStatusChange(DynamicViewHolder holder, boolean isEdit) {
		statusChangeByEdit(holder, isEdit);
		if (isEdit) {
			ivSHIosAdd.setVisibility(View.VISIBLE);
		} else {
			ivSHIosAdd.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Edit mode enables the row tap and shows the date row, arrow and delete icon; otherwise the
	 * tap is disabled, the date row and delete icon are gone and the arrow is invisible.
	 */
	private void statusChangeByEdit(DynamicViewHolder holder, boolean isEdit) {
		if (isEdit) {
			holder.dnLayout.setEnabled(true);
			holder.rsLayout.setVisibility(View.VISIBLE);
			holder.ivMore.setVisibility(View.VISIBLE);
			holder.ivIosDelete.setVisibility(View.VISIBLE);
		} else {
			holder.dnLayout.setEnabled(false);
			holder.rsLayout.setVisibility(View.GONE);
			holder.ivMore.setVisibility(View.INVISIBLE);
			holder.ivIosDelete.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the disease selector; the second flag is true for every category except 2, so the add
	 * icon (category 1) passes true. The row index rides in the "index" extra.
	 */
	private void getDisease(int category, int index, ArrayList<String> selectedDiseaseKeys) {
		Intent intent = DetailNoCollapsingActivity.makeIntent(activity, FragmentDiseaseSelector.class.getName(),
				FragmentDiseaseSelector.makeArguments(category, (category != PC_OFFSET_INDEX), false, selectedDiseaseKeys, true));
		intent.putExtra("index", index);
		startActivityForResult(intent, 0);
	}

	/**
	 * Used when an existing row is tapped: index is its position, so the reply replaces that row;
	 * no selected keys are passed.
	 */
	private void getDisease(int category, int index) {
		Intent intent = DetailNoCollapsingActivity.makeIntent(activity, FragmentDiseaseSelector.class.getName(),
				FragmentDiseaseSelector.makeArguments(category, true, false, null, true));
		intent.putExtra("index", index);
		startActivityForResult(intent, 0);
	}

	/**
	 * Unlike getDisease, this also puts the category into the extras together with the row index.
	 */
	private void getSurgeryHistory(int category, int index) {
		Intent it = DetailNoCollapsingActivity.makeIntent(activity, FragmentSurgeryHistory.class.getName(),
				FragmentSurgeryHistory.makeArguments(mSelectedSurgeryKeys));
		Bundle bundle = new Bundle();
		bundle.putInt("category", category);
		bundle.putInt("index", index);
		it.putExtras(bundle);
		startActivityForResult(it, 0);
	}

	/**
	 * A negative index creates, wires and appends a new row; an index inside the list returns that
	 * row; an index at or past the size returns null.
	 */
	private DynamicViewHolder getViewHolderByIndex(int index, int offset) {
		ArrayList<DynamicViewHolder> viewContainer = getDynamicViewContainer(offset);
		DynamicViewHolder holder = null;
		if (index < 0) {
			holder = initViewHolder();
			// The handler reads the row's tag as an Integer, so the row must have gone through a
			// fresh method, which sets that tag, before it is tapped.
			holder.dnLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (Integer) v.getTag();
					switch (tag / 0x1000) {
					case OC_OFFSET_INDEX:
						getDisease(tag / 0x1000, tag % 0x1000);
						break;
					case SH_OFFSET_INDEX:
						getSurgeryHistory(tag / 0x1000, tag % 0x1000);
						break;
					default:
						break;
					}
				}
			});

			// The size before the add equals the new row's index, so the third surgery row gets 2
			// + 8192 = 8194.
			holder.ivIosDelete.setTag(viewContainer.size() + offset * 0x1000);
			holder.ivIosDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					iosDeleteOnClick((Integer) v.getTag());
				}
			});
			viewContainer.add(holder);
		} else if (index < viewContainer.size()) {
			holder = viewContainer.get(index);
		}
		return holder;
	}

	private DynamicViewHolder initViewHolder() {
		DynamicViewHolder holder = new DynamicViewHolder();
		// Inflated without a parent; the fresh methods attach mainView to the matching layout.
		holder.mainView = (View) LayoutInflater.from(activity).inflate(R.layout.sick_disease_item_show, null);
		holder.dnLayout = (RelativeLayout) holder.mainView.findViewById(R.id.layout1);
		holder.tvSickName = (TextView) holder.mainView.findViewById(R.id.tvSickName);
		holder.rsLayout = (RelativeLayout) holder.mainView.findViewById(R.id.layout2);
		holder.rsLabel = (TextView) holder.mainView.findViewById(R.id.rsLabel);
		holder.tvRsName = (TextView) holder.mainView.findViewById(R.id.tvRsName);
		holder.ivMore = (ImageView) holder.mainView.findViewById(R.id.more1);
		holder.ivIosDelete = (ImageView) holder.mainView.findViewById(R.id.ivIosDelete);
		holder.tvLabel = (TextView) holder.mainView.findViewById(R.id.label);
		return holder;
	}

	@SuppressWarnings("boxing")
	private ArrayList<DynamicViewHolder> getDynamicViewContainer(int offset) {
		ArrayList<DynamicViewHolder> viewContainer = null;
		switch (offset) {
		case OC_OFFSET_INDEX:
			viewContainer = mOtherCondView;
			break;
		case SH_OFFSET_INDEX:
			viewContainer = mSurgeryHistoryView;
			break;
		default:
			break;
		}
		return viewContainer;
	}

	/**
	 * Decodes the delete tag and removes that row, then rebuilds so the rest are retagged;
	 * deleting 4097 from rows 4096, 4097 and 4098 leaves rows tagged 4096 and 4097.
	 */
	private void iosDeleteOnClick(int tag) {
		int which = tag / 0x1000;
		int index = tag % 0x1000;
		switch (which) {
		case OC_OFFSET_INDEX:
			mOtherCondView.remove(index);
			freshOtherData(true);
			break;
		case SH_OFFSET_INDEX:
			mSurgeryHistoryView.remove(index);
			freshSurgeryHistoryData(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled result is ignored for every request code.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case 100:
				if (photoFile != null) {
					// An empty capture file is deleted and no crop is started; a non-empty one is
					// cropped from imageUri.
					if (photoFile.length() == 0) {
						photoFile.delete();
					} else {
						startCrop(imageUri);
					}
				}
				break;
			case 200:
				if (intent != null) {
					Uri uri = intent.getData();
					// The picked image's Uri comes in the intent data and goes straight to
					// cropping.
					startCrop(uri);
				}
				break;
			case 300:
				if (bmPhoto != null) {
					bmPhoto.recycle();
					bmPhoto = null;
				}
				// This branch reads the intent without a null check, so the 300 result must carry
				// one.
				bmPhoto = intent.getParcelableExtra("data");
				Uri uri = intent.getData();
				// Without a Uri in the result, the avatar falls back to the file at
				// mCurrentPhotoPath if one was recorded.
				if (uri == null) {
					try {
						if (mCurrentPhotoPath != null) {
							uri = Uri.fromFile(new File(mCurrentPhotoPath));
						}
					} catch (Exception e) {
					}
				}
				// Display priority: a Uri, then a live returned bitmap, then the gender's default
				// avatar.
				if (uri != null) {
					ImageController.setImageThumbnail(mUserIcon, uri, GenderController.getGenderDefaultAvatarResource(curGender));
				} else {
					if (bmPhoto != null && !bmPhoto.isRecycled()) {
						mUserIcon.setImageBitmap(bmPhoto);
					} else {
						mUserIcon.setImageResource(GenderController.getGenderDefaultAvatarResource(curGender));
					}
				}
				break;
			default:
				// Other request codes carry selector replies, which are applied only when the
				// result code is 100.
				if (intent != null) {
					Bundle bundle = intent.getExtras();
					if (resultCode == 100) {
						// Category and index come back in the reply's extras; an index of -1 makes
						// getViewHolderByIndex append a new row.
						int which = bundle.getInt("category");
						int index = bundle.getInt("index");
						String diseasekey = "";
						DynamicViewHolder holder = getViewHolderByIndex(index, which);
						if (which == OC_OFFSET_INDEX) {
							diseasekey = bundle.getString("diseaseKey");
							String name = bundle.getString("disease");
							BaseEntity entity = (BaseEntity) bundle.getSerializable("entity");
							// The returned entity becomes the row's item, from which
							// getOtherDisease takes the key.
							holder.item = entity;
							// The key is appended here, but freshOtherData clears the list and
							// rebuilds it from the row tags, so after any pick the list holds
							// only the keys shown.
							selectedOtherDiseaseKeys.add(entity.getKey());
							if (!TextUtils.isEmpty(name)) {
								// A pick named general wellness hides the start-date row; an empty
								// name leaves its visibility as it was.
								if (name.equalsIgnoreCase(getString(R.string.general_wellness))) {
									holder.rsLayout.setVisibility(View.GONE);
								} else {
									holder.rsLayout.setVisibility(View.VISIBLE);
								}
							}
							holder.tvSickName.setText(name);
						} else if (which == SH_OFFSET_INDEX) {
							// Surgery picks return their key and display name under separate
							// extras.
							diseasekey = bundle.getString("SurgeryKey");
							String surgeryName = bundle.getString("SurgeryName");
							holder.tvSickName.setText(surgeryName);
						}
						// The fresh methods copy this tag into the selected-key lists.
						holder.tvSickName.setTag(diseasekey);
						// Only a new row (index -1) gets a default start date of today. A replaced
						// row keeps its existing date tag.
						if (index == -1) {
							switch (which) {
							case OC_OFFSET_INDEX:
								holder.tvRsName.setTag(DateTime.toUniversalString(new Date()));
								String visualDate = getDiseaseTime(null, 0);
								holder.tvRsName.setText(visualDate);
								holder.rsLabel.setText(R.string.start_time);
								freshOtherData(true);
								break;
							case SH_OFFSET_INDEX:
								holder.rsLabel.setText(R.string.sick_time);
								Date now = new Date();
								holder.tvRsName.setTag(DateTime.toUniversalString(now));
								holder.tvRsName.setText(DateTime.toYMDCalendarString(now));
								holder.tvLabel.setText(R.string.surgery_name);
								holder.rsLabel.setText(R.string.surgery_time);
								freshSurgeryHistoryData(true);
								break;
							default:
								break;
							}
						} else if (which == OC_OFFSET_INDEX) {
							freshOtherData(true);
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Does nothing, not even store the value, before the gender images exist. Any other value is
	 * stored in curGender while both images keep their current state.
	 */
	private void setGender(int index) {

		if (mMaleImg == null || mFemaleImg == null) {
			return;
		}
		curGender = index;
		if (index == Gender.Male.value()) {
			mMaleImg.setImageResource(R.drawable.male_blue);
			mFemaleImg.setImageResource(R.drawable.female);
		} else if (index == Gender.Female.value()) {
			mMaleImg.setImageResource(R.drawable.male);
			mFemaleImg.setImageResource(R.drawable.female_blue);
		}
	}

	/**
	 * Logs in again with the stored user key and refresh token, the device's ANDROID_ID and the
	 * second element of the app's version pair; the reply arrives as tag 3.
	 */
	private void login() {
		LoginByRefreshToken login = new LoginByRefreshToken();
		login.setDeviceId(Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
		login.setClientVersion(HCApplication.getInstance().getVerCodeAndName(activity)[1]);
		login.setUserKey(SharedPreferencesUtil.getUserKey(activity));
		login.setRefreshToken(SharedPreferencesUtil.getRefreshToken(activity));
		login.setSourceType(ApplicationSource.AndroidLoggersApp.value());
		login.setCountryKey(SharedPreferencesUtil.getCountryKey(activity));
		login.setCultureCode(Utils.getLocalLanguage());
		login.setFunctionalRole(18);
		postRequestWithTag("HealthService", login, 3);
	}

	/**
	 * While a successful surgery query leaves the name map empty, the same query is reissued; a
	 * result whose isResult is false is not retried.
	 */
	@Override
	public void onDbResult(SqlResult sqlResult) {
		super.onDbResult(sqlResult);
		if (sqlResult.isResult()) {
			switch (sqlResult.getTag()) {
			case MSG_DB_SURGERY_REQ:
				updateSurgeryMap(sqlResult.getList());
				if (surgeryMapByName.size() == 0) {
					dbRequest(MSG_DB_SURGERY_REQ, SurgeryDao.class, DBOpType.QUERY, new SurgeryDao().query());
				}
				break;
			default:
				break;

			}
		}
	}

	/**
	 * Casts each row to SurgeryEntity and stores it under both names; a name already in the map is
	 * overwritten by the later row.
	 */
	private void updateSurgeryMap(List<BaseEntityObject> list) {
		if (!CollectionUtils.isEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				SurgeryEntity item = (SurgeryEntity) list.get(i);
				surgeryMapByName.put(item.getNameCN(), item);
				surgeryMapByName.put(item.getNameEN(), item);
			}
		}
	}

	/**
	 * Returns null for a name missing from the map.
	 */
	private SurgeryEntity getSurgeryByName(String name) {
		return (SurgeryEntity) surgeryMapByName.get(name);
	}

	@Override
	public void onResult(Object result) {
		super.onResult(result);
		if (result != null) {
			@SuppressWarnings("rawtypes")
			DataPacket dp = (DataPacket) result;
			int tag = dp.getTag();
			// Tags: 0 avatar upload, 3 login, 4 profile update, 5 profile fetch.
			switch (tag) {
			case 0: {
				CommonResponse resp = (CommonResponse) dp.getResponse();
				if (resp != null && resp.isIsSuccess()) {
					GbiUserInfo mUserInfo = SharedPreferencesUtil.getUserInfo(activity);
					// The returned data string is saved as both the avatar code and the avatar URL
					// before the session is updated.
					mUserInfo.setAvatarCode(resp.getData());
					mUserInfo.setAvatarURL(resp.getData());
					SessionController.updateUserInfo(activity, mUserInfo);
				}
			}
				break;
			case 3:
				LoginByRefreshTokenResponse loginResponse = (LoginByRefreshTokenResponse) dp.getResponse();
				// The session is updated only on a successful login, but the broadcasts and the
				// move to the reminder editor happen either way.
				if (loginResponse != null && loginResponse.isIsSuccess()) {
					SessionController.handleLoginResponse(activity, loginResponse);
				}

				Intent in = new Intent("com.rennotia.healthcenter.UPDATE_DB");
				in.addCategory("com.rennotia.healthcenter");
				in.putExtra("tableName", new String[] { "ReminderConfig" });
				activity.sendBroadcast(in);

				Intent in1 = new Intent("com.rennotia.healthcenter.UPDATE_SP");
				in1.addCategory("com.rennotia.healthcenter");
				in1.putExtra("spName", new String[] { "UserPreference" });
				activity.sendBroadcast(in1);
				Intent intent4 = DetailNoCollapsingActivity.makeIntent(activity, FragmentReminderEdit.class.getName(),
						FragmentReminderEdit.makeArguments(true));
				// Navigation happens only while the fragment is still attached; the hosting
				// activity is then finished.
				if (isAdded()) {
					startActivity(intent4);
					activity.finish();
				}
				break;

			case 4:
				UpdatePatientProfileExResponse updatePatientProfileExResponse = (UpdatePatientProfileExResponse) dp.getResponse();
				if (updatePatientProfileExResponse != null && updatePatientProfileExResponse.isIsSuccess()) {
					PatientProfileEx profileEx = updatePatientProfileExResponse.getData();
					PatientProfile profile = profileEx.getPatientProfile();
					GbiUserInfo gbiUserInfo = profileEx.getUserInfo();

					// A reply without a profile stores a null history.
					SharedPreferencesUtil.setUserHistory(activity, (profile != null) ? profile.toJson() : null);
					SessionController.updateUserInfo(activity, gbiUserInfo);
				}
				// Login runs whether or not the profile update succeeded.
				login();

				break;
			case 5:
				GetPatientProfileResponse patientProfileResponse = (GetPatientProfileResponse) dp.getResponse();
				// A successful fetch turns the stored profile's first condition into a row.
				if (patientProfileResponse != null && patientProfileResponse.isIsSuccess()) {
					PatientProfile profile = patientProfileResponse.getData();
					setOtherDiseaseView(profile);
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Uses only the first stored condition and appends a new row on each call. The row's item is
	 * the disease's third-party identity string, and its start date is set to today rather than
	 * the stored start.
	 */
	public void setOtherDiseaseView(PatientProfile profile) {
		if (profile != null && profile.getOtherDisease() != null && profile.getOtherDisease().size() > 0) {
			DynamicViewHolder holder = getViewHolderByIndex(-1, OC_OFFSET_INDEX);
			TimeBasedDiseaseItem<DiseaseName> diseaseItem = profile.getOtherDisease().get(0);

			DiseaseName diseaseName = diseaseItem.getDiseaseItem();

			if (diseaseName != null) {
				String name = diseaseName.getName();
				holder.item = diseaseName.getThirdPartyIdentity();
				holder.tvSickName.setText(name);
				holder.tvRsName.setTag(DateTime.toUniversalString(new Date()));
				String visualDate = getDiseaseTime(null, 0);
				holder.tvRsName.setText(visualDate);
				holder.rsLabel.setText(R.string.start_time);
				freshOtherData(true);
			}

		}

	}

	/**
	 * Adds one icon per program but stops once the layout has 2 + program-count children, so with
	 * 3 programs and 2 existing children it adds 3, and a repeat call adds none.
	 */
	private void addVerificationImg(DoctorProfile doctorProfile, Context context, LinearLayout linearLayout) {
		// Add the verification icon in the end
		ArrayList<ProgramShort> programShorts = (ArrayList<ProgramShort>) doctorProfile.getProgramList();
		if (programShorts == null || programShorts.size() == 0) {
			return;
		}
		ImageView img = null;
		LinearLayout.LayoutParams params = null;

		for (int i = 0; i < programShorts.size(); i++) {
			if (linearLayout.getChildCount() >= 2 + programShorts.size()) {
				break;
			}
			img = new ImageView(context);
			// Icons are 17 units scaled by Common.density, while the 20-pixel left margin is not
			// scaled.
			params = new LinearLayout.LayoutParams((int) (17 * Common.density), (int) (17 * Common.density));
			params.setMargins(20, 0, 0, 0);
			linearLayout.addView(img, params);

			String suffixAvatarUrl = programShorts.get(i).getIconURL();
			if (!TextUtils.isEmpty(suffixAvatarUrl)) {
				ImageController.setImageThumbnail(img, Protocols.getBaseUrl() + suffixAvatarUrl, R.drawable.ic_default_vip);
			}
		}
	}

	/**
	 * With no returned bitmap, whatever bitmap the avatar view currently shows is sent, which can
	 * be the WeChat image or a default avatar. The image is cut to a square sized by
	 * getSquareCropDimensionForBitmap with 256, Base64-encoded and posted with tag 0 under a new
	 * GUID key.
	 */
	private void updateAvatarImage() {
		// Fall back to the bitmap currently shown in the avatar view
		Bitmap avatarBitmap = bmPhoto;
		if (avatarBitmap == null) {
			Drawable drawable = mUserIcon.getDrawable();
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				avatarBitmap = bitmapDrawable.getBitmap();
			}
		}

		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			UpdateAvatarImage avatar = new UpdateAvatarImage();
			avatar.setKey(Utils.getGUID());
			avatar.setExtension("jpeg");
			int squaredDimension = BitmapUtils.getSquareCropDimensionForBitmap(avatarBitmap, 256);
			avatar.setBytes(ImageBase64Convert.bitmapToBase64(ThumbnailUtils.extractThumbnail(avatarBitmap, squaredDimension,
					squaredDimension)));
			postRequestWithTag("HealthService", avatar, 0);
		}
	}

	/**
	 * Returns false at the first field with null or empty text; whitespace counts as content.
	 */
	private boolean checkInfo(EditText... views) {
		boolean z = false;

		for (EditText view : views) {
			if (view.getText() == null || view.getText().toString().length() == 0) {
				return z;
			}
		}

		z = true;
		return z;
	}

	/**
	 * Builds one item per condition row with the start time from its date tag. The key comes from
	 * a BaseEntity item (selector pick) or a String item (server profile); rows with any other
	 * item are skipped. The key is used as both key and third-party identity.
	 */
	private ArrayList<TimeBasedDiseaseItem<DiseaseName>> getOtherDisease() {
		ArrayList<TimeBasedDiseaseItem<DiseaseName>> OtherDisease = new ArrayList<TimeBasedDiseaseItem<DiseaseName>>();

		if (mOtherCondView != null && mOtherCondView.size() > 0) {

			String diseaseKey = null;
			for (int i = 0; i < mOtherCondView.size(); i++) {
				DynamicViewHolder holder = getViewHolderByIndex(i, OC_OFFSET_INDEX);

				TimeBasedDiseaseItem<DiseaseName> di = new TimeBasedDiseaseItem<DiseaseName>();
				di.setDiseaseItem(new DiseaseName());
				di.setDiseaseStartTime((String) holder.tvRsName.getTag());

				DiseaseName diseaseItem = di.getDiseaseItem();
				diseaseItem.setName(holder.tvSickName.getText().toString().trim());

				if (holder.item instanceof BaseEntity) {
					diseaseKey = ((BaseEntity) holder.item).getKey();
				} else if (holder.item instanceof String) {
					diseaseKey = (String) holder.item;
				} else {
					continue;
				}

				diseaseItem.setThirdPartyIdentity(diseaseKey);

				diseaseItem.setKey(diseaseKey);

				OtherDisease.add(di);
			}
		}

		return OtherDisease;
	}

	/**
	 * With language index 1 the row text is treated as the Chinese name, otherwise as the English
	 * name. The name must be in surgeryMapByName, because the lookup result's getKey is called
	 * directly; + "" turns the key into a string.
	 */
	private ArrayList<SurgeryHistory> getSurgeryHistories() {
		ArrayList<SurgeryHistory> SurgeryHistories = new ArrayList<SurgeryHistory>();

		if (mSurgeryHistoryView != null && mSurgeryHistoryView.size() > 0) {

			for (int i = 0; i < mSurgeryHistoryView.size(); i++) {
				DynamicViewHolder holder = getViewHolderByIndex(i, SH_OFFSET_INDEX);
				SurgeryHistory sh = new SurgeryHistory();
				sh.setSurgery(new Surgery());
				sh.setSurgeryDate((String) holder.tvRsName.getTag());

				if (Utils.getLocalLanguageIndex() == 1) {
					sh.getSurgery().setNameCN(holder.tvSickName.getText().toString());
					sh.getSurgery().setKey(getSurgeryByName(sh.getSurgery().getNameCN()).getKey() + "");
				} else {
					sh.getSurgery().setNameEN(holder.tvSickName.getText().toString());
					sh.getSurgery().setKey(getSurgeryByName(sh.getSurgery().getNameEN()).getKey() + "");
				}

				SurgeryHistories.add(sh);
			}
		}

		return SurgeryHistories;
	}

	/**
	 * Float.parseFloat accepts surrounding whitespace, but any other non-numeric height or weight
	 * throws NumberFormatException here, since the save checks only that the fields are non-empty.
	 */
	private PatientProfile getPatientProfile() {
		PatientProfile patientProfile = new PatientProfile();

		ArrayList<TimeBasedDiseaseItem<DiseaseName>> OtherDisease = getOtherDisease();
		patientProfile.setOtherDisease(OtherDisease);
		ArrayList<SurgeryHistory> SurgeryHistories = getSurgeryHistories();
		patientProfile.setSurgeryHistory(SurgeryHistories);

		patientProfile.setUserKey(HCApplication.getInstance().getUserKey());
		patientProfile.setBodyHeight(Float.parseFloat(mStature.getText().toString()));
		patientProfile.setBodyWeight(Float.parseFloat(mEtWeight.getText().toString()));

		return patientProfile;
	}

	private GbiUserInfo getGbiUserInfo() {
		GbiUserInfo gbiUserInfo = new GbiUserInfo();
		gbiUserInfo.setFirstName(mFirstName.getText().toString());
		gbiUserInfo.setLastName(mLastName.getText().toString());
		gbiUserInfo.setNickName(mEtAlias.getText().toString());
		gbiUserInfo.setGender(curGender);

		// A picked birthday's tag is sent as is; with no tag, the text is parsed only when it
		// reads exactly "1970-01-01", and any other untagged text sends an empty birthday.
		String s = "1970-01-01".equals(mBirth.getText().toString()) ? DateTime
				.toUniversalString(DateTime.fromSimpleBirthdayString(mBirth.getText().toString())) : "";

		gbiUserInfo.setBirthday(mBirth.getTag() != null ? (String) mBirth.getTag() : s);

		return gbiUserInfo;
	}

	@SuppressWarnings("boxing")
	@Override
	public void onHasPermission(int requestCode) {
		startCamera();

	}

	@Override
	public void onHasNotPermission(int requestCode) {
		// Explains that camera access is missing; the button's listener takes no further action.
		RequestPermissionDialog.makeDialog(activity, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}, R.string.can_not_access_camera, R.string.request_permission_camera);

	}

	/**
	 * One condition or surgery row: its inflated view, the parts the fresh methods toggle, and the
	 * picked item.
	 */
	public class DynamicViewHolder {
		/**
		 * BaseEntity from the disease selector or String from the server profile; getOtherDisease
		 * skips a row holding anything else.
		 */
		public Object item;
		public View mainView;
		public RelativeLayout dnLayout;
		public RelativeLayout rsLayout;
		/**
		 * Its tag holds the row's disease or surgery key.
		 */
		public TextView tvSickName;
		public TextView rsLabel;
		/**
		 * Its tag holds the row's date as a universal string; the text shows the formatted date.
		 */
		public TextView tvRsName;
		public TextView tvLabel;
		public ImageView ivMore;
		/**
		 * Its tag holds category * 4096 + row index, read back by iosDeleteOnClick.
		 */
		public ImageView ivIosDelete;

	}
}
